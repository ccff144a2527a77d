/*
 * Shared base of the Robolectric tests: one in-process StorefrontServer per JVM, started in the
 * static initializer and published through the storefront.url system property, plus helpers that
 * drive the main looper in step with real time. waitFor and settle are built on step. Everything
 * that waits for a reply (row, assertToast, await) goes through waitFor, so the 10 s limit applies
 * everywhere. await turns the app's callback-style api classes into blocking calls, and newUser,
 * addToCart and cartCount chain these to prepare server state without touching the UI.
 */
package com.zalrara.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrara.app.api.CartApi;
import com.zalrara.app.api.RegisterApi;
import com.zalrara.app.api.SmsModel;
import com.zalrara.app.api.UserApi;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.AuthCodeBean;
import com.zalrara.app.entity.LoginBean;
import com.zalrara.app.entity.RegisterBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiException;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import storefront.server.StorefrontServer;

/**
 * Base of the tests: the shop server stand-in on loopback, the app pointed at it through storefront.url,
 * and helpers that run the main looper while replies arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

    /**
     * Shared by every test class in the JVM, so accounts and data made by one test stay on the
     * server for the next; tests keep apart by using fresh users.
     */
    protected static final StorefrontServer server;
    /**
     * Counter mixed into phone numbers by newUser, so two users made in one run differ even when
     * the clock part repeats.
     */
    private static int users;

    static {
        try {
            // Port 0 lets the server take any free port; url() then carries the one it got.
            server = StorefrontServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set once in the static initializer, before any test method of a subclass runs.
        System.setProperty("storefront.url", server.url());
    }

    /** Runs the main looper in step with real time until the condition holds (at most 10 s). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is on the real clock, so a condition that never holds fails after about 10
        // s of wall time, with each pass costing at least 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            step();
        }
    }

    /** Runs the main looper in step with real time for the given time (on both real and looper clocks). */
    protected static void settle(long millis) {
        // The loop ends only when both the real clock and the looper clock have moved millis
        // forward; each step moves both by at least 20 ms, so settle(500) takes about 25 steps.
        long end = System.currentTimeMillis() + millis, clockEnd = SystemClock.uptimeMillis() + millis;
        while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < clockEnd) step();
    }

    private static void step() {
        // Advances the looper clock 20 ms, running every message due by then, and then sleeps 20
        // ms so other threads get real time to answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist on return.
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return open(type, null).get();
    }

    /** The next activity the app asked to start, or fails. */
    protected static Intent nextStarted() {
        // Each call takes one intent off the shadow's queue, so two calls see two different
        // starts.
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** The list's row view at the adapter position (headers and footers included), once laid out. */
    protected static View row(RecyclerView list, int position) {
        // Scrolls only when no holder is bound at that position, then waits, because the scroll
        // needs looper time before the row is laid out.
        if (list.findViewHolderForAdapterPosition(position) == null) list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows of a BaseQuickAdapter list (its footer left out). */
    protected static List<?> data(RecyclerView list) {
        // The cast holds only for lists backed by a BaseQuickAdapter; getData leaves out the
        // header and footer, unlike the positions that row uses.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The content of the popup window shown last, which must still be showing. */
    protected static View popup() {
        PopupWindow popup = shadowOf(App.getInstance()).getLatestPopupWindow();
        // The latest popup is returned even after it closes, hence the isShowing check.
        assertTrue("no popup shown", popup != null && popup.isShowing());
        return popup.getContentView();
    }

    /** Waits for a toast with this text, then forgets the toasts shown so far. */
    protected static void assertToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Reset after the match, so the next assertToast cannot be satisfied by this same toast.
        ShadowToast.reset();
    }

    /** The first view under root whose text is the given one. */
    protected static View withText(View root, String text) {
        // contentEquals compares against any CharSequence, so spanned or editable text matches by
        // its characters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Sends a request and returns the first thing its callback hands on (a reply or an ApiException). */
    protected static Object await(String what, Consumer<Consumer<Object>> request) {
        AtomicReference<Object> done = new AtomicReference<>();
        request.accept(done::set);
        // The wait ends only when a callback stores something non-null, so a callback handing on
        // null would run into the 10 s timeout.
        waitFor(what, () -> done.get() != null);
        return done.get();
    }

    /** How many requests the app sent (seen in its OkGo debug log) while the action ran and 0.5 s after. */
    protected static int requestsWhile(Runnable action) {
        final AtomicInteger sent = new AtomicInteger();
        Handler counter = new Handler() {
            public void publish(LogRecord record) {
                // Counts only messages that begin with "--> ", the request lines; no other log
                // line starts that way.
                if (record.getMessage().startsWith("--> ")) sent.incrementAndGet();
            }
            public void flush() {}
            public void close() {}
        };
        Logger okGo = Logger.getLogger("OkGo");
        // Added just before the action and removed in finally, so a failing action does not leave
        // the counter attached for later tests.
        okGo.addHandler(counter);
        try {
            action.run();
            // The extra 500 ms also counts requests the app sends after the action returns.
            settle(500);
        } finally {
            okGo.removeHandler(counter);
        }
        return sent.get();
    }

    /** A new account (phone 139xxxxxxxx, password "secret1") registered and logged in through the app's own api classes. */
    protected static LoginBean newUser() {
        // The clock part fills the upper digits in steps of 100 and the counter the lower two;
        // e.g. the first user with nanoTime % 1000000 = 123456 gets 12345600 + 1, phone
        // "13912345601" and name "u13912345601".
        final String phone = String.format("139%08d", ++users + (int) (System.nanoTime() % 1000000) * 100);
        final String name = "u" + phone;
        // The sms answer is not checked; register reads the issued code straight from the server.
        await("sms", d -> SmsModel.getInstance().sendSms(phone, "register", new SmsModel.SmsCallback() {
            public void onAuthCodeSent(ResultDataBean<AuthCodeBean> codeBean) { d.accept(codeBean); }
            public void onError(ApiException e) { d.accept(e); }
        }));
        // server.smsCode returns the code the server issued for this phone and purpose.
        await("register", d -> RegisterApi.getInstance().register(name, phone, "secret1", server.smsCode(phone, "register"),
                new RegisterApi.RegisterCallback() {
                    public void onSuccess(ResultDataBean<RegisterBean> bean) { d.accept(bean); }
                    public void onError(ApiException e) { d.accept(e); }
                }));
        Object done = await("login", d -> UserApi.getInstance().login(name, "secret1", new UserApi.LoginCallback() {
            public void onLoginSuccess(ResultDataBean<LoginBean> bean) { d.accept(bean.getData()); }
            public void onError(ApiException e) { d.accept(e); }
        }));
        // Only the login answer is checked, so a failed sms or register step shows up as the login
        // failing.
        if (!(done instanceof LoginBean)) fail("login failed: " + done);
        return (LoginBean) done;
    }

    /** Puts n of the product into the logged-in user's cart. */
    protected static void addToCart(String id, String classId, int n) {
        Object done = await("add to cart", d -> CartApi.getInstance().addToCart(id, classId, n, new CartApi.CartUpdateCallback() {
            public void onSuccess(String message) { d.accept(message); }
            public void onError(ApiException e) { d.accept(e); }
        }));
        // Any answer that is not an ApiException counts as success.
        if (done instanceof ApiException) fail("add to cart: " + done);
    }

    /** The logged-in user's cart count, or -2 if the server refused. */
    protected static int cartCount() {
        // The cast works for both callbacks, because the error branch hands on -2 in place of a
        // count.
        return (Integer) await("cart count", d -> CartApi.getInstance().loadCartCount(new CartApi.CartCountCallback() {
            public void onSuccess(int size) { d.accept(size); }
            public void onError(ApiException e) { d.accept(-2); }
        }));
    }
}
