/*
 * Drives the news tab and the news list screen through a local test server and checks what their
 * lists show and how they page. The two static helpers imitate a finger: scrollToEnd flings a list
 * to its bottom and pullDown sends a raw touch gesture to the list's parent to open the refresh
 * header. Each test first builds the server data, then opens a screen, waits for its replies with
 * waitFor, and counts the requests a gesture triggers with requestsWhile. A short page (fewer than
 * 20 rows) must end paging, so a later scroll sends nothing and the finished footer shows.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zalrara.app.R;
import com.zalrara.app.ServerCase;
import com.zalrara.app.entity.InfoListBean;
import com.zalrara.app.ui.activity.MainActivity;
import com.zalrara.app.ui.activity.NewsActivity;
import com.zalrara.app.ui.activity.NewsDetailActivity;
import com.zalrara.app.ui.fragment.NewsFragment;
import com.zalrara.app.ui.fragment.NewsHealthFragment;
import com.zalrara.app.utils.Constants;

import org.junit.Test;

/** The news tab's two lists and the news list screen, with paging. */
public class NewsTest extends ServerCase {

    /** Scrolls the list down to its end, as a finger would (replies are not waited for). */
    static void scrollToEnd(RecyclerView list) {
        // A 100000 px offset is far larger than any list here, and RecyclerView stops at its last
        // row, so one call always lands at the bottom; any load-more request it starts runs in the
        // background.
        list.scrollBy(0, 100000);
    }

    /** Pulls the list's refresh layout down from the top and lets go, as a finger would. */
    static void pullDown(RecyclerView list) {
        // The refresh header opens only when the list can't scroll further up, so the list is
        // brought to its top and the test waits for that before the gesture.
        list.scrollToPosition(0);
        waitFor("top", () -> !list.canScrollVertically(-1));
        long t = SystemClock.uptimeMillis();
        // Finger heights per event: down at 100, a small move to 150, a long drag to 1500, then
        // lift at 1500, which pulls 1400 px in all.
        float[] ys = {100, 150, 1500, 1500};
        // Event 0 is ACTION_DOWN, event 3 ACTION_UP and events 1 and 2 ACTION_MOVE, spaced 10 ms
        // apart from the same down time; they go to the list's parent, the layout that owns the
        // header, not to the list itself.
        for (int i = 0; i < 4; i++)
            ((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
    }

    @Test
    public void newsTabShowsHealthAndNoticeListsAndOpensDetail() {
        MainActivity main = start(MainActivity.class);
        // Clicking this bottom-bar item switches MainActivity to the news tab; settle gives the
        // fragment transaction time to attach NewsFragment.
        main.findViewById(R.id.ll_information).performClick();
        settle(100);
        NewsFragment news = null;
        // Scans every attached fragment and keeps the last NewsFragment found; if none is
        // attached, news stays null and the next line fails with a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof NewsFragment) news = (NewsFragment) f;
        assertNotNull(withText(news.getView(), "健康顾问"));
        assertNotNull(withText(news.getView(), "商城公告"));

        // The first child fragment of the pager is taken as the health list and the second as the
        // notice list, so this relies on child fragment order matching pager order.
        NewsHealthFragment health = (NewsHealthFragment) news.getChildFragmentManager().getFragments().get(0);
        waitFor("health list", () -> withText(health.recyclerView, "补钙的常见误区") != null);
        // A notice title must not appear in the health list, which shows that the two lists load
        // different categories.
        assertNull(withText(health.recyclerView, "满99元包邮"));
        // a short page is the last: finished footer, and scrolling asks for nothing more
        assertEquals(0, requestsWhile(() -> scrollToEnd(health.recyclerView)));
        // The footer row is the last adapter row, and it reaches the screen only because the
        // scroll above moved the list to its end.
        assertNotNull(withText(health.recyclerView, "没有更多了"));
        // a pull to refresh that fails closes its header again
        CatalogCase.unreachable(() -> {
            pullDown(health.recyclerView);
            // Right after the finger lifts, the list is still pushed down by the open header; the
            // test then waits for the failed refresh to slide it back to zero.
            assertTrue(health.recyclerView.getTranslationY() > 0);
            waitFor("header closed", () -> health.recyclerView.getTranslationY() == 0);
        });

        // The notice page's fragment may only be created once the pager moves to page 1, so settle
        // runs before the child fragment list is read.
        news.viewPager.setCurrentItem(1);
        settle(100);
        NewsHealthFragment notices = (NewsHealthFragment) news.getChildFragmentManager().getFragments().get(1);
        // The notice row's title text view sits two levels below the clickable row view, so the
        // click goes to that row.
        waitFor("notice list", () -> withText(notices.recyclerView, "满99元包邮") != null);
        ((View) withText(notices.recyclerView, "满99元包邮").getParent().getParent()).performClick();
        Intent detail = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra(Constants.idKey));
        assertEquals("115", detail.getStringExtra(Constants.classIdKey));
    }

    @Test
    public void newsListPagesByTwentyAndStopsAtShortPage() {
        // 43 items give pages of 20, 20 and 3 rows; the third page is shorter than 20, so it is
        // the last.
        for (int i = 1; i <= 43; i++) server.state().publishNews("900", "paging " + i);
        NewsActivity screen = open(NewsActivity.class, new Intent().putExtra(Constants.classIdKey, "900")
                .putExtra(Constants.titleKey, "活动")).get();
        assertEquals("活动", text(screen, R.id.tv_title));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor("first page", () -> data(list).size() == 20);
        // Exactly one request must start, and the loading footer must already show while it is in
        // flight.
        assertEquals(1, requestsWhile(() -> {
            scrollToEnd(list);
            assertNotNull(withText(list, "正在加载..."));
        }));
        waitFor("second page", () -> data(list).size() == 40);
        assertEquals(1, requestsWhile(() -> scrollToEnd(list)));
        waitFor("third page", () -> data(list).size() == 43);
        // a short page is the last: finished footer, and scrolling asks for nothing more
        assertEquals(0, requestsWhile(() -> scrollToEnd(list)));
        assertNotNull(withText(list, "没有更多了"));

        // The list is at its end, so its last child is the finished footer row; the second-to-last
        // child is the last news row.
        View last = list.getChildAt(list.getChildCount() - 2);
        // getChildAdapterPosition maps that on-screen child to its index in the adapter data,
        // which gives the id of the row being clicked.
        String id = ((InfoListBean.DataBean) data(list).get(list.getChildAdapterPosition(last))).getId();
        last.performClick();
        Intent detail = nextStarted();
        assertEquals(id, detail.getStringExtra(Constants.idKey));
        // The detail screen gets the category id that opened this list, not a fixed one.
        assertEquals("900", detail.getStringExtra(Constants.classIdKey));
    }
}
