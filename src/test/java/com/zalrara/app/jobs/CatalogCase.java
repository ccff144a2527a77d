/*
 * Shared base for the catalogue tests: it grows the test server's product list, points the app's
 * HTTP client at a dead port, and works RecyclerView lists the way a user would. The static
 * initializer runs once, when the first subclass loads, and appends 25 copies of one seeded
 * product straight into the server state's product list through reflection, so lists can be paged
 * past their first 20 rows. unreachable swaps ApiClient's static base URL and restores it in a
 * finally block, so actions inside it fail at the transport level while later code reaches the
 * real server again.
 */
package com.zalrara.app.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrara.app.R;
import com.zalrara.app.ServerCase;
import com.zalrara.app.http.ApiClient;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

/** Helpers for the catalogue screens: scrolling, footers, an unreachable server, and a catalogue long enough to page. */
abstract class CatalogCase extends ServerCase {

    /** Title of the 25 products added to class 22 (蛋白营养, under 保健食品, hot sale, brand 安泰) for paging. */
    static final String PAGED = "Paged item";

    static {
        // Runs before any test in a subclass, so the added products are there from their first
        // request.
        addPagedProducts();
    }

    /** The shop's back office adds 25 hot-sale products to class 22; no API call does that. */
    private static void addPagedProducts() {
        Object store = server.state();
        try {
            // The private seed and products fields are found by name; if either is missing the
            // class fails to load with IllegalStateException.
            Field seedField = store.getClass().getDeclaredField("seed");
            seedField.setAccessible(true);
            Object seed = seedField.get(store);
            Field productsField = seed.getClass().getDeclaredField("products");
            productsField.setAccessible(true);
            List<Object> products = (List<Object>) productsField.get(seed);
            // The list is changed while holding the store object's monitor.
            synchronized (store) {
                Object model = products.get(3); // 乳清蛋白粉, class 22, brand 3, hot sale
                // Each copy is built with the no-argument constructor and then given every field
                // of seed product 3 by a shallow copy, so it inherits that product's class, brand,
                // prices and flags.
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
                    // Before this, each copy got its own id from 901 to 925, a title such as
                    // "Paged item 07", a fixed publish time, zero sales, and new empty picture and
                    // review lists, so no copy shares list objects with the model.
                    products.add(p);
                }
            }
        } catch (ReflectiveOperationException e) {
            // Any reflective failure aborts class loading, which fails every test of the
            // subclasses.
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object o, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** Scrolls from the list's top down to its end as a finger would. */
    static void scrollToEnd(RecyclerView list) {
        // Starting from the top and waiting until row 0 is bound means the large scrollBy covers
        // the whole list, as a drag to the end would.
        list.scrollToPosition(0);
        waitFor("top", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.scrollBy(0, 100000);
    }

    /** Runs the action with the app pointed at a loopback port where nothing listens. */
    static void unreachable(Runnable action) {
        try {
            Field url = ApiClient.class.getDeclaredField("baseUrl");
            url.setAccessible(true);
            Object was = url.get(null);
            int port;
            // Port 0 lets the system pick a free loopback port; the socket closes at the end of
            // the block, leaving that port with no listener.
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = socket.getLocalPort();
            }
            // baseUrl is static, so every request the app makes during the action goes to the dead
            // port.
            url.set(null, "http://127.0.0.1:" + port + "/e/appapi/");
            try {
                action.run();
            } finally {
                // Restored even when the action throws, so later tests talk to the server again.
                url.set(null, was);
            }
        } catch (ReflectiveOperationException | IOException e) {
            // Reflection or socket failures surface as an unchecked exception that fails the
            // calling test.
            throw new IllegalStateException(e);
        }
    }

    /** The text of the list's last row (its footer). */
    static String footer(RecyclerView list) {
        // Scrolls first so the last row is bound; its first child is cast to TextView, so the
        // footer layout must begin with one.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        View footer = ((android.view.ViewGroup) row(list, list.getAdapter().getItemCount() - 1)).getChildAt(0);
        return ((android.widget.TextView) footer).getText().toString();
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
        View popup = popup();
        // The taps wait until the popup shows a product name, that is, until the product has
        // loaded.
        waitFor("product in popup", () -> text(popup, R.id.tv_name).length() > 0);
        // The popup starts at one unit, so quantity − 1 taps reach the wanted amount: 2 needs one
        // tap, 1 none.
        for (int i = 1; i < quantity; i++) click(popup, R.id.ibtn_add);
        click(popup, R.id.button_ok);
    }

    static int color(Activity screen, int id) {
        return screen.getResources().getColor(id);
    }
}
