/*
 * ViewPager whose user swiping is off until setCanScroll(true) is called. While the flag is false,
 * both touch methods return false, so the pager neither intercepts nor consumes touches and they
 * stay with its pages and parent.
 */
package com.zalrara.app.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Viewpager类，继承自ViewPager类
 */
public class MyViewPagers extends ViewPager {

    /**
     * 是否可以进行滑动
     */
    private boolean isCanScroll = false;

    /**
     * 构造函数
     */
    public MyViewPagers(Context context) {
        super(context);
    }

    public MyViewPagers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 拦截触屏
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning false here leaves every gesture with the child views.
        return isCanScroll ? super.onInterceptTouchEvent(ev) : false;
    }

    /**
     * 设置是否可以进行滑动
     *
     * @param enabled
     */
    public void setCanScroll(boolean enabled) {
        this.isCanScroll = enabled;
    }

    /**
     * 对触屏事件进行监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Returning false means the pager never drags, even for touches no child handled.
        return isCanScroll ? super.onTouchEvent(ev) : false;
    }

    /**
     * 滚动到指定位置
     */
    @Override
    public void scrollTo(int x, int y) {
        // Simply passes the call through to ViewPager.
        super.scrollTo(x, y);
    }

    /**
     * 设置当前内容不平滑滚动
     */
    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always jumps without animation. Callers who want a smooth change
        // must use the two-argument form.
        super.setCurrentItem(item, false);
    }

    /**
     * 设置当前项并控制是否平滑滚动
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
