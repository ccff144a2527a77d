/*
 * Lists an order's delivery options with name, price in yuan and a hook that marks the chosen one.
 * The adapter only displays the checked field; the item-child click handler makes the choice and
 * rebinds the list.
 */
package com.zalrara.app.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.EditOrderInfoBean;

public class ExpressAdapter extends BaseQuickAdapter<EditOrderInfoBean.KuaidiBean, BaseViewHolder> {

    public ExpressAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Any non-empty checked value shows the green hook. A tap anywhere on the row (ll_ps) goes to
     * the item-child click listener, which makes the choice.
     */
    protected void bindExpress(BaseViewHolder holder, EditOrderInfoBean.KuaidiBean item) {
        holder.setText(R.id.tv_title, item.getPsname())
                .setText(R.id.tv_price, item.getPrice() + "元")
                .addOnClickListener(R.id.ll_ps);
        // Both null and "" count as unchecked; any other value, whatever its content, shows the
        // green hook.
        holder.setImageResource(R.id.iv_select, TextUtils.isEmpty(item.getChecked()) ? R.drawable.hook_gray_64 : R.drawable.hook_green_64);
    }

    @Override
    protected void convert(BaseViewHolder helper, EditOrderInfoBean.KuaidiBean item) {
        bindExpress(helper, item);
    }
}
