/*
 * Builds a ReboundScrollView in code around a 50-pixel-high TextView, feeds it a down, a move and
 * a cancel event, and checks the content's top edge after the move and after the cancel.
 */
package com.zalrara.app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rebound scroll view puts its pulled content back however the gesture ends. */
@RunWith(RobolectricTestRunner.class)
public class ReboundScrollViewTest {

    @Test
    public void aPullThatIsCancelledPutsTheContentBack() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ReboundScrollView scroll = new ReboundScrollView(screen);
        TextView content = new TextView(screen);
        scroll.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        // The view is made in code rather than inflated, so nothing else would call
        // onFinishInflate.
        scroll.onFinishInflate();
        screen.setContentView(scroll);
        // Runs posted work so the view has been laid out before the touch events arrive.
        Robolectric.flushForegroundThreadScheduler();

        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // The finger moves from y 100 to y 200, 100 pixels, so at half that travel the content's
        // top should land at 50.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
        assertEquals(50, content.getTop()); // pulled down by half the finger's travel
        // a parent takes the gesture over: the content goes back all the same
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, 10, 200, 0));
        // Checked straight after the cancel with no scheduler flush, so the content must be back
        // at once.
        assertEquals(0, content.getTop());
    }
}
