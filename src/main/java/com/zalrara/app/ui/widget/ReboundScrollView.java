/*
 * NestedScrollView whose first child can be dragged past the top or bottom edge by half the
 * finger's distance and springs back when the finger lifts. onLayout records the child's resting
 * bounds. dispatchTouchEvent checks the edges on down and move and shifts the child with layout(),
 * and resetPosition animates it back over 300 ms and restores the recorded bounds. Touches still
 * go on to normal scrolling through super, except those outside the view's vertical bounds.
 * Over-scroll callbacks are forwarded without any filtering.
 */
package com.zalrara.app.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class ReboundScrollView extends NestedScrollView {
    /**
     * 滚动的回调接口
     */
    private ReboundScrollListener listener;
    /**
     * 需要去弹会的view
     */
    private View contentView;
    /**
     * 手指按下时的Y值，用于在移动时，计算移动距离。如果按下时，不能上拉或者下拉，会在手指移动时更新为当前手指Y值
     */
    private float downY;
    /**
     * 用于记录正常的布局位置
     */
    private Rect originalRect = new Rect();
    /**
     * 手指按下时记录是否可以继续下拉
     */
    private boolean isAtTop = false;
    /**
     * 手指按下时记录是否可以继续上拉
     */
    private boolean isAtBottom = false;

    /**
     * 记录是否发生拉动
     */
    private boolean isPulled = false;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 回缩动画
     */
    private void resetPosition() {
        if (isPulled) {

            // The animation's from and to values are the child's current top and its resting top.
            // For example, with a resting top of 0 and a pull to 40, the child starts 40 px lower
            // and slides back to 0.
            TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
            anim.setDuration(300);
            contentView.startAnimation(anim);
            // The real bounds are restored at once, and only the animation shows the slide back.
            contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);

            // Clearing the flags makes the next down or move check the edges again.
            isAtTop = false;
            isAtBottom = false;
            isPulled = false;
        }
    }

    /**
     * 是否可以继续下拉
     */
    private boolean isAtTop() {
        // True at scroll 0, or when the content ends above the viewport's bottom. For example, 500
        // px of content in an 800 px view gives true for both edges.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * 是否可以继续上拉
     */
    private boolean isAtBottom() {
        // For example, content 2000, view 800 and scrollY 1200 gives 2000 <= 2000, which is true.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no child found at inflate time, the view behaves as a plain NestedScrollView.
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        // A touch at or beyond the top or bottom edge, such as y 805 in an 800 px view, is
        // swallowed without calling super, and any pull springs back.
        boolean isPreventEvent = ev.getY() >= getHeight() || ev.getY() <= 0;
        if (isPreventEvent) {
            if (isPulled) {
                resetPosition();
            }
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isAtTop = isAtTop();
                isAtBottom = isAtBottom();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Checking the edges on each move lets an ordinary scroll that reaches an edge
                // start a pull from that point.
                if (!isAtTop && !isAtBottom) {
                    downY = ev.getY();
                    isAtTop = isAtTop();
                    isAtBottom = isAtBottom();
                    break;
                }
                int dy = (int) (ev.getY() - downY);
                // A pull counts when dragging down at the top or up at the bottom. When the
                // content fits inside the view, both flags are true and either direction counts.
                boolean shouldSpread = (isAtTop && dy > 0) || (isAtBottom && dy < 0) || (isAtBottom && isAtTop);
                if (shouldSpread) {
                    // Halving makes a 60 px finger move shift the child 30 px. The int cast
                    // truncates toward zero, so -7 becomes -3.
                    dy = (int) (dy * 0.5f);
                    contentView.layout(originalRect.left, originalRect.top + dy, originalRect.right, originalRect.bottom + dy);
                    isPulled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing or cancelling the gesture always springs the child back.
                resetPosition();
                break;
            default:
                break;
        }
        // super still receives the moves made during a pull, so NestedScrollView's own scrolling
        // also sees them.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child at inflate time is used. A child added later in code is never
        // picked up.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            // Calling layout() on the child during a pull does not pass through this method, so
            // the recorded bounds stay at the resting position.
            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // Unlike MyNestScrollView, every over-scroll is forwarded, at either edge and for either
        // axis.
        if (listener != null) listener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }


    /**
     * Holds one listener, and passing null stops the callbacks.
     */
    public void setOnOverScrolled(ReboundScrollListener listener) {
        this.listener = listener;
    }

    /**
     * 回调接口
     */

    public interface ReboundScrollListener {

        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }
}
