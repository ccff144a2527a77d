/*
 * Reuses SearchResultAdapter's row binding unchanged under its own name and passes the layout
 * straight through.
 */
package com.zalrara.app.adapter;

/**
 * Product rows of an info/list page; the same rows as search results (InfoListBean is SearchBean).
 */
public class GoodsListAdapter extends SearchResultAdapter {

    public GoodsListAdapter(int layoutResId) {
        super(layoutResId);
    }
}
