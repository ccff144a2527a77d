/*
 * Shows brand chips for a filter screen and keeps a list of selected brand ids that sets each
 * chip's colors. toggleSelection and clearSelection change the selection and redraw the whole
 * list. joinSelectedBids turns the selection into one comma-separated string.
 */
package com.zalrara.app.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.ScreenBrandBean;

import java.util.ArrayList;
import java.util.List;

public class ScreenBrandAdapter extends BaseQuickAdapter<ScreenBrandBean, BaseViewHolder> {

    /**
     * Selected ids, in the order they were first chosen. toggleSelection never adds a duplicate,
     * but getSelectedBids returns this same list, so changes made through it skip the redraw.
     */
    private List<String> selectedBids = new ArrayList<>();

    public ScreenBrandAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void clearSelection() {
        selectedBids.clear();
        notifyDataSetChanged();
    }

    protected void bindBrand(BaseViewHolder holder, ScreenBrandBean item) {
        holder.setText(R.id.tv_title, item.getBname());
        // Selected brands get white text on the green background; the others get the noSelect
        // color on light gray.
        holder.setTextColor(R.id.tv_title, isSelected(item.getBid())
                ? ContextCompat.getColor(mContext, R.color.white)
                : ContextCompat.getColor(mContext, R.color.noSelect));
        holder.setBackgroundRes(R.id.tv_title, isSelected(item.getBid())
                ? R.drawable.green_radius_5
                : R.drawable.gray_f3_radius_5);
    }

    public boolean isSelected(String bid) {
        return getSelectedBids().contains(bid);
    }

    public List<String> getSelectedBids() {
        return selectedBids;
    }

    public void toggleSelection(String bid) {
        if (selectedBids.contains(bid)) {
            selectedBids.remove(bid);
            notifyDataSetChanged();
        } else {
            selectedBids.add(bid);
            notifyDataSetChanged();
        }
    }

    public String joinSelectedBids() {
        StringBuilder sb = new StringBuilder();
        // Commas go only between ids: ["3","7","9"] gives "3,7,9", a single id gives just that id,
        // and an empty selection gives "".
        for (int i = 0; i < selectedBids.size(); i++) {
            if (i == selectedBids.size() - 1) {
                sb.append(selectedBids.get(i));
            } else {
                sb.append(selectedBids.get(i) + ",");
            }
        }
        return sb.toString();
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenBrandBean item) {
        bindBrand(helper, item);
    }
}
