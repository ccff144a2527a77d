/*
 * Tests the pay screen with orders placed through the app's own api classes: the price and order
 * number it shows, its three pay types, what one tap on pay does, and the cases it refuses.
 * order(n) fills the cart, adds an address and submits through OrderModel, and pay opens
 * PayActivity with that order's id and pay token. A static flag on the pay library class is set
 * for one tap and always reset in a finally block, so no later test sees it set. The last test
 * checks that a paid order and a logged-out user are both turned away.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.R;
import com.zalrara.app.api.OrderModel;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.EditOrderInfoBean;
import com.zalrara.app.entity.SubmitOrderBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.activity.PayActivity;
import com.zalrara.app.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Pay screen, its info and pay types; paying reaches the payment stand-in, which answers unpaid. */
public class PayTest extends BuyerCase {

    /** An unpaid order of n of product 10 (199.00 each, free shipping), placed through the app's api classes. */
    static SubmitOrderBean order(int n) {
        // Puts n of product 10 in the current user's cart, so order(3) comes to 3 × 199.00 =
        // 597.00.
        addToCart("10", "41", n);
        String addressId = addAddress("王五", "13800000003", "广州市天河区三号").get(0).getAddressid();
        HttpParams params = new HttpParams();
        params.put("api", "trade/makeShopOrder");
        params.put("addressid", addressId);
        // The submit needs an express choice for each goods group; here group 0 gets id 1.
        params.put("psid[0]", "1");
        // Any submit error throws an AssertionError from the callback, so a failed order fails the
        // test at once; onInfo is not expected here.
        return (SubmitOrderBean) await("order", d -> OrderModel.getInstance().submitOrder(params, new OrderModel.OrderCallback() {
            public void onSubmitted(SubmitOrderBean info) { d.accept(info); }
            public void onInfo(EditOrderInfoBean info) { }
            public void onError(ApiException e) { throw new AssertionError(e); }
        }));
    }

    static PayActivity pay(SubmitOrderBean order) {
        // The pay screen needs both the order id and the pay token the submit returned.
        return open(PayActivity.class, new Intent(App.getInstance(), PayActivity.class)
                .putExtra(Constants.ddIdKey, order.getDdid()).putExtra(Constants.ddTokenKey, order.getPaytoken())).get();
    }

    @Test
    public void showsPayInfoAndPayingReachesThePaymentStandInWhichAnswersUnpaid() {
        newUser();
        SubmitOrderBean order = order(3);
        PayActivity screen = pay(order);
        // 3 × 199.00 with free shipping shows as 597.0 once the pay info arrives.
        waitFor("pay info", () -> "597.0".equals(text(screen, R.id.tv_price)));
        assertTrue(text(screen, R.id.tv_order_number).endsWith(order.getDdid()));
        RecyclerView types = screen.findViewById(R.id.rv_pay_type);
        assertEquals(3, types.getAdapter().getItemCount());
        assertEquals("支付宝", text(row(types, 0), R.id.tv_pay_name));
        // The test expects the balance row, showing 500.00 against a 597.0 price, to be disabled,
        // while the third row stays enabled.
        assertEquals("可用余额 500.00", text(row(types, 1), R.id.tv_pay_info));
        assertFalse(row(types, 1).isEnabled());
        assertTrue(row(types, 2).isEnabled());

        // Counts toasts before the tap so the check below can demand exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.btn_pay).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(screen.isFinishing());
        // The server still has the order as unpaid, with its pay prompt.
        assertEquals("去支付", orderInfo(order.getDdid()).getTopay());

        com.tsy.sdk.pay.a.a_2.setPaysForTest(true);
        try {
            screen.findViewById(R.id.btn_pay).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            com.tsy.sdk.pay.a.a_2.setPaysForTest(false);
        }
    }

    @Test
    public void paidOrderAndLoggedOutUserAreRefused() {
        newUser();
        SubmitOrderBean order = order(1);
        // markPaid returns true here when the order moves to paid, so the pay screen must refuse
        // it.
        assertTrue(server.state().markPaid(order.getDdid(), "支付宝"));
        pay(order);
        assertToast("该订单无需支付");

        // Clears the logged-in flag, uid and token on the App singleton so the next screen opens
        // as a guest.
        App.getInstance().setLoggedIn(false).setLoginUid("").setToken("");
        PayActivity guest = pay(order);
        assertToast("您还没登录!");
        int toasts = ShadowToast.shownToastCount();
        guest.findViewById(R.id.btn_pay).performClick();
        // For a guest, a tap on pay shows no toast and leaves the screen open.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(guest.isFinishing());
    }
}
