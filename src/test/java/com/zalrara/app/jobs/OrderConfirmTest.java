/*
 * Walks a buyer through order confirmation: the order info the screen loads, picking another
 * address through the address list, choosing an express row, writing a note and submitting, which
 * opens Pay. Each test first makes a fresh user with newUser and fills that user's cart and
 * addresses on the server. The address pick is driven by hand: the started-for-result intent is
 * opened as its own activity, its result is read from the shadow and fed back to the confirm
 * screen with receiveResult. After submitting, the placed order is read back from the server with
 * orderInfo to check what was really sent.
 */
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
import com.zalrara.app.app.App;
import com.zalrara.app.entity.OrderInfoBean;
import com.zalrara.app.ui.activity.AddresManagerActivity;
import com.zalrara.app.ui.activity.EditOrderActivity;
import com.zalrara.app.ui.activity.PayActivity;
import com.zalrara.app.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Order confirm, order info, address from the list, express, note, submit opening Pay. */
public class OrderConfirmTest extends BuyerCase {

    /**
     * Looks up tv_price only inside the submit button's parent, so it reads the total in the bar
     * beside the button and not another view that shares the id.
     */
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
        // The first address added is the one the screen shows once its order info arrives.
        waitFor("order info", () -> "张三".equals(text(screen, R.id.tv_name)));
        assertEquals("34.0", total(screen));
        // Goods are nested: row 0 of rv_goods is a group whose own recyclerView holds the product
        // rows, and row 0 of that inner list is the cart item.
        View goods = row(row(screen.findViewById(R.id.rv_goods), 0).findViewById(R.id.recyclerView), 0);
        assertEquals("板蓝根颗粒", text(goods, R.id.tv_title));
        assertEquals("x2", text(goods, R.id.tv_num));

        screen.findViewById(R.id.ll_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The address list must be started with request code 200, and the test expects it to
        // answer with result code 200 as well.
        assertEquals(200, pick.requestCode);
        AddresManagerActivity list = open(AddresManagerActivity.class, pick.intent).get();
        // Row 1 is the second address added; clicking it must set a result and finish the list.
        row(list.findViewById(R.id.recyclerView), 1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(200, shadowOf(list).getResultCode());
        // Hands the list's result intent back to the confirm screen, which has to update the name
        // and address it shows.
        shadowOf(screen).receiveResult(pick.intent, 200, shadowOf(list).getResultIntent());
        assertEquals("李四", text(screen, R.id.tv_name));
        assertEquals("上海市浦东新区二号楼", text(screen, R.id.tv_addess));

        // Picks the second express row; the server later records this choice as EMS.
        row(screen.findViewById(R.id.rv_ps), 1).performClick();
        ((EditText) row(screen.findViewById(R.id.rv_goods), 0).findViewById(R.id.et_note)).setText("请尽快发货");
        screen.findViewById(R.id.btn_submit_order).performClick();
        // The screen finishes once the submit reply arrives, so the test waits for that before
        // reading the Pay intent.
        waitFor("pay screen", () -> screen.isFinishing());
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra(Constants.ddTokenKey).length() > 0);

        // Reads the order the server stored under the id handed to Pay, so each check is about
        // what was submitted, not what the screen showed.
        OrderInfoBean order = orderInfo(pay.getStringExtra(Constants.ddIdKey));
        assertEquals("EMS", order.getPsname());
        assertEquals("李四", order.getUserinfo().getTruename());
        assertEquals("请尽快发货", order.getUserinfo().getRemark());
        assertEquals(2, order.getProduct().get(0).getBuynum());
    }

    @Test
    public void submitIsRefusedWithoutAddressAndCheckoutWithoutCheckedGoods() {
        newUser();
        addToCart("11", "42", 1);
        EditOrderActivity screen = start(EditOrderActivity.class);
        // With no address, the total still loads; 29.9 is the total for one of this cart item.
        waitFor("order info", () -> "29.9".equals(total(screen)));
        // With no address on the server, the add-address row shows and the address row is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_add_address).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_address).getVisibility());
        screen.findViewById(R.id.btn_submit_order).performClick();
        assertToast("请选择收货地址");
        // The refused submit must start no activity at all.
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());

        // A second fresh user has an empty cart, so opening the screen is refused at once with a
        // toast.
        newUser();
        start(EditOrderActivity.class);
        assertToast("请选择要结算的商品");
        CatalogCase.unreachable(() -> start(EditOrderActivity.class).findViewById(R.id.btn_submit_order).performClick()); // no order info: nothing to submit
    }
}
