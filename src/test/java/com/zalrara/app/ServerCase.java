package com.zalrara.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import storefront.server.StorefrontServer;

/**
 * Base of the tests: the shop server stand-in on loopback, the app pointed at it through storefront.url,
 * and helpers that run the main looper while replies arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

    protected static final StorefrontServer server;
    private static int users;

    static {
        try {
            server = StorefrontServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("storefront.url", server.url());
    }

    /** Runs the main looper in step with real time until the condition holds (at most 10 s). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            step();
        }
    }

    /** Runs the main looper in step with real time for the given time (on both real and looper clocks). */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis, clockEnd = SystemClock.uptimeMillis() + millis;
        while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < clockEnd) step();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return open(type, null).get();
    }

    /** The next activity the app asked to start, or fails. */
    protected static Intent nextStarted() {
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The first view under root whose text is the given one. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A new account (phone 139000xxxxx, password "secret1") registered and logged in through the app's own api classes. */
    protected static LoginBean newUser() {
        final String phone = String.format("139%08d", ++users + (int) (System.nanoTime() % 1000000) * 100);
        final String name = "u" + phone;
        final AtomicReference<Object> done = new AtomicReference<>();
        SmsModel.getInstance().sendSms(phone, "register", new SmsModel.SmsCallback() {
            public void onSuccess4(ResultDataBean<AuthCodeBean> codeBean) { done.set(codeBean); }
            public void onError(ApiException e) { done.set(e); }
        });
        waitFor("sms", () -> done.get() != null);
        done.set(null);
        RegisterApi.getInstance().register(name, phone, "secret1", server.smsCode(phone, "register"),
                new RegisterApi.RegisterCallback() {
                    public void onSuccess(ResultDataBean<RegisterBean> bean) { done.set(bean); }
                    public void onError(ApiException e) { done.set(e); }
                });
        waitFor("register", () -> done.get() != null);
        done.set(null);
        UserApi.getInstance().login(name, "secret1", new UserApi.LoginCallback() {
            public void onSuccess3(ResultDataBean<LoginBean> bean) { done.set(bean.getData()); }
            public void onError(ApiException e) { done.set(e); }
        });
        waitFor("login", () -> done.get() != null);
        if (!(done.get() instanceof LoginBean)) fail("login failed: " + done.get());
        return (LoginBean) done.get();
    }
}
