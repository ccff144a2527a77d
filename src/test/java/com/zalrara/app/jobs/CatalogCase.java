package com.zalrara.app.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrara.app.R;
import com.zalrara.app.ServerCase;
import com.zalrara.app.app.App;
import com.zalrara.app.http.ApiClient;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Helpers for the catalogue screens: list rows, popups, toasts, and a catalogue long enough to page. */
abstract class CatalogCase extends ServerCase {

    /** Title of the 25 products added to class 22 (蛋白营养, under 保健食品, hot sale, brand 安泰) for paging. */
    static final String PAGED = "Paged item";

    static {
        addPagedProducts();
    }

    /** The shop's back office adds 25 hot-sale products to class 22; no API call does that. */
    private static void addPagedProducts() {
        Object store = server.state();
        try {
            Field seedField = store.getClass().getDeclaredField("seed");
            seedField.setAccessible(true);
            Object seed = seedField.get(store);
            Field productsField = seed.getClass().getDeclaredField("products");
            productsField.setAccessible(true);
            List<Object> products = (List<Object>) productsField.get(seed);
            synchronized (store) {
                Object model = products.get(3); // 乳清蛋白粉, class 22, brand 3, hot sale
                java.lang.reflect.Constructor<?> make = model.getClass().getDeclaredConstructor();
                make.setAccessible(true);
                for (int i = 1; i <= 25; i++) {
                    Object p = make.newInstance();
                    for (Field f : model.getClass().getDeclaredFields()) {
                        f.setAccessible(true);
                        f.set(p, f.get(model));
                    }
                    set(p, "id", String.valueOf(900 + i));
                    set(p, "title", String.format("%s %02d", PAGED, i));
                    set(p, "newstime", "2020-01-01 00:00:00");
                    set(p, "sales", 0);
                    set(p, "pics", new java.util.ArrayList<>());
                    set(p, "reviews", new java.util.ArrayList<>());
                    products.add(p);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object o, String name, Object value) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** The list's row view at the adapter position, once laid out. */
    static View row(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Scrolls from the list's top down to its end as a finger would. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(0);
        waitFor("top", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.scrollBy(0, 100000);
    }

    /** How many requests the app sent while the action ran and for a short while after. */
    static int requestsWhile(Runnable action) {
        final AtomicInteger sent = new AtomicInteger();
        Handler counter = new Handler() {
            public void publish(LogRecord record) {
                if (record.getMessage().startsWith("--> ")) sent.incrementAndGet();
            }
            public void flush() {}
            public void close() {}
        };
        Logger okGo = Logger.getLogger("OkGo"); // the http client's log of each request
        okGo.addHandler(counter);
        try {
            action.run();
            settle(300);
        } finally {
            okGo.removeHandler(counter);
        }
        return sent.get();
    }

    /** Runs the action with the app pointed at a loopback port where nothing listens. */
    static void unreachable(Runnable action) {
        try {
            Field url = ApiClient.class.getDeclaredField("baseUrl");
            url.setAccessible(true);
            Object was = url.get(null);
            int port;
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = socket.getLocalPort();
            }
            url.set(null, "http://127.0.0.1:" + port + "/e/appapi/");
            try {
                action.run();
            } finally {
                url.set(null, was);
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the list's last row (its footer). */
    static String footer(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        View footer = ((android.view.ViewGroup) row(list, list.getAdapter().getItemCount() - 1)).getChildAt(0);
        return ((android.widget.TextView) footer).getText().toString();
    }

    static PopupWindow popup() {
        PopupWindow popup = shadowOf(App.getInstance()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The class name of the next activity the app started. */
    static String started() {
        return nextStarted().getComponent().getClassName();
    }

    /** Taps 加购 on the row, waits for the quantity popup to fill, sets the quantity and confirms. */
    static void addToCart(RecyclerView list, int position, int quantity) {
        row(list, position).findViewById(R.id.btn_add_shop).performClick();
        View popup = popup().getContentView();
        waitFor("product in popup", () -> text(popup, R.id.tv_name).length() > 0);
        for (int i = 1; i < quantity; i++) popup.findViewById(R.id.ibtn_add).performClick();
        popup.findViewById(R.id.button_ok).performClick();
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    static int cartCount() {
        final int[] count = {-1};
        com.zalrara.app.api.CartApi.getInstance().loadCartCount(new com.zalrara.app.api.CartApi.CartCountCallback() {
            public void onSuccess(int size) { count[0] = size; }
            public void onError(com.zalrara.app.http.ApiException e) { count[0] = -2; }
        });
        waitFor("cart count", () -> count[0] != -1);
        return count[0];
    }

    static int color(Activity screen, int id) {
        return screen.getResources().getColor(id);
    }
}
