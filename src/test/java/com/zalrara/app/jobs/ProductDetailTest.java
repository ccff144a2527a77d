/*
 * Drives the product detail screen end to end against seeded products, with detail() as the shared
 * entry point. detail() starts ShopDetailActivity with a product id and a class id, and returns
 * only once the goods info block is visible, so every later lookup sees loaded data. The first
 * test covers the title and price, the image banner handing both image URLs to the viewer,
 * favourite toggling shown by toast and text colour, and the quantity popup feeding the cart
 * badge. The second checks copy and WeChat sharing. The third checks login redirects for a guest,
 * the stock cap on quantity, and refused adds that leave the badge hidden.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.zalrara.app.R;
import com.zalrara.app.app.App;
import com.zalrara.app.ui.activity.LoginActivity;
import com.zalrara.app.ui.activity.ShopCartActivity;
import com.zalrara.app.ui.activity.ShopDetailActivity;
import com.zalrara.app.ui.activity.ShowImageActivity;
import com.zalrara.app.utils.Constants;

import org.junit.Test;

/** Product detail, its images, favourite, add to cart with a quantity, share, cart count. */
public class ProductDetailTest extends BuyerCase {

    /**
     * Both extras are read by the detail screen to fetch its product. The wait on ll_goods_info
     * means callers always start from a loaded product rather than an empty layout.
     */
    static ShopDetailActivity detail(String id, String classId) {
        ShopDetailActivity screen = open(ShopDetailActivity.class, new Intent(App.getInstance(), ShopDetailActivity.class)
                .putExtra(Constants.idKey, id).putExtra(Constants.classIdKey, classId)).get();
        waitFor("detail", () -> screen.findViewById(R.id.ll_goods_info).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void detailShowsProductOpensImagesTogglesFavouriteAndAddsChosenQuantity() {
        // A fresh logged-in user has an empty cart, which is why the badge is expected to be GONE
        // before anything is added.
        newUser();
        ShopDetailActivity screen = detail("1", "21");
        assertEquals("维生素C咀嚼片", text(screen, R.id.tv_shop_title));
        assertEquals("29.90", text(screen, R.id.tv_price));
        assertEquals("维生素C咀嚼片", text(screen, R.id.tv_goods_name));
        waitFor("cart count", () -> screen.findViewById(R.id.tv_shop_cart_size).getVisibility() == View.GONE);

        // The Banner keeps its ViewPager as child 0. Its page views appear only after the images
        // load, hence the wait before clicking the first page.
        ViewPager pages = (ViewPager) ((Banner) screen.findViewById(R.id.banner)).getChildAt(0);
        waitFor("banner pages", () -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        Intent viewer = nextStarted();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        // Product 1 has two images, and the second must end with /img/red.png, so the viewer gets
        // the whole list and not just the clicked page.
        assertEquals(2, viewer.getStringArrayListExtra("imgs").size());
        assertTrue(viewer.getStringArrayListExtra("imgs").get(1).endsWith("/img/red.png"));

        TextView collect = screen.findViewById(R.id.tv_shoping_collect);
        // The text colour is the visible mark of the favourite state: red after the first click
        // and anything else after the second, so two clicks return to the start.
        int red = ContextCompat.getColor(screen, R.color.red);
        screen.findViewById(R.id.ll_collect).performClick();
        assertToast("收藏成功");
        assertEquals(red, collect.getCurrentTextColor());
        screen.findViewById(R.id.ll_collect).performClick();
        assertToast("已取消收藏");
        assertTrue(red != collect.getCurrentTextColor());

        screen.findViewById(R.id.ll_add_shopp_cart).performClick();
        View popup = popup();
        // The popup loads its own base data; waiting for its price keeps the +/- clicks from
        // landing before the stock is known.
        waitFor("shop base", () -> "29.90".equals(text(popup, R.id.tv_price)));
        // The field starts at 1, so add, add, reduce gives 1 + 1 + 1 - 1 = 2, the figure that
        // later shows in the cart badge.
        click(popup, R.id.ibtn_add);
        click(popup, R.id.ibtn_add);
        click(popup, R.id.ibtn_reduce);
        assertEquals("2", text(popup, R.id.et_number));
        click(popup, R.id.button_ok);
        assertToast("已加入购物车");
        // Confirming opens the cart screen, and the detail's badge updates afterwards, so the
        // badge is waited for rather than read at once.
        assertEquals(ShopCartActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitFor("cart badge", () -> "2".equals(text(screen, R.id.tv_shop_cart_size)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_shop_cart_size).getVisibility());
    }

    @Test
    public void shareCopiesTheLinkAndWeChatReportsNoApp() {
        CatalogCase.unreachable(() -> { // the detail never arrives: nothing to share
            open(ShopDetailActivity.class, new Intent(App.getInstance(), ShopDetailActivity.class)
                    .putExtra(Constants.idKey, "4").putExtra(Constants.classIdKey, "22")).get()
                    .findViewById(R.id.iv_share).performClick();
            // With the network unreachable, tapping share opens no popup window at all.
            assertNull(shadowOf(App.getInstance()).getLatestPopupWindow());
        });
        ShopDetailActivity screen = detail("4", "22");
        screen.findViewById(R.id.iv_share).performClick();
        click(popup(), R.id.ll_copy);
        assertToast("复制成功");
        // The copied link is built from the same ids passed to detail(), with classid before id.
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString().endsWith("pagename=detail&classid=22&id=4"));
        screen.findViewById(R.id.iv_share).performClick();
        // The share popup closes after each choice, so share is tapped again to reopen it before
        // choosing WeChat, which ends in the failure toast.
        click(popup(), R.id.ll_wechat);
        assertToast("分享失败");
    }

    @Test
    public void stockCapsTheQuantityAndLoggedOutUserIsSentToLogin() {
        // A guest opens the detail without newUser(), and each of favourite, add to cart and the
        // cart icon leads to LoginActivity instead of acting.
        ShopDetailActivity guest = detail("3", "21");
        for (int id : new int[]{R.id.ll_collect, R.id.ll_add_shopp_cart, R.id.rl_shop_cart}) {
            guest.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }

        newUser();
        // The same product, reopened after a user is logged in.
        ShopDetailActivity screen = detail("3", "21");
        screen.findViewById(R.id.ll_add_shopp_cart).performClick();
        View popup = popup();
        TextView number = popup.findViewById(R.id.et_number);
        waitFor("shop base", () -> "58.00".equals(text(popup, R.id.tv_price)));
        // Fifty taps run past the stock of product 3, so the field stops at the stock; the asserts
        // only need 0 < stock < 50, which leaves the exact figure to the seed.
        for (int i = 0; i < 50; i++) click(popup, R.id.ibtn_add);
        int stock = Integer.parseInt(number.getText().toString());
        assertTrue(stock > 0 && stock < 50);
        // One more tap at the cap leaves the number unchanged.
        click(popup, R.id.ibtn_add);
        assertEquals(stock, Integer.parseInt(number.getText().toString()));
        click(popup, R.id.button_ok);
        assertToast("已加入购物车");
        assertEquals(ShopCartActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitFor("cart badge", () -> String.valueOf(stock).equals(text(screen, R.id.tv_shop_cart_size)));

        // The whole stock is already in the cart, so confirming again is refused: the badge is
        // expected to be GONE and no cart screen starts.
        screen.findViewById(R.id.ll_add_shopp_cart).performClick();
        click(popup(), R.id.button_ok);
        waitFor("refused add", () -> screen.findViewById(R.id.tv_shop_cart_size).getVisibility() == View.GONE);
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());

        // more digits than a number holds: refused as more than the stock
        ShopDetailActivity other = detail("1", "21");
        // The cart already holds product 3, so this detail shows the badge before any quantity is
        // typed.
        waitFor("cart badge", () -> other.findViewById(R.id.tv_shop_cart_size).getVisibility() == View.VISIBLE);
        other.findViewById(R.id.ll_add_shopp_cart).performClick();
        View typed = popup();
        waitFor("shop base", () -> "29.90".equals(text(typed, R.id.tv_price)));
        ((TextView) typed.findViewById(R.id.et_number)).setText("99999999999");
        // The refusal ends the same way as the stock refusal above: the badge hides and no cart
        // screen starts.
        click(typed, R.id.button_ok);
        waitFor("refused", () -> other.findViewById(R.id.tv_shop_cart_size).getVisibility() == View.GONE);
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
    }
}
