package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrara.app.R;
import com.zalrara.app.api.OrderDetailApi;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.OrderInfoBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.activity.AddresManagerActivity;
import com.zalrara.app.ui.activity.EditOrderActivity;
import com.zalrara.app.ui.activity.PayActivity;
import com.zalrara.app.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

/** Job 10: order confirm, order info, address from the list, express, note, submit opening Pay. */
public class OrderConfirmTest extends TradeCase {

    static String total(EditOrderActivity screen) {
        return ((TextView) ((View) screen.findViewById(R.id.btn_submit_order).getParent())
                .findViewById(R.id.tv_price)).getText().toString();
    }

    @Test
    public void submitsOrderWithPickedAddressExpressAndNoteThenOpensPay() {
        newUser();
        addToCart("7", "31", 2);
        addAddress("张三", "13800000001", "北京市海淀区一号院");
        addAddress("李四", "13800000002", "上海市浦东新区二号楼");
        EditOrderActivity screen = start(EditOrderActivity.class);
        waitFor("order info", () -> "张三".equals(text(screen, R.id.tv_name)));
        assertEquals("34.0", total(screen));
        View goods = row((RecyclerView) row(screen.findViewById(R.id.rv_goods), 0).findViewById(R.id.recyclerView), 0);
        assertEquals("板蓝根颗粒", ((TextView) goods.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("x2", ((TextView) goods.findViewById(R.id.tv_num)).getText().toString());

        screen.findViewById(R.id.ll_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        AddresManagerActivity list = open(AddresManagerActivity.class, pick.intent).get();
        row(list.findViewById(R.id.recyclerView), 1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(200, shadowOf(list).getResultCode());
        shadowOf(screen).receiveResult(pick.intent, 200, shadowOf(list).getResultIntent());
        assertEquals("李四", text(screen, R.id.tv_name));
        assertEquals("上海市浦东新区二号楼", text(screen, R.id.tv_addess));

        row(screen.findViewById(R.id.rv_ps), 1).performClick();
        ((EditText) row(screen.findViewById(R.id.rv_goods), 0).findViewById(R.id.et_note)).setText("请尽快发货");
        screen.findViewById(R.id.btn_submit_order).performClick();
        waitFor("pay screen", () -> screen.isFinishing());
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra(Constants.ddTokenKey).length() > 0);

        AtomicReference<OrderInfoBean> order = new AtomicReference<>();
        OrderDetailApi.getInstance().loadOrder(pay.getStringExtra(Constants.ddIdKey), new OrderDetailApi.OrderDetailCallback() {
            public void onSuccess(OrderInfoBean bean) { order.set(bean); }
            public void onFailure(ApiException e) { throw new AssertionError(e); }
        });
        waitFor("order", () -> order.get() != null);
        assertEquals("EMS", order.get().getPsname());
        assertEquals("李四", order.get().getUserinfo().getTruename());
        assertEquals("请尽快发货", order.get().getUserinfo().getRemark());
        assertEquals(2, order.get().getProduct().get(0).getBuynum());
    }

    @Test
    public void submitIsRefusedWithoutAddressAndCheckoutWithoutCheckedGoods() {
        newUser();
        addToCart("11", "42", 1);
        EditOrderActivity screen = start(EditOrderActivity.class);
        waitFor("order info", () -> "29.9".equals(total(screen)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_add_address).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_address).getVisibility());
        screen.findViewById(R.id.btn_submit_order).performClick();
        toast("请选择收货地址");
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());

        newUser();
        start(EditOrderActivity.class);
        toast("请选择要结算的商品");
    }
}
