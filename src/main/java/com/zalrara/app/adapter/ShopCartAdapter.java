/*
 * Renders the shopping cart as shop rows, each holding a nested list of that shop's cart items.
 * bindShop builds a fresh goods adapter for each bound shop and wires two callbacks. A tap on an
 * item row goes to onGoodsClick, and a tap on the add, reduce, number or select view goes to
 * onGoodsChildClick. Both receive the shop row position and the item index. The listener is set
 * through setListener; while it is null, both kinds of tap are dropped.
 */
package com.zalrara.app.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.ShopCartBean;

import java.util.List;

public class ShopCartAdapter extends BaseQuickAdapter<ShopCartBean.DataBean, BaseViewHolder> {

    /**
     * Receives item and item-control taps from every nested list; null until setListener is
     * called.
     */
    private ShopCartItemListener listener;

    public ShopCartAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindShop(final BaseViewHolder holder, ShopCartBean.DataBean item) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Recreated on every bind, so a recycled shop row always lists the items of the shop now
        // bound to it.
        ShopCartGoodsAdapter adapter = new ShopCartGoodsAdapter(R.layout.item_shop_cart_goods, item.getList());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getLayoutPosition is read at tap time, so the shop index matches the row's
                // current place even if earlier rows were added or removed; position is the item
                // index within the shop.
                if (listener != null)
                    listener.onGoodsClick(view, holder.getLayoutPosition(), position);
            }
        });
        // Child clicks come from the four views registered in bindCartItem; the view argument lets
        // the listener tell add, reduce, number and select apart.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null)
                    listener.onGoodsChildClick(view, holder.getLayoutPosition(), position);
            }
        });
    }

    public void setListener(ShopCartItemListener shopCartItemListener) {
        listener = shopCartItemListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCartBean.DataBean item) {
        bindShop(helper, item);
    }

    class ShopCartGoodsAdapter extends BaseQuickAdapter<ShopCartBean.DataBean.ListBean, BaseViewHolder> {

        public ShopCartGoodsAdapter(int layoutResId, List<ShopCartBean.DataBean.ListBean> goods) {
            super(layoutResId, goods);
        }

        protected void bindCartItem(BaseViewHolder holder, ShopCartBean.DataBean.ListBean item) {
            // Price gets a yuan sign; the line total and quantity are turned into strings by
            // concatenation.
            holder.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_price, "￥" + item.getPrice())
                    .setText(R.id.tv_status, item.getPmaxnuminfo())
                    .setText(R.id.tv_count_price, item.getBuytotal() + "")
                    .setText(R.id.tv_number, item.getBuynum() + "");
            holder.addOnClickListener(R.id.ibtn_add)
                    .addOnClickListener(R.id.ibtn_reduce)
                    .addOnClickListener(R.id.tv_number)
                    .addOnClickListener(R.id.iv_select);
            holder.setVisible(R.id.tv_count, true);
            // An item counts as checked only when its checked value is non-empty and not "0". For
            // example, "1" shows the green hook, while "0", "" or null show the gray one.
            holder.setImageResource(R.id.iv_select, !TextUtils.isEmpty(item.getChecked()) && !item.getChecked().equals("0") ? R.drawable.hook_green_64 : R.drawable.hook_gray_64);
            Glide.with(mContext).load(item.getTitlepic()).dontAnimate().into((ImageView) holder.getView(R.id.iv_title_pic));
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopCartBean.DataBean.ListBean item) {
            bindCartItem(helper, item);
        }
    }

    public interface ShopCartItemListener {
        /**
         * shopPosition is the outer shop row; goodsPosition is the index in that shop's item list.
         */
        void onGoodsClick(View view, int shopPosition, int goodsPosition);

        void onGoodsChildClick(View view, int shopPosition, int goodsPosition);
    }
}
