/*
 * Drives the shopping cart screen against the test server: items go into the cart through
 * addToCart before the screen opens, then taps on rows, select-all, the quantity buttons, the
 * quantity popup, edit mode and the clear dialog are judged by the total and the settle button
 * they produce. goods reaches into the first shop group's inner list. waitTotal polls the
 * settlement bar's price, because each change goes to the server and the figures only update once
 * its reply is applied. Each priced test starts with newUser, so the cart begins empty.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrara.app.R;
import com.zalrara.app.ui.activity.EditOrderActivity;
import com.zalrara.app.ui.activity.ShopCartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Cart, check items and all, quantities, delete checked, clear, settle. */
public class CartTest extends BuyerCase {

    /** Goods row j of the cart (one shop group). */
    static View goods(ShopCartActivity cart, int j) {
        // The outer list holds one row per shop group and only group 0 is read, so every test here
        // relies on all its items falling in that group.
        return row(row(cart.findViewById(R.id.recyclerView), 0).findViewById(R.id.recyclerView), j);
    }

    static String goodsText(ShopCartActivity cart, int j, int id) {
        return text(goods(cart, j), id);
    }

    /**
     * Polls instead of asserting once, since the total changes only after the server replies; the
     * text is compared exactly, currency sign and one decimal included, e.g. "￥36.0".
     */
    static void waitTotal(ShopCartActivity cart, String total) {
        TextView price = cart.findViewById(R.id.ll_settlement).findViewById(R.id.tv_price);
        waitFor("total " + total, () -> total.equals(price.getText().toString()));
    }

    @Test
    public void checkingItemsSumsCheckedOnesAndSettleOpensOrder() {
        // Opening the cart while logged out gives only the login toast checked below, with no
        // items.
        start(ShopCartActivity.class);
        assertToast("您还没登录!");

        newUser();
        // Two units of product 1 at 29.9 and one of product 2 at 36.0, all checked on arrival: 2 ×
        // 29.9 + 36.0 = 95.8.
        addToCart("1", "21", 2);
        addToCart("2", "21", 1);
        ShopCartActivity cart = start(ShopCartActivity.class);
        waitTotal(cart, "￥95.8");
        Button settle = cart.findViewById(R.id.btn_settlement);
        // The settle label counts units, not rows: 2 + 1 = 3.
        assertEquals("去结算(3)", settle.getText().toString());

        // Unchecking row 0 (product 1) drops its 59.8, leaving 36.0, and the label falls to the
        // one remaining unit.
        click(goods(cart, 0), R.id.iv_select);
        waitTotal(cart, "￥36.0");
        assertEquals("去结算(1)", settle.getText().toString());
        // Select-all from a partial selection checks everything again; the second tap unchecks
        // everything.
        click(cart.findViewById(android.R.id.content), R.id.iv_full_select);
        waitTotal(cart, "￥95.8");
        click(cart.findViewById(android.R.id.content), R.id.iv_full_select);
        waitTotal(cart, "￥0.0");
        // With nothing checked the settle button is disabled and its label loses the count.
        assertFalse(settle.isEnabled());
        assertEquals("去结算", settle.getText().toString());

        // Checking row 1 alone selects product 2 again, so the total returns to 36.0 and settling
        // starts EditOrderActivity.
        click(goods(cart, 1), R.id.iv_select);
        waitTotal(cart, "￥36.0");
        settle.performClick();
        assertEquals(EditOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void quantityStaysBetweenOneAndTheStock() {
        newUser();
        addToCart("1", "21", 1);
        ShopCartActivity cart = start(ShopCartActivity.class);
        waitTotal(cart, "￥29.9");
        // One unit is the floor: reducing from 1 is refused with a toast and the quantity stays 1.
        click(goods(cart, 0), R.id.ibtn_reduce);
        assertToast("最低购买一件哦~");
        click(goods(cart, 0), R.id.ibtn_add);
        // One more unit: 2 × 29.9 = 59.8.
        waitTotal(cart, "￥59.8");
        assertEquals("2", goodsText(cart, 0, R.id.tv_number));

        // Tapping the number opens a popup prefilled with the current quantity; entering 5 gives 5
        // × 29.9 = 149.5.
        click(goods(cart, 0), R.id.tv_number);
        View popup = popup();
        assertEquals("2", text(popup, R.id.et_number));
        ((EditText) popup.findViewById(R.id.et_number)).setText("5");
        click(popup, R.id.btn_sure);
        waitTotal(cart, "￥149.5");
        assertEquals("5", goodsText(cart, 0, R.id.tv_number));

        // A quantity far above the stock is not kept as typed.
        click(goods(cart, 0), R.id.tv_number);
        ((EditText) popup().findViewById(R.id.et_number)).setText("999");
        click(popup(), R.id.btn_sure);
        // The wait ends only when the number is neither the old 5 nor 999; the value then shown is
        // taken as the stock.
        waitFor("clamped to stock", () -> !"5".equals(goodsText(cart, 0, R.id.tv_number))
                && !"999".equals(goodsText(cart, 0, R.id.tv_number)));
        String stock = goodsText(cart, 0, R.id.tv_number);
        assertTrue(Integer.parseInt(stock) < 999);
        // At the stock, adding is refused with the stock toast, and after a pause for any late
        // reply the number is unchanged.
        click(goods(cart, 0), R.id.ibtn_add);
        assertToast("库存不足");
        settle(300);
        assertEquals(stock, goodsText(cart, 0, R.id.tv_number));
    }

    @Test
    public void editModeDeletesCheckedItemsAndClearAsksFirst() {
        newUser();
        CatalogCase.unreachable(() -> { // the cart never came: nothing to check or delete
            ShopCartActivity offline = start(ShopCartActivity.class);
            // These taps land on a screen whose list never loaded, so the test passes only if
            // select-all and delete cope with having no items.
            offline.findViewById(R.id.iv_full_select).performClick();
            offline.findViewById(R.id.tv_delete).performClick();
        });
        addToCart("1", "21", 1);
        addToCart("2", "21", 1);
        addToCart("4", "22", 1);
        ShopCartActivity cart = start(ShopCartActivity.class);
        // 29.9 + 36.0 + 168.0 = 233.9, product 4 being the 168.0.
        waitTotal(cart, "￥233.9");
        // Unchecking row 1 (product 2) removes its 36.0: 233.9 − 36.0 = 197.9.
        click(goods(cart, 1), R.id.iv_select);
        waitTotal(cart, "￥197.9");

        TextView edit = cart.findViewById(R.id.tv_edit);
        // Edit mode swaps the settlement bar for the delete and clear buttons and relabels the
        // toggle.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_btn).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_settlement).getVisibility());
        // Delete removes only the checked rows, products 1 and 4, so the unchecked product 2 is
        // all that remains and the checked total is 0.0.
        click(cart.findViewById(android.R.id.content), R.id.tv_delete);
        waitTotal(cart, "￥0.0");
        assertEquals("复合维生素B片", goodsText(cart, 0, R.id.tv_title));
        assertEquals(1, ((RecyclerView) row(cart.findViewById(R.id.recyclerView), 0)
                .findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Clear asks first through an AlertDialog; the negative button leaves the item in place.
        click(cart.findViewById(android.R.id.content), R.id.tv_empty);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(300);
        assertEquals("复合维生素B片", goodsText(cart, 0, R.id.tv_title));
        // Confirming the dialog empties the cart.
        click(cart.findViewById(android.R.id.content), R.id.tv_empty);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        // An empty cart leaves the outer list with a single empty-state row.
        waitFor("empty cart", () -> list.getChildCount() == 1 && withText(list, "空空如也~") != null);
    }
}
