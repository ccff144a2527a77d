/*
 * Rows for rating the goods of an order. Each row keeps a star score and a comment per goods
 * position, held in the adapter so recycled rows get their own values back. Star changes go into
 * ratings, comment edits go into a RowTextStore, and both are passed to one OrderRatingListener
 * with the position.
 */
package com.zalrara.app.adapter;

import android.util.SparseArray;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.OrderInfoBean;

public class OrderGoodsAdapter extends BaseQuickAdapter<OrderInfoBean.ProductBean, BaseViewHolder> {

    private OrderRatingListener listener;
    /**
     * What was entered per goods position, put back when a recycled row is bound again.
     */
    private SparseArray<Float> ratings = new SparseArray<>();
    private RowTextStore comments = new RowTextStore() {
        @Override
        void onChanged(String text, int position) {
            // Called only for edits made after binding, since the stored comment is restored
            // before the watcher is attached.
            if (listener != null)
                listener.onCommentChanged(text, position);
        }
    };

    public OrderGoodsAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * One goods row to rate: title, a star rating and a comment field. Changes are reported with
     * the goods' position in the order's product list. The old watcher of a recycled row is
     * removed first, so a row reports only for the goods it shows.
     */
    protected void bindGoods(BaseViewHolder holder, OrderInfoBean.ProductBean item) {
        final int position = getData().indexOf(item);
        // Price and count share one field; price 9.9 and buynum 3 give "9.9元 x3".
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_price, item.getPrice() + "元 x" + item.getBuynum());
        RatingBar ratingBar = holder.getView(R.id.rb_score);
        // Removing the old listener before setRating keeps the restore from being reported as a
        // change, either for this goods or for the one the row showed before.
        ratingBar.setOnRatingBarChangeListener(null);
        // Goods not rated yet start at 0 stars.
        ratingBar.setRating(ratings.get(position, 0f));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // Stored even when no listener is set, so the value comes back when the row is
                // rebound.
                ratings.put(position, rating);
                // The float rating is cut to an int before it becomes text, e.g. 3.5 is reported
                // as "3".
                if (listener != null)
                    listener.onRatingChanged(String.valueOf((int) rating), position);
            }
        });
        comments.bind(holder.getView(R.id.et_comment), position);
    }

    public void setRatingListener(OrderRatingListener orderRatingListener) {
        listener = orderRatingListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoBean.ProductBean item) {
        bindGoods(helper, item);
    }

    /**
     * score is the number of stars as text ("1".."5"); position indexes the order's products.
     */
    public interface OrderRatingListener {
        void onRatingChanged(String score, int position);

        void onCommentChanged(String text, int position);
    }
}
