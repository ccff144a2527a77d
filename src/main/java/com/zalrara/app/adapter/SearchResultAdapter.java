/*
 * Binds search results into product rows with a title, size, current and list price, sold count,
 * brand tag and picture. The add-to-cart button is reported through the library's child-click
 * listener.
 */
package com.zalrara.app.adapter;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.SearchBean;

public class SearchResultAdapter extends BaseQuickAdapter<SearchBean.DataBean, BaseViewHolder> {

    public SearchResultAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindSearchResult(BaseViewHolder holder, SearchBean.DataBean item) {
        // The title is parsed as HTML, so markup in it is rendered instead of shown as text.
        holder.setText(R.id.tv_title, Html.fromHtml(item.getTitle()))
                .setText(R.id.tv_size, item.getStandards() + "/" + item.getUnit())
                .setText(R.id.tv_price, TextUtils.isEmpty(item.getPrice()) ? "" : item.getPrice())
                .setText(R.id.tv_tprice, "￥" + item.getTprice())
                .setText(R.id.tv_sold_size, "已售出" + item.getPsalenum() + item.getUnit())
                .setText(R.id.tv_tag, item.getPbrand());
        holder.addOnClickListener(R.id.btn_add_shop);
        TextView tPrice = holder.getView(R.id.tv_tprice);
        // setFlags replaces all of the paint's flags with the strike-through flag, which draws the
        // list price crossed out.
        tPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(mContext).load(item.getThumbnail()).dontAnimate().into((ImageView) holder.getView(R.id.iv_title_pic));
        // When the price is empty, its text is set to "" above and the view is hidden here, so a
        // recycled row shows no old price.
        holder.setVisible(R.id.tv_price, !TextUtils.isEmpty(item.getPrice()));
        holder.setVisible(R.id.tv_tag, true);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean.DataBean item) {
        bindSearchResult(helper, item);
    }
}
