/*
 * Shows payment methods as rows with a name, a description, an icon and a check mark whose image
 * shows whether the method is checked or disabled.
 */
package com.zalrara.app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.PayBean;

public class PayTypeAdapter extends BaseQuickAdapter<PayBean.PaytypeBean, BaseViewHolder> {


    public PayTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindPayType(BaseViewHolder holder, PayBean.PaytypeBean item) {
        holder.setText(R.id.tv_pay_name, item.getPayname())
                .setText(R.id.tv_pay_info, item.getWords());
        // Any non-empty checked value shows the green hook; an empty or null value shows the gray
        // one.
        holder.setImageResource(R.id.iv_select, TextUtils.isEmpty(item.getChecked()) ? R.drawable.hook_gray_64 : R.drawable.hook_green_64);
        // A non-empty disabled value replaces the hook with the gray-white image and disables the
        // row. The else branch re-enables the row because rows are recycled and a disabled one
        // would otherwise stay disabled.
        if (!TextUtils.isEmpty(item.getDisabled())) {
            holder.setImageResource(R.id.iv_select, R.drawable.hook_gray_white_64);
            holder.itemView.setEnabled(false);
        } else {
            holder.itemView.setEnabled(true);
        }
        Glide.with(mContext).load(item.getIcon()).dontAnimate().into((ImageView) holder.getView(R.id.iv_pay_img));
    }

    @Override
    protected void convert(BaseViewHolder helper, PayBean.PaytypeBean item) {
        bindPayType(helper, item);
    }
}
