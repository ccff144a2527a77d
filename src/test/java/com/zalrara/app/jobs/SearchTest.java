/*
 * Tests SearchActivity through search(), which types a keyword and fires the IME search action the
 * way the keyboard would, then returns the result list. The first test pages the "paged" seed: a
 * failed page is retried on the next scroll, a short page ends the paging, and a new search
 * restarts from page 1. The second test covers add to cart for a guest, for a logged-in user, and
 * for a sold-out product.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalrara.app.R;
import com.zalrara.app.app.App;
import com.zalrara.app.ui.activity.LoginActivity;
import com.zalrara.app.ui.activity.SearchActivity;
import com.zalrara.app.ui.activity.ShopCartActivity;
import com.zalrara.app.ui.activity.ShopDetailActivity;
import com.zalrara.app.utils.Constants;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

/** Search by keyword with paging, add to cart and detail. */
public class SearchTest extends CatalogCase {

    /**
     * The same RecyclerView is reused across searches, so callers can hold it and wait on its
     * data.
     */
    private static RecyclerView search(SearchActivity screen, String keyword) {
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return screen.findViewById(R.id.recyclerView);
    }

    @Test
    public void searchesPagesAndOpensDetail() {
        SearchActivity screen = start(SearchActivity.class);
        RecyclerView list = search(screen, "paged");
        waitFor("first page", () -> data(list).size() == 20);
        assertEquals(PAGED + " 01", text(row(list, 0), R.id.tv_title));
        unreachable(() -> {
            scrollToEnd(list);
            settle(500); // the next page fails ...
        });
        // After the failure, one more scroll sends exactly one request, so the failed page is
        // asked for again rather than skipped.
        assertEquals(1, requestsWhile(() -> scrollToEnd(list))); // ... and is asked for again
        // 25 rows are a full page of 20 plus 5.
        waitFor("second page", () -> data(list).size() == 25);
        assertEquals(0, requestsWhile(() -> scrollToEnd(list))); // a short page ends the paging

        search(screen, "维生素");
        // A new keyword replaces the 25 paged rows with its 3 results instead of appending to
        // them.
        waitFor("new search from page 1", () -> data(list).size() == 3);
        assertEquals("没有更多了", footer(list));
        row(list, 2).performClick();
        Intent intent = nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra(Constants.idKey));
    }

    @Test
    public void addsToCartAndShowsTheServersRefusal() {
        SearchActivity screen = start(SearchActivity.class);
        RecyclerView list = search(screen, "口罩");
        waitFor("rows", () -> data(list).size() == 1);
        row(list, 0).findViewById(R.id.btn_add_shop).performClick();
        assertEquals(LoginActivity.class.getName(), started());

        newUser();
        addToCart(list, 0, 2);
        // The cart screen starts after the server answers, so the test waits for it before reading
        // it.
        waitFor("cart opened", () -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        assertEquals(ShopCartActivity.class.getName(), started());
        assertEquals(2, cartCount());

        search(screen, "蒙脱石散"); // sold out
        waitFor("rows", () -> data(list).size() == 1 && text(row(list, 0), R.id.tv_title).equals("蒙脱石散"));
        addToCart(list, 0, 1);
        // The server's refusal appears as a toast, no cart screen starts, and the count stays at
        // the 2 added earlier.
        assertToast("商品已售完");
        assertNull(shadowOf(App.getInstance()).peekNextStartedActivity());
        assertEquals(2, cartCount());
    }
}
