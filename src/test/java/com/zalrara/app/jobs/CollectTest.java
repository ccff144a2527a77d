/*
 * Checks the favourites screen against the test server. Three products are favourited through
 * CollectModel before CollectActivity opens, so ordering, the end footer, a tap that opens
 * ShopDetailActivity with the product id, and edit mode's one-tap removal are checked against
 * known data. The logged-out test relies only on the toast the list load shows.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrara.app.R;
import com.zalrara.app.api.CollectModel;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.activity.CollectActivity;
import com.zalrara.app.ui.activity.ShopDetailActivity;
import com.zalrara.app.utils.Constants;

import org.junit.Test;

/** Favourites, listed newest first in pages, taken off in edit mode. */
public class CollectTest extends BuyerCase {

    @Test
    public void listsFavouritesAndEditModeTakesOneOff() {
        newUser();
        // Each callback hands either the reply's data or the ApiException to await's consumer, and
        // the assertion expects the success string, so a failed add fails here.
        for (String id : new String[]{"1", "2", "4"})
            assertEquals("AddFavaSuccess", await("favourite", d -> CollectModel.getInstance().addFavorite(id, "", new CollectModel.AddFavoriteCallback() {
                public void onSuccess(ResultDataBean<String> info) { d.accept(info.getData()); }
                public void onError(ApiException e) { d.accept(e); }
            })));
        CollectActivity screen = start(CollectActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor("favourites", () -> data(list).size() == 3);
        // Newest first: product 4, favourited last, heads the list and product 1, favourited
        // first, is last at ￥29.90.
        assertEquals("乳清蛋白粉", text(row(list, 0), R.id.tv_title));
        assertEquals("￥29.90", text(row(list, 2), R.id.tv_price));
        // Three items are fewer than a page, so row 3 is already the end footer and the scroll
        // below loads nothing more.
        assertTrue(withText(row(list, 3), "没有更多了") != null);
        list.scrollBy(0, 100000);
        settle(200);
        assertEquals(3, data(list).size());

        // Row 1 is product 2, so its id "2" goes in the detail intent.
        row(list, 1).performClick();
        Intent detail = nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra(Constants.idKey));

        // Check icons stay hidden outside edit mode.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_select).getVisibility());
        screen.findViewById(R.id.tv_edit).performClick();
        assertEquals("完成", text(screen, R.id.tv_edit));
        waitFor("checks shown", () -> row(list, 1).findViewById(R.id.iv_select).getVisibility() == View.VISIBLE);
        // In edit mode one tap on a check removes that favourite at once, toasts and reloads;
        // product 1 then moves up to row 1.
        click(row(list, 1), R.id.iv_select);
        assertToast("已取消收藏");
        waitFor("list reloaded", () -> data(list).size() == 2);
        assertEquals("维生素C咀嚼片", text(row(list, 1), R.id.tv_title));
        // A second tap on the toggle leaves edit mode and restores its label.
        screen.findViewById(R.id.tv_edit).performClick();
        assertEquals("编辑", text(screen, R.id.tv_edit));
    }

    @Test
    public void loggedOutListShowsTheServersMessage() {
        // Without a login the server refuses the list and its message is shown as a toast.
        start(CollectActivity.class);
        assertToast("您还没登录!");
    }
}
