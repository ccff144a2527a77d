/*
 * Pull-to-refresh container that slides its first child and a header strip down together while the
 * user drags from the top of the content. onInterceptTouchEvent takes over a gesture once the
 * finger has moved down past the touch slop with the content at its top. onTouchEvent then turns
 * finger movement into pullDistance and hands it to moveTo. On release, release() either springs
 * back or holds at the header height and starts a refresh, which blocks new drags until
 * finishRefresh springs back to zero. pullDistance is the one offset that drags, the animator and
 * layout all write and read.
 */
package com.example.views.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新布局，包裹一个内容子视图。内容到顶后继续下拉，拉过头部高度松手即刷新，
 * 刷新完成后调用 finishRefresh 回弹。
 */
public class SpringView extends FrameLayout {

    /**
     * FOLLOW：头部跟随内容一起下移（唯一的方式）
     */
    public enum Type {
        FOLLOW
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    // 阻尼：下拉距离为手指移动距离的一半
    private static final float DRAG_RATE = 0.5f;
    private static final long SPRING_DURATION = 300;

    private OnRefreshListener listener;
    private RefreshHeader header;
    private FrameLayout headerLayout;
    private View headerView;
    private View contentView;
    private ValueAnimator animator;

    /**
     * Minimum downward movement in px before a drag starts, so taps and small jitters stay with
     * the content.
     */
    private final int touchSlop;
    /**
     * Y of ACTION_DOWN. The slop test measures from it, while lastY tracks the previous move so
     * each step adds only the new delta.
     */
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * True from a release past the threshold until finishRefresh. While it is set, both touch
     * handlers step aside and no new pull can start.
     */
    private boolean refreshing;
    /**
     * Current offset in px of content and header; 0 means at rest.
     */
    private int pullDistance;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is treated as content; setHeader fills it in too when it is called
        // before inflation finishes.
        contentView = getChildAt(0);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setType(Type type) {
    }

    /**
     * 设置头部：头部容器放在内容后面，平移到内容上方
     */
    public void setHeader(RefreshHeader header) {
        if (contentView == null) {
            contentView = getChildAt(0);
        }
        // Replacing a header removes the old container first, so only one header ever sits behind
        // the content.
        if (headerLayout != null) {
            removeView(headerLayout);
        }
        this.header = header;
        headerLayout = new FrameLayout(getContext());
        // Index 0 puts the header below the content in drawing order, so it shows only in the gap
        // the content leaves when moved down.
        addView(headerLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        headerView = header.createView(LayoutInflater.from(getContext()), headerLayout);
        // createView 没有自行加入容器时由这里加入
        if (headerView.getParent() == null) {
            headerLayout.addView(headerView);
        }
    }

    /**
     * 结束刷新，头部复位并回弹
     */
    public void finishRefresh() {
        // A second call, or a call with no refresh running, does nothing, so the header callbacks
        // fire once per refresh.
        if (!refreshing) {
            return;
        }
        refreshing = false;
        // The header is told to finish and reset before the spring starts, so it already shows its
        // finished state while sliding away.
        header.onFinish(headerView);
        header.resetFrame();
        springTo(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-applies the current offset after every layout, because the header's translation
        // depends on its height, which is only known once it has been laid out.
        moveTo(pullDistance);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no header, no content or a refresh in progress, the gesture is never taken from the
        // child.
        if (header == null || contentView == null || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start point for the slop test. The child still gets this down event,
                // because dragging is false and false is returned.
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true once dragging starts sends the rest of the gesture to onTouchEvent
        // instead of the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header == null || contentView == null || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Claiming the down event is what makes the later moves arrive here when no child
                // took the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev.getY());
                } else {
                    // Half the finger movement since the last event is added and the result is
                    // floored at 0. For example, pullDistance 40 and a 30px move down give 40 + 15
                    // = 55; moving up shrinks the offset but never below 0.
                    int distance = Math.max(0, (int) (pullDistance + (ev.getY() - lastY) * DRAG_RATE));
                    lastY = ev.getY();
                    moveTo(distance);
                    header.onPullProgress(headerView, distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 向下移动超过 touchSlop 且内容已到顶时开始拖动
     */
    private void startDragIfPulled(float y) {
        // canScrollVertically(-1) being false means the content cannot scroll further up. Only
        // then does a downward pull belong to this view.
        if (y - downY > touchSlop && !contentView.canScrollVertically(-1)) {
            // Stopping a spring that is still running keeps pullDistance where the animation left
            // it, so the drag carries on from there.
            if (animator != null) {
                animator.cancel();
            }
            dragging = true;
            // Starting lastY here keeps the slop distance itself from being added to the pull.
            lastY = y;
        }
    }

    /**
     * 松手：拉过头部高度则停在头部高度并开始刷新，否则回弹
     */
    private void release() {
        // The header's own height is the trigger. With a 120px header, releasing at 130 holds at
        // 120 and refreshes, while releasing at 100 springs back to 0.
        int threshold = headerLayout.getHeight();
        if (pullDistance >= threshold) {
            // Set before the callbacks, so a finishRefresh called from inside onRefresh sees a
            // refresh in progress.
            refreshing = true;
            springTo(threshold);
            header.startAnimation();
            header.onRefreshing(headerView, true);
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            springTo(0);
        }
    }

    private void springTo(int target) {
        // Cancelling the running spring stops two animators from writing pullDistance at the same
        // time.
        if (animator != null) {
            animator.cancel();
        }
        // Animates from wherever the offset is now, over SPRING_DURATION milliseconds.
        animator = ValueAnimator.ofInt(pullDistance, target).setDuration(SPRING_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveTo(int distance) {
        pullDistance = distance;
        if (contentView != null) {
            contentView.setTranslationY(distance);
        }
        if (headerLayout != null) {
            // The header is shifted up by its own height. Offset 0 hides it fully above the view;
            // an offset equal to its height shows it just above the content.
            headerLayout.setTranslationY(distance - headerLayout.getHeight());
        }
    }
}
