/*
 * Builds the order-confirmation list, with one row per shop. Each row holds its own nested list of
 * goods and a note field. Goods taps and note edits go to one EditOrderListener with the shop's
 * position, and goods taps also carry the position inside that shop. Notes live in a RowTextStore
 * keyed by shop position, so typed text survives row recycling.
 */
package com.zalrara.app.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.EditOrderInfoBean;

import java.util.List;

public class EditOrderAdapter extends BaseQuickAdapter<EditOrderInfoBean.ProductBean, BaseViewHolder> {

    private EditOrderListener listener;
    /**
     * The note typed per shop position, put back when a recycled row is bound again.
     */
    private RowTextStore notes = new RowTextStore() {
        @Override
        void onChanged(String note, int position) {
            // Called only for edits made after binding, because RowTextStore restores the stored
            // text before it attaches its watcher.
            if (listener != null)
                listener.onNoteChanged(note, position);
        }
    };

    public EditOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Binds one shop group: a nested list of its goods and a note field, as ShopCartAdapter does
     * for the cart. The old watcher of a recycled row is removed first, so a note is reported
     * only for the shop the row shows.
     */
    protected void bindShop(BaseViewHolder holder, EditOrderInfoBean.ProductBean item) {
        // The shop position is looked up at bind time and captured by both callbacks below. They
        // therefore report the shop this row was last bound to.
        final int position = getData().indexOf(item);
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // Nested scrolling is off, so the inner goods list does not scroll on its own inside the
        // outer list.
        recyclerView.setNestedScrollingEnabled(false);
        // A new layout manager and goods adapter are made on every bind, so a recycled row never
        // keeps the previous shop's goods.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        EditOrderGoodsAdapter adapter = new EditOrderGoodsAdapter(R.layout.item_edit_order_goods, item.getList());
        recyclerView.setAdapter(adapter);
        // goodsPosition indexes this shop's goods list, and the captured shop position is added to
        // it.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int goodsPosition) {
                if (listener != null)
                    listener.onGoodsClick(view, position, goodsPosition);
            }
        });
        notes.bind(holder.getView(R.id.et_note), position);
    }

    public void setListener(EditOrderListener editOrderListener) {
        listener = editOrderListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, EditOrderInfoBean.ProductBean item) {
        bindShop(helper, item);
    }

    /**
     * Non-static inner class, so each instance holds a reference to the outer adapter. It only
     * shows title, price and count, with clicks wired from bindShop.
     */
    class EditOrderGoodsAdapter extends BaseQuickAdapter<EditOrderInfoBean.ProductBean.ListBean, BaseViewHolder> {

        public EditOrderGoodsAdapter(int layoutResId, List<EditOrderInfoBean.ProductBean.ListBean> goods) {
            super(layoutResId, goods);
        }

        protected void bindGoods(BaseViewHolder holder, EditOrderInfoBean.ProductBean.ListBean item) {
            // The price gets a 元 suffix and the count an x prefix; for example, price 12.5 and
            // buynum 2 show "12.5元" and "x2".
            holder.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_price, item.getPrice() + "元")
                    .setText(R.id.tv_num, "x" + item.getBuynum());
            Glide.with(mContext).load(item.getTitlepic()).dontAnimate().into((ImageView) holder.getView(R.id.iv_title_pic));
        }

        @Override
        protected void convert(BaseViewHolder helper, EditOrderInfoBean.ProductBean.ListBean item) {
            bindGoods(helper, item);
        }
    }

    /**
     * position in onNoteChanged is the shop's position.
     */
    public interface EditOrderListener {
        void onGoodsClick(View view, int shopPosition, int goodsPosition);

        void onNoteChanged(String note, int position);
    }
}
