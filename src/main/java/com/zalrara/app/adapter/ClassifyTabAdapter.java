/*
 * Draws the list of class tabs and highlights one of them. The row whose index equals
 * selectedPosition gets the main text colour on a white background; the others get the unselected
 * colour on a grey rounded background. The caller updates selectedPosition and then refreshes the
 * list, because the adapter never changes it itself.
 */
package com.zalrara.app.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.ClassifyBean;

public class ClassifyTabAdapter extends BaseQuickAdapter<ClassifyBean.DataBean, BaseViewHolder> {

    /**
     * The first class is the one loaded by default, so it starts selected.
     */
    private int selectedPosition = 0;

    public ClassifyTabAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Returns this so the caller can chain notifyDataSetChanged().
     */
    public ClassifyTabAdapter setSelectedPosition(int position) {
        selectedPosition = position;
        return this;
    }

    /**
     * The whole row is the tv_title view; taps on it reach the item-child click listener.
     */
    protected void bindTab(BaseViewHolder holder, ClassifyBean.DataBean item) {
        // The row's index comes from indexOf. DataBean does not override equals, so this matches
        // the very same object, and an item missing from the data yields -1 and is never selected.
        boolean selected = getData().indexOf(item) == selectedPosition;
        holder.setText(R.id.tv_title, item.getClassname())
                .addOnClickListener(R.id.tv_title);
        holder.setTextColor(R.id.tv_title, selected
                ? ContextCompat.getColor(mContext, R.color.main)
                : ContextCompat.getColor(mContext, R.color.noSelect));
        holder.setBackgroundRes(R.id.tv_title, selected ? R.color.white : R.drawable.gray_f3_radius_5);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean.DataBean item) {
        bindTab(helper, item);
    }
}
