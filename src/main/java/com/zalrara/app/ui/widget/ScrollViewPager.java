package com.zalrara.app.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager that takes over a gesture as soon as horizontal movement since ACTION_DOWN exceeds
 * vertical movement and the touch slop.
 */
public class ScrollViewPager extends ViewPager {
    float downX,downY;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*重写onInterceptTouchEvent 手指左右滑动时 设置事件交给子控件处理*/
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float xs = x - downX;
                float ys=y-downY;
                // Returning true intercepts, and the children lose the rest of the gesture. For
                // example, dx 30 and dy 10 intercepts; a move within the touch slop stays a tap.
                if (Math.abs(xs) > Math.abs(ys) && Math.abs(xs) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {//左右滑动
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY=y;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

}
