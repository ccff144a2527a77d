package com.zalrara.app.jobs;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.ServerCase;
import com.zalrara.app.api.AddressModel;
import com.zalrara.app.api.CartApi;
import com.zalrara.app.api.OrderApi;
import com.zalrara.app.api.OrderModel;
import com.zalrara.app.entity.AddressBean;
import com.zalrara.app.entity.EditOrderInfoBean;
import com.zalrara.app.entity.OrderListBean;
import com.zalrara.app.entity.SubmitOrderBean;
import com.zalrara.app.http.ApiException;

import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Orders, addresses and lists for a test user, made through the app's own api classes. */
abstract class BuyerCase extends ServerCase {

    /** Sends a request and returns the first thing its callback hands on (a reply or an ApiException). */
    static Object await(String what, Consumer<Consumer<Object>> request) {
        AtomicReference<Object> done = new AtomicReference<>();
        request.accept(done::set);
        waitFor(what, () -> done.get() != null);
        return done.get();
    }

    /** Saves an address as AddAddressActivity does and returns the user's addresses. */
    static List<AddressBean> addAddress(String name, String phone, String address) {
        HttpParams p = new HttpParams("api", "address/addAddress");
        p.put("addressname", "家");
        p.put("truename", name);
        p.put("phone", phone);
        p.put("address", address);
        p.put("isdefault", 0);
        assertTrue(await("add address", d -> AddressModel.getInstance().request(p, new AddressModel.StringCallback() {
            public void onSuccess(String result) { d.accept(result); }
            public void onError(ApiException e) { d.accept(e); }
        })) instanceof String);
        return addresses();
    }

    @SuppressWarnings("unchecked")
    static List<AddressBean> addresses() {
        return (List<AddressBean>) await("addresses", d -> AddressModel.getInstance().listAddresses(new AddressModel.ListAddressCallback() {
            public void onSuccess(List<AddressBean> info) { d.accept(info); }
            public void onError(ApiException e) { d.accept(e); }
        }));
    }

    /** Puts one of each product in the cart and submits it as an order to the given address; returns the ddid. */
    static String order(String addressId, String... productIds) {
        for (String id : productIds)
            assertTrue(await("add to cart", d -> CartApi.getInstance().addToCart(id, "", 1, new CartApi.CartUpdateCallback() {
                public void onSuccess(String message) { d.accept(message); }
                public void onError(ApiException e) { d.accept(e); }
            })) instanceof String);
        HttpParams p = new HttpParams("api", "trade/makeShopOrder");
        p.put("addressid", addressId);
        p.put("precode", "");
        p.put("remarks[0]", "");
        p.put("psid[0]", "1");
        Object done = await("order", d -> OrderModel.getInstance().submitOrder(p, new OrderModel.OrderCallback() {
            public void onSubmitted(SubmitOrderBean info) { d.accept(info); }
            public void onInfo(EditOrderInfoBean info) { }
            public void onError(ApiException e) { d.accept(e); }
        }));
        return ((SubmitOrderBean) done).getDdid();
    }

    /** An OrderApi callback handing every answer (a page, an action's message, an ApiException) to the sink. */
    static OrderApi.OrderCallback sink(Consumer<Object> d) {
        return new OrderApi.OrderCallback() {
            public void onFirstPageLoaded(OrderListBean bean) { d.accept(bean); }
            public void onFailure(ApiException e) { d.accept(e); }
            public void onNextPageLoaded(OrderListBean bean) { d.accept(bean); }
            public void onActionSuccess(String msg) { d.accept(msg); }
            public void onMessage(String message) { d.accept(message); }
        };
    }

    /** The user's orders in one status tab ("all", "unpay", ...). */
    static OrderListBean orders(String status) {
        return (OrderListBean) await("orders " + status, d -> OrderApi.getInstance().listOrders(1, status, sink(d)));
    }

    static int count(String status) {
        return orders(status).getData().size();
    }

    /** The row views of a list (laid out), headers and footers included. */
    static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
    }

    /** Waits for a toast with this text, then forgets the toasts shown so far. */
    static void assertToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The server's message for a refused request, or fails if it was not refused. */
    static String refusal(Object answer) {
        assertTrue("not refused: " + answer, answer instanceof ApiException);
        return ((ApiException) answer).getMessage();
    }
}
