/*
 * Checks the order detail screen and the goods review screen against orders that the tests move
 * through states on the server. shippedOrder makes a fresh user with one address, places an order
 * for the given products, then marks it paid and shipped, so each test starts from a shipped
 * order. The detail test reads the screen's fields, copies the express company and number by long
 * press, and contrasts an unshipped order and a missing one. The review test checks which check
 * the screen runs first (a score for every row, then a comment for every row) and then reads the
 * stored reviews back from the server with review.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.zalrara.app.R;
import com.zalrara.app.api.OrderApi;
import com.zalrara.app.app.App;
import com.zalrara.app.ui.activity.OrderCommentActivity;
import com.zalrara.app.ui.activity.OrderDetailActivity;
import com.zalrara.app.utils.Constants;

import org.junit.Test;

import java.util.Map;

/** The order's detail with its express, and the review of its goods. */
public class OrderDetailTest extends BuyerCase {

    private static String shippedOrder(String... productIds) {
        newUser();
        // addAddress returns the user's address list; the first entry's id is used as the delivery
        // address.
        String dd = order(addAddress("李四", "13900001111", "上海市浦东新区二号").get(0).getAddressid(), productIds);
        server.state().markPaid(dd, "test");
        server.state().ship(dd);
        return dd;
    }

    @Test
    public void detailShowsOrderGoodsAndExpressAndLongPressCopiesIt() {
        String dd = shippedOrder("1", "2");
        OrderDetailActivity screen = open(OrderDetailActivity.class, new Intent().putExtra(Constants.ddIdKey, dd)).get();
        // The order number fills in only when the server reply arrives, so its being non-empty
        // marks the screen as loaded.
        waitFor("order", () -> !text(screen, R.id.tv_order_number).isEmpty());
        String ddno = text(screen, R.id.tv_order_number);
        assertEquals("已付款/已发货/已确认", text(screen, R.id.tv_order_status));
        assertEquals("李四 13900001111 上海市浦东新区二号", text(screen, R.id.tv_name) + " " + text(screen, R.id.tv_phone)
                + " " + text(screen, R.id.tv_address));
        // The totals must add up: goods 65.90 plus shipping 10.00 gives the order total 75.90.
        assertEquals("快递 65.90 10.00 75.90", text(screen, R.id.tv_ps) + " " + text(screen, R.id.tv_goods_price) + " "
                + text(screen, R.id.tv_ps_price) + " " + text(screen, R.id.tv_order_price));
        RecyclerView goods = screen.findViewById(R.id.rv_goods);
        assertEquals(2, goods.getAdapter().getItemCount());
        View row = row(goods, 1);
        // Row 1 is one product at 36.00, quantity 1, so its subtotal is also 36.00.
        assertEquals("复合维生素B片 36.00元 x1 小计：36.00元", text(row, R.id.tv_title) + " " + text(row, R.id.tv_price) + " "
                + text(row, R.id.tv_num) + " " + text(row, R.id.tv_total));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_express).getVisibility());
        ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // A long press on each express field copies its text to the system clipboard and shows a
        // toast.
        screen.findViewById(R.id.tv_express_name).performLongClick();
        assertEquals("快递", clipboard.getText().toString());
        assertToast("复制物流公司成功");
        screen.findViewById(R.id.tv_express_number).performLongClick();
        // The express number on a shipped order is the order number with an SF prefix.
        assertEquals("SF" + ddno, clipboard.getText().toString());
        assertToast("复制物流单号成功");

        // Reuses the same user's address for a second order that is never paid or shipped.
        String unshipped = order(addresses().get(0).getAddressid(), "1");
        OrderDetailActivity other = open(OrderDetailActivity.class, new Intent().putExtra(Constants.ddIdKey, unshipped)).get();
        waitFor("unshipped order", () -> !text(other, R.id.tv_order_number).isEmpty());
        assertEquals("未付款/未发货/已确认", text(other, R.id.tv_order_status));
        // The express block is hidden when the order has not shipped.
        assertEquals(View.GONE, other.findViewById(R.id.ll_express).getVisibility());

        // An id of 0 matches no order, so the screen only shows the not-found toast.
        open(OrderDetailActivity.class, new Intent().putExtra(Constants.ddIdKey, "0"));
        assertToast("订单不存在");
    }

    @Test
    public void reviewNeedsAScoreAndACommentForEveryProduct() {
        String dd = shippedOrder("4", "5");
        // The order must be received before it can be reviewed.
        assertEquals("已确认收货", await("receipt", d -> OrderApi.getInstance().confirmReceipt(dd, sink(d))));
        CatalogCase.unreachable(() -> open(OrderCommentActivity.class, new Intent().putExtra(Constants.ddIdKey, dd)).get()
                .findViewById(R.id.btn_submit).performClick()); // the order never came: nothing to rate
        // Row 0 is the first product ordered, which the title check below relies on.
        OrderCommentActivity screen = open(OrderCommentActivity.class, new Intent().putExtra(Constants.ddIdKey, dd)).get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View first = row(list, 0), second = row(list, 1);
        assertEquals("乳清蛋白粉", text(first, R.id.tv_title));
        Button submit = screen.findViewById(R.id.btn_submit);

        // Nothing rated yet, so the score check fails first.
        submit.performClick();
        assertToast("评分不能为空，请选择！");
        ((RatingBar) second.findViewById(R.id.rb_score)).setRating(2);
        // Scoring only the second row still fails: every row needs a score.
        submit.performClick();
        assertToast("评分不能为空，请选择！");
        ((RatingBar) first.findViewById(R.id.rb_score)).setRating(4);
        // With both rows scored, the comment check is reached next.
        submit.performClick();
        assertToast("评论不能为空，请选择！");
        ((EditText) first.findViewById(R.id.et_comment)).setText("很好");
        ((EditText) second.findViewById(R.id.et_comment)).setText("一般");
        ((EditText) first.findViewById(R.id.et_comment)).setText("");
        submit.performClick();
        assertToast("评论不能为空，请选择！");
        // A refused submit changes nothing on the server: the order still counts as awaiting
        // review and the screen stays open.
        assertEquals(1, count("unrate"));
        assertFalse(screen.isFinishing());

        ((EditText) first.findViewById(R.id.et_comment)).setText("很好");
        submit.performClick();
        assertToast("评价成功");
        assertTrue(screen.isFinishing());
        // Once the review is accepted, no order is left awaiting review for this user.
        assertEquals(0, count("unrate"));
        // The rating is stored as a float, so a score of 4 reads back as 4.0.
        assertEquals("4.0 很好", review("4", dd));
        assertEquals("2.0 一般", review("5", dd));
    }

    /**
     * Scans the product's stored reviews for the one made on this order and returns its score and
     * text joined by a space, or null when none matches.
     */
    private static String review(String productId, String dd) {
        for (Map<String, Object> r : server.state().reviews(productId))
            if (dd.equals(r.get("ddid"))) return r.get("pf") + " " + r.get("saytext");
        return null;
    }
}
