/*
 * Tests the my-orders screen: its five status tabs, paging within a tab, and the pay, reorder,
 * cancel, receipt and review actions on each row. Orders are placed and moved between states
 * straight on the server, then the screen is opened and tab selects a tab and waits until its list
 * holds an expected number of orders. confirm answers the yes/no dialog that cancel and receipt
 * raise. The last test also sends actions that the wrong state must refuse through the api
 * classes, and checks that the login stamp's badge counts match the server's count of each state.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.R;
import com.zalrara.app.api.ListApi;
import com.zalrara.app.api.LoginStampChecker;
import com.zalrara.app.api.OrderApi;
import com.zalrara.app.entity.LoginBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.activity.MyOrderActivity;
import com.zalrara.app.ui.activity.OrderCommentActivity;
import com.zalrara.app.ui.activity.OrderDetailActivity;
import com.zalrara.app.ui.activity.PayActivity;
import com.zalrara.app.ui.activity.ShopCartActivity;
import com.zalrara.app.ui.fragment.OrderListFragment;
import com.zalrara.app.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My orders, five status tabs, paging and the order actions. */
public class OrdersTest extends BuyerCase {

    private static String address() {
        // Adds one address and returns the id of the first address in the list the call returns.
        return addAddress("张三", "13800000000", "北京市海淀区一号").get(0).getAddressid();
    }

    /** Selects a tab and returns its order list once loaded with the given number of orders. */
    private static RecyclerView tab(MyOrderActivity screen, int index, int orders) {
        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(index).select();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Takes the tab's page from the pager adapter at the same index as the tab.
        OrderListFragment page = (OrderListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // The adapter also counts a placeholder row, so an item count above zero alone doesn't
        // mean orders arrived; the data size must equal the orders expected, which may be zero.
        waitFor("tab " + index, () -> page.recyclerView != null && page.recyclerView.getAdapter().getItemCount() > 0
                && data(page.recyclerView).size() == orders);
        return page.recyclerView;
    }

    private static void confirm(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails if the latest dialog doesn't show the expected question, then presses its positive
        // button.
        assertTrue(withText(dialog.getWindow().getDecorView(), title) != null);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void tabsListOrdersAndTheirActionsMoveThem() {
        newUser();
        String addr = address();
        String unpaid = order(addr, "11");
        String shipped = order(addr, "6", "7");
        // Moves the second order to shipped while the first stays unpaid.
        server.state().markPaid(shipped, "test");
        server.state().ship(shipped);

        // Class id 1 makes the screen open on tab 1 instead of tab 0.
        MyOrderActivity screen = open(MyOrderActivity.class, new Intent().putExtra(Constants.classIdKey, 1)).get();
        TabLayout tabs = screen.findViewById(R.id.tablayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("待评价", tabs.getTabAt(4).getText().toString());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        ViewPager pager = screen.findViewById(R.id.viewPager);
        long t = SystemClock.uptimeMillis();
        pager.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // After a down at x=100, a 1 px move to x=101 must not be taken by the pager as a swipe,
        // so the tap stays with the row.
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 101, 100, 0))); // a tap that jitters stays the row's

        // Tab 0 lists both orders with the newest first, so row 0 is the shipped order.
        View row = row(tab(screen, 0, 2), 0);
        assertEquals("待收货", text(row, R.id.tv_state));
        // Two items with 10.00 shipping and a total of 37.50 means 27.50 of goods.
        assertEquals("共2件商品，邮费10.00元，合计37.50元", text(row, R.id.tv_goods));
        assertEquals(View.GONE, row.findViewById(R.id.btn_pay).getVisibility());
        row.performClick();
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(shipped, detail.getStringExtra(Constants.ddIdKey));

        RecyclerView list = tab(screen, 1, 1);
        row = row(list, 0);
        assertEquals("去支付", text(row, R.id.btn_pay));
        // The unpaid order shows a pay button, and it opens Pay for that order.
        click(row, R.id.btn_pay);
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra(Constants.ddIdKey));

        // Reordering puts the order's product back in the cart and opens the cart.
        click(row, R.id.btn_recur_order);
        assertToast("已加入购物车");
        assertEquals(ShopCartActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, cartCount());

        click(row, R.id.btn_cancel_order);
        confirm("确定要取消订单？");
        assertToast("订单已取消");
        // After the cancel, the unpaid tab reloads with no orders left.
        waitFor("unpaid tab emptied", () -> data(list).isEmpty());
        // An empty list still shows one placeholder row, which carries the no-orders text.
        assertEquals("暂无相关订单", text(row(list, 0), R.id.tv_title));
        // In the all-orders list, index 1 is the older order, the one just cancelled.
        assertEquals("已取消", orders("all").getData().get(1).getStep());

