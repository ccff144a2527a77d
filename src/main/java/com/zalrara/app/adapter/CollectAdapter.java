/*
 * Shows the user's favourites as rows of picture, title and price, plus a check mark in edit mode.
 * showCheck is one flag for all rows and is read at bind time, so it reaches only rows bound after
 * it changes.
 */
package com.zalrara.app.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.CollectBean;

public class CollectAdapter extends BaseQuickAdapter<CollectBean.DataBean, BaseViewHolder> {

    private boolean showCheck;

    public CollectAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Edit mode shows each favourite's check mark; tapping it (an item-child click) takes the
     * favourite off. The caller redraws the list afterwards.
     */
    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    protected void bindCollect(BaseViewHolder holder, CollectBean.DataBean item) {
        // The price is shown as given, after the yuan sign; string concatenation turns a null
        // price into "null".
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_price, "￥" + item.getPrice())
                .setVisible(R.id.iv_select, showCheck)
                .addOnClickListener(R.id.iv_select);
        // The picture loads with Glide's transition turned off, so a recycled row does not fade
        // between items.
        Glide.with(mContext).load(item.getTitlepic()).dontAnimate().into((ImageView) holder.getView(R.id.iv_title_pic));
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectBean.DataBean item) {
        bindCollect(helper, item);
    }
}
