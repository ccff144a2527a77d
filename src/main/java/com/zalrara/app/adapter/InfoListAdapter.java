/*
 * Binds news rows from InfoListBean.DataBean. convert only forwards to bindNews, which fills the
 * text fields and starts the picture load.
 */
package com.zalrara.app.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.InfoListBean;

public class InfoListAdapter extends BaseQuickAdapter<InfoListBean.DataBean, BaseViewHolder> {

    public InfoListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * One news row: picture, title, date and read count, in the news detail's formats.
     */
    protected void bindNews(BaseViewHolder holder, InfoListBean.DataBean item) {
        // onclick is shown as the read count after the 浏览： label, e.g. "浏览：25"; newstime is shown
        // exactly as delivered.
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getNewstime())
                .setText(R.id.tv_read_num, "浏览：" + item.getOnclick());
        // The picture loads without Glide's fade, matching the other list adapters.
        Glide.with(mContext).load(item.getTitlepic()).dontAnimate().into((ImageView) holder.getView(R.id.iv_title_pic));
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoListBean.DataBean item) {
        bindNews(helper, item);
    }
}
