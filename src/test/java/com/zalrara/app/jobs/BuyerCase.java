/*
 * Setup helpers for tests that buy. They make addresses and orders for the current user by calling
 * the app's api classes directly, and read back addresses, order details and order lists so tests
 * can compare the screens with server state. Every call blocks through ServerCase.await, and sink
 * adapts OrderApi's many-method callback so that any answer ends the wait.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertTrue;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.ServerCase;
import com.zalrara.app.api.AddressModel;
import com.zalrara.app.api.OrderDetailApi;
import com.zalrara.app.api.OrderApi;
import com.zalrara.app.api.OrderModel;
import com.zalrara.app.entity.AddressBean;
import com.zalrara.app.entity.EditOrderInfoBean;
import com.zalrara.app.entity.OrderInfoBean;
import com.zalrara.app.entity.OrderListBean;
import com.zalrara.app.entity.SubmitOrderBean;
import com.zalrara.app.http.ApiException;

import java.util.List;
import java.util.function.Consumer;

/** Orders, addresses and lists for a test user, made through the app's own api classes (shopping and order tests). */
abstract class BuyerCase extends ServerCase {

    /** Saves an address as AddAddressActivity does and returns the user's addresses. */
    static List<AddressBean> addAddress(String name, String phone, String address) {
        // Sends the address/addAddress parameters with a fixed address name and isdefault 0.
        HttpParams p = new HttpParams("api", "address/addAddress");
        p.put("addressname", "家");
        p.put("truename", name);
        p.put("phone", phone);
        p.put("address", address);
        p.put("isdefault", 0);
        // A String answer means success; an ApiException fails the assertion.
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
        // Each product goes in once, with an empty classId, before the whole cart is submitted.
        for (String id : productIds) addToCart(id, "", 1);
        HttpParams p = new HttpParams("api", "trade/makeShopOrder");
        p.put("addressid", addressId);
        p.put("precode", "");
        p.put("remarks[0]", "");
        // Only index 0 of remarks and psid is sent, with psid fixed at "1".
        p.put("psid[0]", "1");
        Object done = await("order", d -> OrderModel.getInstance().submitOrder(p, new OrderModel.OrderCallback() {
            public void onSubmitted(SubmitOrderBean info) { d.accept(info); }
            // onInfo hands nothing on, so only a submitted order or an error ends the wait.
            public void onInfo(EditOrderInfoBean info) { }
            public void onError(ApiException e) { d.accept(e); }
        }));
        return ((SubmitOrderBean) done).getDdid();
    }

    /** The order's detail as the server holds it. */
    static OrderInfoBean orderInfo(String ddid) {
        return (OrderInfoBean) await("order", d -> OrderDetailApi.getInstance().loadOrder(ddid, new OrderDetailApi.OrderDetailCallback() {
            public void onSuccess(OrderInfoBean bean) { d.accept(bean); }
            // A refusal throws from the callback instead of handing a value on.
            public void onFailure(ApiException e) { throw new AssertionError(e); }
        }));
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
        // Always page 1 of the list.
        return (OrderListBean) await("orders " + status, d -> OrderApi.getInstance().listOrders(1, status, sink(d)));
    }

    static int count(String status) {
        // Counts only the rows of the first page.
        return orders(status).getData().size();
    }

    /** The server's message for a refused request, or fails if it was not refused. */
    static String refusal(Object answer) {
        // Takes any answer from await or sink; anything but an ApiException fails, with the answer
        // in the message.
        assertTrue("not refused: " + answer, answer instanceof ApiException);
        return ((ApiException) answer).getMessage();
    }
}
