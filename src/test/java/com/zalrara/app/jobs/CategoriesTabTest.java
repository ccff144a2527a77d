/*
 * Checks the categories tab of MainActivity: its class tree, where the left column picks a top
 * class and the grid opens ClassifyActivity for a subclass or, through the header image, for the
 * top class itself; and its hot-sale list, which pages 20 at a time and adds to the cart. tabs
 * opens the tab from the bottom bar, waits until the named inner tab has been built and taps it,
 * returning the fragment's root view for later lookups. The hot-sale test also follows login: a
 * logged-out add opens LoginActivity, and the login event makes the list reload from its first
 * page.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrara.app.R;
import com.zalrara.app.entity.EventBusMessage;
import com.zalrara.app.ui.activity.ClassifyActivity;
import com.zalrara.app.ui.activity.LoginActivity;
import com.zalrara.app.ui.activity.MainActivity;
import com.zalrara.app.ui.activity.ShopCartActivity;
import com.zalrara.app.ui.activity.ShopDetailActivity;
import com.zalrara.app.utils.Constants;

import static org.robolectric.Shadows.shadowOf;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** The categories tab's class tree opening a product list; the hot-sale list with add to cart and paging. */
public class CategoriesTabTest extends CatalogCase {

    private static View tabs(MainActivity main, String tab) {
        // The bar tap switches to the classify page before its fragment's view is read.
        main.findViewById(R.id.ll_classify).performClick();
        View pager = main.classifyFragment.getView();
        waitFor("tab " + tab, () -> withText(pager, tab) != null);
        ((View) withText(pager, tab).getParent()).performClick();
        // The tap goes to the label's parent view; the fragment root is returned so each test
        // finds its lists there.
        return pager;
    }

    @Test
    public void classTreeOpensProductList() {
        MainActivity main = start(MainActivity.class);
        View tab = tabs(main, "所有品种");
        RecyclerView classes = tab.findViewById(R.id.rv_big_class);
        RecyclerView grid = tab.findViewById(R.id.rv_small_classify);
        // Three top classes, and two subclasses for the first one.
        waitFor("classes", () -> data(classes).size() == 3 && data(grid).size() == 2);
        // The grid's data has two entries yet position 2 is awaited, because the header image
        // takes position 0 and row 1 is the first subclass.
        waitFor("classes shown under the header image", () -> grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals("维生素", text(row(grid, 1), R.id.tv_title));

        row(classes, 1).findViewById(R.id.tv_title).performClick(); // 家庭药箱
        // Picking another top class refills the grid, so row 1 changes to that class's first
        // subclass.
        waitFor("its classes", () -> text(row(grid, 1), R.id.tv_title).equals("感冒用药"));
        row(grid, 1).performClick();
        Intent intent = nextStarted();
        // A grid row passes the subclass id and name as extras.
        assertEquals(ClassifyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("31", intent.getStringExtra(Constants.classIdKey));
        assertEquals("感冒用药", intent.getStringExtra(Constants.classNameKey));
        tab.findViewById(R.id.iv_classify_small_top).performClick(); // the header: the class itself
        assertEquals("家庭药箱", nextStarted().getStringExtra(Constants.classNameKey));
    }

    @Test
    public void classHeaderOpensNothingBeforeTheClassesArrive() {
        // With no reply the class list stays empty, so the header has no class to open and no
        // activity may start.
        unreachable(() -> {
            MainActivity main = start(MainActivity.class);
            View tab = tabs(main, "所有品种");
            waitFor("header", () -> tab.findViewById(R.id.iv_classify_small_top) != null);
            tab.findViewById(R.id.iv_classify_small_top).performClick();
            assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        });
    }

    @Test
    public void hotSaleListPagesAndAddsToCart() {
        MainActivity main = start(MainActivity.class);
        View tab = tabs(main, "爆款专区");
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The first page holds 20 products.
        waitFor("first page", () -> data(list).size() == 20);
        assertEquals("维生素C咀嚼片", text(row(list, 0), R.id.tv_title));
        // Before paging, the footer shows the loading text.
        assertEquals("正在加载...", footer(list));
        // Scrolling to the end asks for exactly one more page.
        assertEquals(1, requestsWhile(() -> scrollToEnd(list)));
        waitFor("second page", () -> data(list).size() == 28); // 3 of the seed + 25 added, all hot sale
        // The second page brought 8 rows, fewer than 20, so the footer switches to the end text.
        assertEquals("没有更多了", footer(list));
        assertEquals(0, requestsWhile(() -> scrollToEnd(list))); // a short page ends the paging

        row(list, 0).performClick();
        assertEquals(ShopDetailActivity.class.getName(), started());
        row(list, 0).findViewById(R.id.btn_add_shop).performClick();
        assertEquals(LoginActivity.class.getName(), started()); // logged out

        newUser();
        EventBus.getDefault().post(new EventBusMessage(Constants.loginSuccessCode, "success")); // what login posts
        // The login event resets the list, shrinking it from 28 rows back to the first 20.
        waitFor("reloaded from page 1", () -> data(list).size() == 20);
        // Two units of row 1; the add opens the cart, toasts, and the server's cart then counts 2.
        addToCart(list, 1, 2);
        waitFor("cart opened", () -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        assertEquals(ShopCartActivity.class.getName(), started());
        assertEquals("已加入购物车", toast());
        assertEquals(2, cartCount());
    }
}
