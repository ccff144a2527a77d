/*
 * Binds the home-page menu grid. BaseQuickAdapter calls convert for each cell, and convert hands
 * the Home8MenuBean to bindMenu.
 */
package com.zalrara.app.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.Home8MenuBean;

public class HomeMenuAdapter extends BaseQuickAdapter<Home8MenuBean, BaseViewHolder> {

    public HomeMenuAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * One menu cell: icon above the class name.
     */
    protected void bindMenu(BaseViewHolder holder, Home8MenuBean item) {
        holder.setText(R.id.tv_title, item.getClassname());
        // Glide loads the icon into the cell's ImageView with its transition turned off, so
        // recycled cells switch without a fade.
        Glide.with(mContext).load(item.getClassimg()).dontAnimate().into((ImageView) holder.getView(R.id.iv_title_pic));
    }

    @Override
    protected void convert(BaseViewHolder helper, Home8MenuBean item) {
        bindMenu(helper, item);
    }
}
