/*
 * Binds delivery addresses into list rows; BaseQuickAdapter calls convert for each visible row,
 * and convert passes the row to bindAddress. One showDelete flag, shared by all rows, switches the
 * delete icon on for edit mode.
 */
package com.zalrara.app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrara.app.R;
import com.zalrara.app.entity.AddressBean;

public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    /**
     * Applies to every row at once, but rows already on screen keep the old state until they are
     * bound again.
     */
    private boolean showDelete;

    public AddressAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Returns this so the caller can chain notifyDataSetChanged().
     */
    public AddressAdapter setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        return this;
    }

    /**
     * One address: label, name, phone and address, a tag on the default one, and iv_delete in
     * edit mode (its taps go to the item-child click listener).
     */
    protected void bindAddress(BaseViewHolder holder, AddressBean item) {
        // Only the exact string "1" marks the default address; null or any other value hides the
        // tag.
        holder.setText(R.id.tv_address_name, item.getAddressname())
                .setText(R.id.tv_name, item.getTruename())
                .setText(R.id.tv_phone, item.getPhone())
                .setText(R.id.tv_address, item.getAddress())
                .setVisible(R.id.tv_default, "1".equals(item.getIsdefault()))
                .setVisible(R.id.iv_delete, showDelete)
                .addOnClickListener(R.id.iv_delete);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        bindAddress(helper, item);
    }
}
