/*
 * Fills grid cells with a sub-class's name and picture. BaseQuickAdapter calls convert for each
 * cell, and convert passes straight to bindClass.
 */
package com.zalrara.app.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.ClassifyBean;

public class ClassifyGridAdapter extends BaseQuickAdapter<ClassifyBean.DataBean, BaseViewHolder> {

    public ClassifyGridAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * One grid cell: the sub-class's picture and name.
     */
    protected void bindClass(BaseViewHolder holder, ClassifyBean.DataBean item) {
        holder.setText(R.id.tv_title, item.getClassname());
        // dontAnimate turns off Glide's transition, so recycled cells switch to the new picture
        // without a fade.
        Glide.with(mContext).load(item.getClassimg()).dontAnimate().into((ImageView) holder.getView(R.id.iv_title_pic));
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean.DataBean item) {
        bindClass(helper, item);
    }
}
