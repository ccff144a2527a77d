package com.zalrara.app.jobs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.ServerCase;
import com.zalrara.app.api.AddressModel;
import com.zalrara.app.api.CartApi;
import com.zalrara.app.app.App;
import com.zalrara.app.http.ApiException;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Helpers of the shopping tests (jobs 7-11): cart and address set up through the app's api classes, popups, rows. */
abstract class TradeCase extends ServerCase {

    /** Puts n of the product into the logged-in user's cart. */
    static void addToCart(String id, String classId, int n) {
        final AtomicReference<Object> done = new AtomicReference<>();
        CartApi.getInstance().addToCart(id, classId, n, new CartApi.CartUpdateCallback() {
            public void onSuccess(String message) { done.set(message); }
            public void onError(ApiException e) { done.set(e); }
        });
        waitFor("add to cart", () -> done.get() != null);
        if (done.get() instanceof ApiException) fail("add to cart: " + done.get());
    }

    /** Saves an address for the logged-in user. */
    static void addAddress(String name, String phone, String address) {
        final AtomicReference<Object> done = new AtomicReference<>();
        HttpParams params = new HttpParams();
        params.put("api", "address/addAddress");
        params.put("truename", name);
        params.put("phone", phone);
        params.put("address", address);
        AddressModel.getInstance().request(params, new AddressModel.StringCallback() {
            public void onSuccess(String result) { done.set(result); }
            public void onError(ApiException e) { done.set(e); }
        });
        waitFor("address", () -> done.get() != null);
        if (done.get() instanceof ApiException) fail("address: " + done.get());
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(App.getInstance()).getLatestPopupWindow().getContentView();
    }

    /** Row i of a list, once laid out. */
    static View row(RecyclerView list, int i) {
        waitFor("row " + i, () -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }
}
