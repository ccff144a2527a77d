/*
 * Walks each part of the home tab in MainActivity and checks the activity and extras it starts:
 * banner slides lead to a product or a news item, the eight-entry menu grid to a product class or
 * a news class, headlines to their notice and the more link to the notice class, and the
 * sales-planning bar to a web page. Each click is followed by one nextStarted read of the intent
 * it produced. The second test stores a session the server rejects and expects the sales-planning
 * bar to hide.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.zalrara.app.R;
import com.zalrara.app.app.App;
import com.zalrara.app.ui.activity.ClassifyActivity;
import com.zalrara.app.ui.activity.MainActivity;
import com.zalrara.app.ui.activity.NewsActivity;
import com.zalrara.app.ui.activity.NewsDetailActivity;
import com.zalrara.app.ui.activity.ShopDetailActivity;
import com.zalrara.app.ui.activity.WebViewActivity;
import com.zalrara.app.ui.fragment.HomeFragment;
import com.zalrara.app.utils.Constants;

import org.junit.Test;

/** The home tab's slides, menu grid, headlines and sales planning, each opening its target. */
public class HomeTabTest extends CatalogCase {

    @Test
    public void eachPartOpensItsTarget() {
        newUser();
        MainActivity main = start(MainActivity.class);

        // The banner's first child is its ViewPager; more than one child means the slides are in
        // place.
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitFor("slides", () -> slides.getAdapter() != null && slides.getChildCount() > 1);
        // The server supplies three slides.
        assertEquals(3, slides.getAdapter().getCount());
        slides.getChildAt(0).performClick(); // a product slide
        Intent intent = nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        // A product slide passes both the product id and its class id.
        assertEquals("6", intent.getStringExtra(Constants.idKey));
        assertEquals("31", intent.getStringExtra(Constants.classIdKey));
        slides.getChildAt(1).performClick(); // a news slide
        intent = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // A news slide passes only the news id.
        assertEquals("2", intent.getStringExtra(Constants.idKey));

        RecyclerView menu = main.findViewById(R.id.recyclerview_classify);
        // The grid is complete at 8 entries; rows 0 and 6 are a product class and a news class.
        waitFor("menu", () -> menu.getAdapter().getItemCount() == 8);
        assertEquals("保健食品", text(row(menu, 0), R.id.tv_title));
        row(menu, 0).performClick(); // a product class
        intent = nextStarted();
        assertEquals(ClassifyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra(Constants.classIdKey));
        assertEquals("保健食品", intent.getStringExtra(Constants.classNameKey));
        row(menu, 6).performClick(); // a news class
        intent = nextStarted();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("116", intent.getStringExtra(Constants.classIdKey));
        // A news class passes its id and its title under titleKey, not classNameKey.
        assertEquals("优惠活动", intent.getStringExtra(Constants.titleKey));

        ViewSwitcher headlines = main.findViewById(R.id.taobao_headline_viewswitcher);
        waitFor("headlines", () -> headlines.getCurrentView() != null
                && text(headlines.getCurrentView(), R.id.headline_content_tv).length() > 0);
        // Headlines rotate, so the text shown at the tap is saved and matched to the notice whose
        // id the intent carries, e.g. id "2" picks index 1.
        String shown = text(headlines.getCurrentView(), R.id.headline_content_tv);
        headlines.getCurrentView().performClick();
        intent = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        String[] notices = {"五一假期发货安排", "新用户注册即送余额", "满99元包邮"}; // class 115, ids 1..3
        assertEquals(shown, notices[Integer.parseInt(intent.getStringExtra(Constants.idKey)) - 1]);
        // The more link opens the notice class 115.
        main.findViewById(R.id.taobao_headline_more_tv).performClick();
        assertEquals("115", nextStarted().getStringExtra(Constants.classIdKey));
        // a pull to refresh brings the headlines again, in the same one copy of the headline bar
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) ((HomeFragment) f).onRefresh();
        settle(500);
        // Read after a 500 ms settle, so a late refresh reply has already been applied when the
        // bar's children are counted.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.tbHeadLine)).getChildCount());

        View sales = main.findViewById(R.id.ll_buy_progress);
        // The bar appears once the server accepts the logged-in session.
        waitFor("sales planning", () -> sales.getVisibility() == View.VISIBLE);
        sales.performClick();
        intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Only the page name in the URL is checked, not the whole address.
        assertTrue(intent.getStringExtra(Constants.urlKey).contains("pagename=salesPlanning"));
    }

    @Test
    public void salesPlanningHiddenWhenTheServerRefusesTheSession() {
        App.getInstance().setLoggedIn(true).setLoginUid("1").setToken("stale"); // a stored session (bar shown) the server no longer knows
        MainActivity main = start(MainActivity.class);
        View sales = main.findViewById(R.id.ll_buy_progress);
        // The server refuses the stale token, and the bar that was shown for the stored session is
        // hidden.
        waitFor("sales planning hidden", () -> sales.getVisibility() == View.GONE);
    }
}
