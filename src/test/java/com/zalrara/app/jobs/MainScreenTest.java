/*
 * Checks MainActivity's frame around the tabs: the bottom bar maps home, classify, information and
 * user to pager pages 0 to 3 and colours the current one, the cart badge follows cart and login
 * events posted on EventBus, and a first back press only warns. The badge test walks one whole
 * session: logged out, logged in with an empty cart, three units added, a transport failure, and
 * logout, checking after each step whether the badge shows and what it counts.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalrara.app.R;
import com.zalrara.app.api.CartApi;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.EventBusMessage;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.activity.LoginActivity;
import com.zalrara.app.ui.activity.MainActivity;
import com.zalrara.app.ui.activity.ShopCartActivity;
import com.zalrara.app.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** The main screen's four tabs, cart badge, cart button and back twice to leave. */
public class MainScreenTest extends CatalogCase {

    @Test
    public void tabsFollowTapsAndSwipes() {
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The current tab's label takes the main colour and the others gray_6.
        int on = color(main, R.color.main), off = color(main, R.color.gray_6);

        main.findViewById(R.id.ll_classify).performClick();
        // Classify is page 1; user is 3 and information 2 below.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(on, ((TextView) main.findViewById(R.id.tv_classify)).getCurrentTextColor());
        assertEquals(off, ((TextView) main.findViewById(R.id.tv_home)).getCurrentTextColor());
        // Switching to classify lets that tab build its own inner tabs.
        waitFor("classify tab's own tabs", () -> withText(pager, "爆款专区") != null);

        main.findViewById(R.id.ll_user).performClick();
        assertEquals(3, pager.getCurrentItem());
        main.findViewById(R.id.ll_information).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(on, ((TextView) main.findViewById(R.id.tv_information)).getCurrentTextColor());

        pager.setCurrentItem(0); // where a swipe ends: the page changes without a tap on the bar
        // The bar colours follow the pager's page change itself, not only taps on the bar.
        assertEquals(on, ((TextView) main.findViewById(R.id.tv_home)).getCurrentTextColor());
        assertEquals(off, ((TextView) main.findViewById(R.id.tv_information)).getCurrentTextColor());
    }

    @Test
    public void cartBadgeAndButtonFollowTheCartAndTheLogin() {
        MainActivity main = start(MainActivity.class);
        TextView badge = main.findViewById(R.id.rl_shop_cart).findViewById(R.id.tv_shop_cart_size); // the bar's, not the classify tab's
        settle(300);
        // Logged out, the badge stays hidden even after a pause.
        assertEquals(View.GONE, badge.getVisibility());
        main.findViewById(R.id.rl_shop_cart).performClick();
        // The cart button sends a logged-out user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), started());

        newUser();
        EventBus.getDefault().post(new EventBusMessage(Constants.loginSuccessCode, "")); // what login posts
        settle(300);
        assertEquals(View.GONE, badge.getVisibility()); // an empty cart: count 0
        addToCart("1", "21", 3); // the cart api posts the cart's change
        // The badge waits for the recount that change triggers and then shows the three units.
        waitFor("badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        assertEquals("3", text(main.classifyFragment.getView(), R.id.tv_shop_cart_size)); // passed on to the tab
        main.findViewById(R.id.rl_shop_cart).performClick();
        assertEquals(ShopCartActivity.class.getName(), started());

        final ApiException[] failure = new ApiException[1];
        unreachable(() -> {
            EventBus.getDefault().post(new EventBusMessage(Constants.cartOrderChangedCode, "")); // the screen asks again
            // loadCartCount is also called directly so the test can capture the error the screen's
            // own reload meets; code 1001 marks a transport failure.
            CartApi.getInstance().loadCartCount(new CartApi.CartCountCallback() {
                public void onSuccess(int size) {}
                public void onError(ApiException e) { failure[0] = e; }
            });
            waitFor("transport failure", () -> failure[0] != null);
        });
        settle(200);
        assertEquals(1001, failure[0].getCode());
        assertEquals("3", badge.getText().toString()); // only the not-logged-in reply hides it
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Logout clears the stored session first, then the event hides the badge.
        App.getInstance().setLoggedIn(false).setLoginUid("").setToken(""); // logged out
        EventBus.getDefault().post(new EventBusMessage(Constants.logoutCode, ""));
        waitFor("badge hidden", () -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = start(MainActivity.class);
        // The first back press only shows the warning toast; the next one finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", toast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
