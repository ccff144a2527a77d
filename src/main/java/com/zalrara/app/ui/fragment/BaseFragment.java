/*
 * Gives subclasses a lazy first load: a subclass supplies a layout id, binds its views in initView
 * and loads data in initData. onCreateView inflates the layout, starts a fresh view cache, calls
 * initView and marks the view as created. setUserVisibleHint records visibility. Both then call
 * tryLoadData, which runs initData once the view exists and the fragment is visible.
 * findViewCached reuses earlier lookups made against the current root view.
 */
package com.zalrara.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    //是否对用户可见
    private boolean isVisibleToUser = false;
    //View是否已被创建
    private boolean isViewCreated = false;
    /**
     * Cleared after the first initData and never set back in this class, so initData runs at most
     * once per instance, even if the view is created again.
     */
    private boolean needLoadData = true;
    //缓存findViewById的View
    private SparseArray<View> viewCache;
    //Fragment的布局
    private View rootView;

    /**
     * 可多次调用，但只有在Fragment可视并且View已被创建时才加载执行initData()
     */
    private void tryLoadData() {
        if (needLoadData) {
        }

        // All three flags must hold. onCreateView and setUserVisibleHint() both call this, so whichever of the two
        // happens last triggers the load.
        if (needLoadData && isVisibleToUser && isViewCreated) {
            initData();
            needLoadData = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 获取layoutID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView(View root);

    /**
     * 初始化数据，会在View被创建以及Fragment可见时调用且只调用一次
     */
    protected abstract void initData();

    /**
     * 获取View，优先从缓存中取，没有时从布局中查找并缓存
     */
    protected <E extends View> E findViewCached(int id) {
        E view = null;
        // Returns null before onCreateView has set rootView.
        if (rootView != null) {
            view = (E) viewCache.get(id);
            if (view == null) {
                view = rootView.findViewById(id);
                // A null result is stored too, but get returns null for it as well, so an id
                // missing from the layout is searched again on every call.
                viewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // A new cache for each inflated root, so views from an earlier root are never returned.
        viewCache = new SparseArray<>();
        initView(rootView);
        // Set before tryLoadData so that a fragment which is already visible loads right here.
        isViewCreated = true;
        tryLoadData();
        return rootView;
    }

    //可见状态变化时由父类回调
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            tryLoadData();
        } else {
            this.isVisibleToUser = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
