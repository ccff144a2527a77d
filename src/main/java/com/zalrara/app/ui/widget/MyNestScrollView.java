/*
 * NestedScrollView that passes over-scroll events to one listener, but only when the vertical
 * scroll is clamped at a nonzero position. That happens at the bottom edge, not at the top.
 */
package com.zalrara.app.ui.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class MyNestScrollView extends NestedScrollView {
    private NestedScrollListener listener;

    public MyNestScrollView(Context context) {
        super(context);
    }

    public MyNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface NestedScrollListener {
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }


    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // A clamp at the top gives scrollY 0 and is dropped. For example, with content 800 px
        // taller than the view, a clamp at scrollY 800 reaches the listener.
        if (listener != null) if (clampedY){
            if (scrollY!=0){
                listener.onOverScrolled(scrollX,scrollY,clampedX,clampedY);
            }
        }
    }


    /**
     * Holds one listener, and passing null stops the callbacks.
     */
    public void setOnOverScrolled(NestedScrollListener listener) {
        this.listener = listener;
    }
}