        row = row(tab(screen, 3, 1), 0);
        click(row, R.id.btn_receipt);
        confirm("确定收到货物？");
        assertToast("已确认收货");
        // Confirming receipt leaves no order waiting to be received.
        assertEquals(0, count("untake"));

        row = row(tab(screen, 4, 1), 0);
        assertEquals("评价", text(row, R.id.btn_comment));
        click(row, R.id.btn_comment);
        Intent rate = nextStarted();
        assertEquals(OrderCommentActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(shipped, rate.getStringExtra(Constants.ddIdKey));
    }

    @Test
    public void listPagesByTwentyAndStopsAtAShortPage() {
        newUser();
        String addr = address();
        // 21 orders make a full first page of 20 and a second page of 1.
        for (int i = 0; i < 21; i++) order(addr, "11");
        MyOrderActivity screen = open(MyOrderActivity.class, new Intent()).get();
        RecyclerView list = tab(screen, 0, 20);
        list.scrollBy(0, 100000);
        // Row 20, just past the 20 orders, is the loading footer while the second page is fetched.
        assertTrue(withText(row(list, 20), "正在加载...") != null);
        waitFor("second page", () -> data(list).size() == 21);
        list.scrollBy(0, 100000);
        // The one-row second page is short, so row 21 becomes the finished footer.
        assertTrue(withText(row(list, 21), "没有更多了") != null);
        // Waits, then checks that the second scroll fetched no third page.
        settle(300);
        assertEquals(21, data(list).size());
    }

    @Test
    public void actionsInTheWrongStateAreRefusedAndBadgesCountEachState() {
        newUser();
        String addr = address();
        String[] dd = new String[5];
        // Five unpaid orders, then moved apart: 1 to 3 paid, 2 and 3 shipped, 3 received, while 0
        // and 4 stay unpaid.
        for (int i = 0; i < 5; i++) dd[i] = order(addr, "11");
        for (int i = 1; i < 4; i++) server.state().markPaid(dd[i], "test");
        server.state().ship(dd[2]);
        server.state().ship(dd[3]);
        assertEquals("已确认收货", await("receipt", d -> OrderApi.getInstance().confirmReceipt(dd[3], sink(d))));

        MyOrderActivity screen = open(MyOrderActivity.class, new Intent().putExtra(Constants.classIdKey, 1)).get();
        // The tab is loaded while dd[4] is still unpaid, so it shows two orders with dd[4] in row
        // 0.
        View row = row(tab(screen, 1, 2), 0);
        // The server marks dd[4] paid only after the list shows it, so the cancel the row offers
        // reaches an order that can no longer be cancelled.
        server.state().markPaid(dd[4], "test");
        click(row, R.id.btn_cancel_order);
        confirm("确定要取消订单？");
        assertToast("该订单不能取消");
        // dd[1] and the now paid dd[4] both await shipping.
        assertEquals(2, count("unshipped"));

        // Each refused action comes back through the callback as an error, which refusal turns
        // into its message.
        assertEquals("该订单还不能确认收货", refusal(await("receipt", d -> OrderApi.getInstance().confirmReceipt(dd[0], sink(d)))));
        assertEquals("该订单不能取消", refusal(await("cancel", d -> OrderApi.getInstance().deleteOrder(dd[2], sink(d)))));
        // The rate action is built by hand and sent through ListApi against the shipped but not
        // received dd[2].
        HttpParams rate = new HttpParams("api", "trade/doaction");
        rate.put("enews", "RateDd");
        rate.put("ddid", dd[2]);
        assertEquals("该订单不能评价", refusal(await("rate", d -> ListApi.getInstance().request(rate, new ListApi.ListCallback() {
            public void onSuccess(String message) { d.accept(message); }
            public void onFailure(ApiException e) { d.accept(e); }
        }))));

        // The login stamp reply carries the per-state badge counts for the user's orders.
        LoginBean.MyorderBean badges = ((LoginBean) await("stamp", d -> LoginStampChecker.getInstance().checkLoginStamp(
                new LoginStampChecker.LoginStampCallback() {
                    public void onSuccess(ResultDataBean<LoginBean> bean) { d.accept(bean.getData()); }
                    public void onError(ApiException e) { d.accept(e); }
                }))).getMyorder();
        // Expected badges: unpaid dd[0], awaiting shipping dd[1] and dd[4], awaiting receipt
        // dd[2], awaiting review dd[3].
        assertEquals(1, badges.getUnpay());
        assertEquals(2, badges.getUnshipped());
        assertEquals(1, badges.getUntake());
        assertEquals(1, badges.getUnrate());
        // The badges must agree with the server's own count for each state.
        assertEquals(badges.getUnpay(), count("unpay"));
        assertEquals(badges.getUntake(), count("untake"));
        assertEquals(badges.getUnrate(), count("unrate"));
    }
}
