/*
 * Shows classification entries as list rows; the list library calls convert for each row it binds,
 * and convert passes the item to bindClassify.
 */
package com.zalrara.app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.ClassifyBean;

public class ClassifyAdapter extends BaseQuickAdapter<ClassifyBean.DataBean, BaseViewHolder> {

    public ClassifyAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Sets both the class name and the getAllinfos text on every bind, so a recycled row never
     * keeps text from an earlier entry.
     */
    protected void bindClassify(BaseViewHolder holder, ClassifyBean.DataBean item) {
        holder.setText(R.id.tv_title, item.getClassname())
                .setText(R.id.tv_size, item.getAllinfos());
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean.DataBean item) {
        bindClassify(helper, item);
    }
}
