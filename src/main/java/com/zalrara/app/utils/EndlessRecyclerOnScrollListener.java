/*
 * Scroll listener that calls its OnLoadMoreListener whenever a downward scroll leaves the
 * adapter's last position on screen; it keeps no state, so filtering repeated calls is up to the
 * listener.
 */
package com.zalrara.app.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 上拉加载更多：向下翻动时最后一项（底部 footer）已可见就回调 onLoadMore。
 * 滑动中可能回调多次，是否还有下一页、是否正在加载由调用方判断。
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private OnLoadMoreListener listener;

    public EndlessRecyclerOnScrollListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy > 0 means the content moved up; scrolling back toward the top never triggers a load.
        if (dy > 0) {
            // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager; any
            // other manager throws ClassCastException.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // For example, 20 rows plus a footer make 21 items, so the call fires once position 20
            // is visible.
            if (manager.findLastVisibleItemPosition() == manager.getItemCount() - 1) {
                listener.onLoadMore(recyclerView);
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(View view);
    }
}
