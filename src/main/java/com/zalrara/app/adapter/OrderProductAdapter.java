/*
 * Read-only rows of an order's goods. convert forwards to bindProduct, which only sets text and
 * registers no clicks.
 */
package com.zalrara.app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.OrderInfoBean;

public class OrderProductAdapter extends BaseQuickAdapter<OrderInfoBean.ProductBean, BaseViewHolder> {

    public OrderProductAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * One goods row of an order: title, unit price, count and the row total.
     */
    protected void bindProduct(BaseViewHolder holder, OrderInfoBean.ProductBean item) {
        // All values are shown as sent; price 10, buynum 2 and thistotal 20 give "10元", "x2" and
        // "小计：20元", and the row total is not computed here.
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_price, item.getPrice() + "元")
                .setText(R.id.tv_num, "x" + item.getBuynum())
                .setText(R.id.tv_total, "小计：" + item.getThistotal() + "元");
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoBean.ProductBean item) {
        bindProduct(helper, item);
    }
}
