/*
 * Renders a list of orders in which each row shows a summary, a set of action buttons and a nested
 * list of that order's goods. bindOrder first hides all seven buttons, then shows each one only
 * when its label text is non-empty, so a recycled row never keeps a button from an earlier order.
 * Button taps reach the screen through the library's child-click listener. Taps on a nested goods
 * row go to the OrderActionListener with both the order position and the goods position. The
 * listener is set through setListener and may stay null, in which case goods taps are dropped.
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
import com.zalrara.app.entity.OrderListBean;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderListBean.DataBean, BaseViewHolder> {

    /**
     * Receives taps on nested goods rows; stays null until setListener is called.
     */
    private OrderActionListener listener;

    public OrderListAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindOrder(final BaseViewHolder holder, final OrderListBean.DataBean item) {
        // The summary text joins the total item count, the postage and the order total into one
        // sentence.
        holder.setText(R.id.tv_order_number, item.getDdno())
                .setText(R.id.tv_state, item.getStep())
                .setText(R.id.tv_goods, "共" + item.getTotalNum() + "件商品，邮费" + item.getPstotal() + "元，合计" + item.getMytotal() + "元");
        // Every button is registered for child clicks here but starts hidden; the checks below
        // reveal a button only when its label text is non-empty, and that label becomes the button
        // text.
        holder.addOnClickListener(R.id.btn_extend_1)
                .addOnClickListener(R.id.btn_extend_2)
                .addOnClickListener(R.id.btn_cancel_order)
                .addOnClickListener(R.id.btn_pay)
                .addOnClickListener(R.id.btn_receipt)
                .addOnClickListener(R.id.btn_comment)
                .addOnClickListener(R.id.btn_recur_order)
                .setVisible(R.id.btn_extend_1, false)
                .setVisible(R.id.btn_extend_2, false)
                .setVisible(R.id.btn_cancel_order, false)
                .setVisible(R.id.btn_pay, false)
                .setVisible(R.id.btn_receipt, false)
                .setVisible(R.id.btn_comment, false)
                .setVisible(R.id.btn_recur_order, false);
        // The first two buttons take their labels from the extend tools (cancel and complain
        // texts). getOrderExtendTools and getDoing are dereferenced without checks, so either
        // returning null makes this bind throw.
        if (!TextUtils.isEmpty(item.getOrderExtendTools().getCancelOrder())) {
            holder.setVisible(R.id.btn_extend_1, true)
                    .setText(R.id.btn_extend_1, item.getOrderExtendTools().getCancelOrder());
        }
        if (!TextUtils.isEmpty(item.getOrderExtendTools().getComplainOrder())) {
            holder.setVisible(R.id.btn_extend_2, true)
                    .setText(R.id.btn_extend_2, item.getOrderExtendTools().getComplainOrder());
        }
        // The other five buttons map to the doing object's delete, pay, receipt, rate and buy-same
        // labels. For example, an order with only a topay label shows just the pay button.
        if (!TextUtils.isEmpty(item.getDoing().getDelDd())) {
            holder.setVisible(R.id.btn_cancel_order, true)
                    .setText(R.id.btn_cancel_order, item.getDoing().getDelDd());
        }
        if (!TextUtils.isEmpty(item.getDoing().getTopay())) {
            holder.setVisible(R.id.btn_pay, true)
                    .setText(R.id.btn_pay, item.getDoing().getTopay());
        }
        if (!TextUtils.isEmpty(item.getDoing().getReceiptDd())) {
            holder.setVisible(R.id.btn_receipt, true)
                    .setText(R.id.btn_receipt, item.getDoing().getReceiptDd());
        }
        if (!TextUtils.isEmpty(item.getDoing().getRate())) {
            holder.setVisible(R.id.btn_comment, true)
                    .setText(R.id.btn_comment, item.getDoing().getRate());
        }
        if (!TextUtils.isEmpty(item.getDoing().getBuySameOrder())) {
            holder.setVisible(R.id.btn_recur_order, true)
                    .setText(R.id.btn_recur_order, item.getDoing().getBuySameOrder());
        }
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // Turning off nested scrolling leaves scroll gestures to the outer order list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new goods adapter is built on every bind, so a recycled row always shows the goods of
        // the order now bound to it.
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(R.layout.item_edit_order_goods, item.getGoods());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getLayoutPosition is read at tap time, not at bind time, so the reported order
                // index matches the row's current place; position is the goods index within this
                // order.
                if (listener != null)
                    listener.onItemAction(view, holder.getLayoutPosition(), position);
            }
        });
    }

    public void setListener(OrderActionListener orderActionListener) {
        listener = orderActionListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean.DataBean item) {
        bindOrder(helper, item);
    }

    /**
     * Shows one order's goods, each with its title, price with a yuan suffix, quantity as "x" plus
     * the number, and a picture that Glide loads without its fade-in animation.
     */
    class OrderGoodsAdapter extends BaseQuickAdapter<OrderListBean.DataBean.GoodsBean, BaseViewHolder> {

        public OrderGoodsAdapter(int layoutResId, List<OrderListBean.DataBean.GoodsBean> goods) {
            super(layoutResId, goods);
        }

        protected void bindGoods(BaseViewHolder holder, OrderListBean.DataBean.GoodsBean item) {
            holder.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_price, item.getShowprice() + "元")
                    .setText(R.id.tv_num, "x" + item.getNum());
            Glide.with(mContext).load(item.getTitlepic()).dontAnimate().into((ImageView) holder.getView(R.id.iv_title_pic));
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderListBean.DataBean.GoodsBean item) {
            bindGoods(helper, item);
        }
    }

    public interface OrderActionListener {
        /**
         * orderPosition is the outer order row; goodsPosition is the index in that order's goods
         * list.
         */
        void onItemAction(View view, int orderPosition, int goodsPosition);
    }
}
