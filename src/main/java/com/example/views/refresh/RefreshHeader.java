package com.example.views.refresh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * SpringView 的下拉刷新头部
 */
public abstract class RefreshHeader {

    /**
     * 创建头部视图，加入 viewGroup（SpringView 的头部容器）
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup viewGroup);

    /**
     * 松手开始刷新时开始动画
     */
    public abstract void startAnimation();

    /**
     * 下拉过程中，pullDistance 为下拉距离（px）
     */
    public abstract void onPullProgress(View rootView, int pullDistance);

    /**
     * 进入刷新状态
     */
    public abstract void onRefreshing(View rootView, boolean refreshing);

    /**
     * 刷新结束后恢复到初始帧
     */
    public abstract void resetFrame();

    /**
     * 刷新结束
     */
    public abstract void onFinish(View rootView);
}
