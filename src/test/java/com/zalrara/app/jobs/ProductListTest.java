/*
 * Exercises ClassifyActivity, the product list of one class, through seeded data served in pages
 * of twenty rows. open() starts the screen with a class id and a display name, and first() and
 * sold() read the title and the sales figure of a row. One test walks through paging, sorting by
 * sales, a stale page that arrives after the sort, the brand filter, and a class switch that
 * resets brand and sort. The other test checks that add to cart sends a guest to login and works
 * once a login event has been posted.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrara.app.R;
import com.zalrara.app.api.InfoListModel;
import com.zalrara.app.entity.EventBusMessage;
import com.zalrara.app.entity.InfoListBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.activity.ClassifyActivity;
import com.zalrara.app.ui.activity.LoginActivity;
import com.zalrara.app.ui.activity.ShopCartActivity;
import com.zalrara.app.ui.activity.ShopDetailActivity;
import com.zalrara.app.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.List;

/** The product list of a class, with sort, brand and class filters, paging, add to cart and detail. */
public class ProductListTest extends CatalogCase {

    private static ClassifyActivity open(String classId, String name) {
        return open(ClassifyActivity.class, new Intent().putExtra(Constants.classIdKey, classId)
                .putExtra(Constants.classNameKey, name)).get();
    }

    /**
     * The title of row 0, used to check which product leads after each load or filter.
     */
    private static String first(RecyclerView list) {
        return text(row(list, 0), R.id.tv_title);
    }

    /**
     * Keeps only the digits of the sales label, so any text around the number is ignored; a label
     * with no digits makes parseInt throw.
     */
    private static int sold(View row) {
        return Integer.parseInt(text(row, R.id.tv_sold_size).replaceAll("\\D", ""));
    }

    @Test
    public void sortsFiltersAndPages() {
        ClassifyActivity screen = open("22", "蛋白营养");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals("蛋白营养", text(screen, R.id.tv_classify));
        // A page holds 20 rows; the second page of 7, shorter than that, ends the paging and shows
        // the no-more footer.
        waitFor("first page", () -> data(list).size() == 20);
        assertEquals("乳清蛋白粉", first(list));
        scrollToEnd(list);
        waitFor("second page", () -> data(list).size() == 27); // 2 of the seed + 25 added
        assertEquals("没有更多了", footer(list));

        // Keeps the adapter data object itself, because the sort is detected by the list becoming
        // a different object, not by its content.
        List<?> unsorted = data(list);
        // Asks InfoListModel directly for page 2 of the unsorted list and holds the result, so it
        // can be fed in after the sort below.
        Object late = await("page 2 unsorted", d -> InfoListModel.getInstance().listByBrand("22", 2, "", null,
                new InfoListModel.InfoListCallback() {
                    public void onRefresh(InfoListBean info) { }
                    public void onError(ApiException e) { d.accept(e); }
                    public void onMoreLoaded(InfoListBean info) { d.accept(info); }
                }));
        screen.findViewById(R.id.ll_sort).performClick();
        popup().findViewById(R.id.ll_sales).performClick();
        waitFor("by sales", () -> data(list) != unsorted);
        screen.onMoreLoaded((InfoListBean) late); // a next page asked for before the sort, come in after it
        // The late page is dropped: the sorted list keeps its first 20 rows and the footer still
        // shows loading, so a stale response never appends unsorted rows.
        assertEquals(20, data(list).size());
        assertEquals("正在加载...", footer(list));
        assertEquals("销量", text(screen, R.id.tv_sort));
        for (int i = 0; i < 2; i++) assertTrue(sold(row(list, i)) >= sold(row(list, i + 1))); // the seed's order is not

        screen.findViewById(R.id.ll_brand).performClick();
        RecyclerView brands = popup().findViewById(R.id.recyclerView);
        waitFor("brands", () -> data(brands).size() == 2); // 禾本 and 安泰 sell in this class
        // Picking the first brand and confirming narrows the list to that brand's single product.
        row(brands, 0).performClick();
        popup().findViewById(R.id.btn_sure).performClick();
        waitFor("one brand", () -> data(list).size() == 1);
        assertEquals("大豆蛋白营养粉", first(list));

        screen.findViewById(R.id.ll_classify).performClick();
        View picker = popup();
        RecyclerView classes = picker.findViewById(R.id.rv_big_class);
        RecyclerView subclasses = picker.findViewById(R.id.rv_small_classify);
        // The picker loads 3 top classes and the 2 subclasses of the current class; choosing top
        // class 1 reloads the subclass list.
        waitFor("classes", () -> data(classes).size() == 3 && data(subclasses).size() == 2);
        row(classes, 1).performClick(); // 家庭药箱
        waitFor("its classes", () -> text(row(subclasses, 0), R.id.tv_title).equals("感冒用药"));
        row(subclasses, 0).performClick();
        // Choosing a subclass reloads the list for it and clears the brand and sort picked
        // earlier, so their labels return to their defaults.
        waitFor("class 31, brand and sort reset", () -> data(list).size() == 2 && first(list).equals("感冒清热颗粒"));
        assertEquals("感冒用药", text(screen, R.id.tv_classify));
        assertEquals("品牌", text(screen, R.id.tv_brand));
        assertEquals("排序", text(screen, R.id.tv_sort));
    }

    @Test
    public void addsToCartWhenLoggedInAndOpensDetail() {
        ClassifyActivity screen = open("21", "维生素");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View badge = screen.findViewById(R.id.tv_shop_cart_size);
        // Class 21 has 3 products; row 1 is product 2, and the detail intent carries both its id
        // and the class id.
        waitFor("rows", () -> data(list).size() == 3);
        row(list, 1).performClick();
        Intent intent = nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra(Constants.idKey));
        assertEquals("21", intent.getStringExtra(Constants.classIdKey));
        // Adding to the cart while logged out starts login and leaves the badge hidden.
        row(list, 0).findViewById(R.id.btn_add_shop).performClick();
        assertEquals(LoginActivity.class.getName(), started());
        assertEquals(View.GONE, badge.getVisibility());

        newUser();
        EventBus.getDefault().post(new EventBusMessage(Constants.loginSuccessCode, "success")); // what login posts
        // Gives the screen time to handle the login event before the add.
        settle(300);
        // Adds quantity 3 of row 0; the badge, the cart screen and the server's cart count must
        // all agree on 3.
        addToCart(list, 0, 3);
        waitFor("badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", text(screen, R.id.tv_shop_cart_size));
        assertEquals(ShopCartActivity.class.getName(), started());
        assertEquals(3, cartCount());
    }
}
