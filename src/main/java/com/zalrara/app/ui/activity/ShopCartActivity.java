/*
 * Shows the user's shopping cart, a list of groups each holding items, and sends every edit back
 * to the server through CartApi. The cart returned by each successful call is kept in cartBean and
 * drives the adapter, the select-all icon, the settlement button, the shipping hint and the total
 * price. Selection, quantity and deletion changes are all built the same way: walk cartBean, copy
 * each item into entities, serialize the list with Gson and pass it to updateCart with this
 * activity as the callback. A loading dialog is shown while a request runs, and both onSuccess and
 * onFailure dismiss it.
 */
package com.zalrara.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarUtil;
import com.aitangba.swipeback.SwipeBackActivity;
import com.example.views.refresh.MeituanRefreshHeader;
import com.example.views.refresh.SpringView;
import com.google.gson.Gson;
import com.zalrara.app.R;
import com.zalrara.app.adapter.ShopCartAdapter;
import com.zalrara.app.api.CartApi;
import com.zalrara.app.entity.ShopCartBean;
import com.zalrara.app.entity.UpdateShopCartEntity;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.popup.NumberInputPopup;
import com.zalrara.app.ui.widget.LoadingDialog;
import com.zalrara.app.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShopCartActivity extends SwipeBackActivity implements View.OnClickListener, SpringView.OnRefreshListener, ShopCartAdapter.ShopCartItemListener, CartApi.CartCallback, NumberInputPopup.OnNumberConfirmListener {

    private ImageView backButton;
    private TextView titleText;
    private TextView editButton;
    private RecyclerView recyclerView;
    private SpringView refreshLayout;
    private ImageView fullSelectIcon;
    private TextView priceText;
    private Button settlementButton;
    private LinearLayout settlementLayout;
    private TextView deleteText;
    private TextView clearCartText;
    private LinearLayout buttonLayout;

    private ShopCartAdapter adapter;
    /**
     * Quantity popup; setPosition records which item is being edited so onNumberConfirm gets the
     * same group and child back.
     */
    private NumberInputPopup numberPicker;
    /**
     * Last cart received from the server, replaced as a whole on each onSuccess and read by every
     * payload builder; null until the first load returns.
     */
    private ShopCartBean cartBean;

    /**
     * Shared request buffer; every builder clears it before filling it, so it only ever holds one
     * request's items.
     */
    private List<UpdateShopCartEntity> entities;


    /**
     * Binds the views, routes button clicks to onClick and pull-to-refresh to onRefresh, and
     * registers this activity to receive item taps from the adapter.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title_notic);
        editButton = findViewById(R.id.tv_edit);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        fullSelectIcon = findViewById(R.id.iv_full_select);
        priceText = findViewById(R.id.tv_price);
        settlementButton = findViewById(R.id.btn_settlement);
        settlementLayout = findViewById(R.id.ll_settlement);
        deleteText = findViewById(R.id.tv_delete);
        clearCartText = findViewById(R.id.tv_empty);
        buttonLayout = findViewById(R.id.ll_btn);

        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        fullSelectIcon.setOnClickListener(this);
        settlementButton.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        clearCartText.setOnClickListener(this);

        refreshLayout.setRefreshListener(this);
        refreshLayout.setType(SpringView.Type.FOLLOW);
        refreshLayout.setHeader(new MeituanRefreshHeader(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopCartAdapter(R.layout.item_shop_cart);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setListener(this);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.rv_empty, null);

        TextView emptyTextView = emptyView.findViewById(R.id.tv_title);
        emptyTextView.setText("空空如也~");
        // View the adapter displays when the cart has no groups.
        adapter.setEmptyView(emptyView);

        entities = new ArrayList<>();
        numberPicker = new NumberInputPopup(this);
        numberPicker.setListener(this);
    }

    /**
     * Used both on create and on pull-to-refresh; the reply arrives in onSuccess or onFailure.
     */
    private void loadCart() {
        CartApi.getInstance().loadCart(this);
    }

    /**
     * A delete is sent as an update: only checked items go into the payload, each with buynum 0
     * and checked 1, and unchecked items are left out entirely.
     */
    private void deleteChecked() {
        entities.clear();
        for (int i = 0; i < cartBean.getData().size(); i++) {
            for (int j = 0; j < cartBean.getData().get(i).getList().size(); j++) {
                // An item counts as checked when its checked string is non-empty.
                if (!TextUtils.isEmpty(cartBean.getData().get(i).getList().get(j).getChecked())) {
                    UpdateShopCartEntity entity = new UpdateShopCartEntity();
                    entity.setBuynum(0);
                    entity.setId(cartBean.getData().get(i).getList().get(j).getId());
                    entity.setClassid(cartBean.getData().get(i).getList().get(j).getClassid());
                    entity.setChecked(1);
                    entities.add(entity);
                }
            }
        }
        CartApi.getInstance().updateCart(new Gson().toJson(entities), this);
    }

    /**
     * The caller passes the current isAllChecked(), so the state flips: if every item is checked
     * all are sent as 0, otherwise all are sent as 1. For example, three items with two checked
     * gives false, and all three are sent with checked 1.
     */
    private void setAllChecked(boolean isAllChecked) {
        entities.clear();
        for (int i = 0; i < cartBean.getData().size(); i++) {
            for (int j = 0; j < cartBean.getData().get(i).getList().size(); j++) {

                UpdateShopCartEntity entity = new UpdateShopCartEntity();
                entity.setBuynum(cartBean.getData().get(i).getList().get(j).getBuynum());
                entity.setId(cartBean.getData().get(i).getList().get(j).getId());
                entity.setClassid(cartBean.getData().get(i).getList().get(j).getClassid());

                entity.setChecked(isAllChecked ? 0 : 1);
                entities.add(entity);
            }
        }
        CartApi.getInstance().updateCart(new Gson().toJson(entities), this);
    }

    /**
     * Sends the whole cart with only the tapped item's checked flag inverted. If group 0 item 1 is
     * checked it goes out as 0, while every other item keeps its own state mapped to 0 or 1.
     */
    private void toggleItemChecked(int groupPosition, int childPosition) {
        entities.clear();
        for (int i = 0; i < cartBean.getData().size(); i++) {
            for (int j = 0; j < cartBean.getData().get(i).getList().size(); j++) {
                UpdateShopCartEntity entity = new UpdateShopCartEntity();
                entity.setBuynum(cartBean.getData().get(i).getList().get(j).getBuynum());
                entity.setId(cartBean.getData().get(i).getList().get(j).getId());
                entity.setClassid(cartBean.getData().get(i).getList().get(j).getClassid());
                if (groupPosition == i && childPosition == j) {
                    entity.setChecked(TextUtils.isEmpty(cartBean.getData().get(i).getList().get(j).getChecked()) ? 1 : 0);
                } else {
                    entity.setChecked(TextUtils.isEmpty(cartBean.getData().get(i).getList().get(j).getChecked()) ? 0 : 1);
                }
                entities.add(entity);
            }
        }
        CartApi.getInstance().updateCart(new Gson().toJson(entities), this);
    }

    /**
     * Sends the whole cart with the new quantity on the target item only; every other item keeps
     * its current buynum, and all items keep their checked state.
     */
    private void updateBuyNum(int groupPosition, int childPosition, int number) {
        entities.clear();
        for (int i = 0; i < cartBean.getData().size(); i++) {
            for (int j = 0; j < cartBean.getData().get(i).getList().size(); j++) {
                UpdateShopCartEntity entity = new UpdateShopCartEntity();
                entity.setId(cartBean.getData().get(i).getList().get(j).getId());
                entity.setClassid(cartBean.getData().get(i).getList().get(j).getClassid());

                entity.setChecked(TextUtils.isEmpty(cartBean.getData().get(i).getList().get(j).getChecked()) ? 0 : 1);
                if (groupPosition == i && childPosition == j) {
                    entity.setBuynum(number);
                } else {
                    entity.setBuynum(cartBean.getData().get(i).getList().get(j).getBuynum());
                }
                entities.add(entity);
            }
        }
        CartApi.getInstance().updateCart(new Gson().toJson(entities), this);
    }

    /**
     * Confirmation comes first because clearing removes every item; the loading dialog stays up
     * until the cart callback answers.
     */
    private void showClearDialog() {
        new AlertDialog.Builder(this).setTitle("确定要清空购物车吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingDialog.getInstance().create(ShopCartActivity.this).show();
                        CartApi.getInstance().clearCart(ShopCartActivity.this);
                    }
                })
                .show();
    }

    /**
     * Ends the pull-to-refresh animation after any reply, successful or not.
     */
    private void dismissRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Returns true for an empty cart, which is why onSuccess also checks that there is at least
     * one group.
     */
    private boolean isAllChecked() {
        for (int i = 0; i < cartBean.getData().size(); i++) {
            for (int j = 0; j < cartBean.getData().get(i).getList().size(); j++) {
                if (TextUtils.isEmpty(cartBean.getData().get(i).getList().get(j).getChecked())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Decides whether the settlement button is enabled and shows the selected count.
     */
    private boolean hasCheckedItem() {
        for (int i = 0; i < cartBean.getData().size(); i++) {
            for (int j = 0; j < cartBean.getData().get(i).getList().size(); j++) {
                if (!TextUtils.isEmpty(cartBean.getData().get(i).getList().get(j).getChecked())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The local bean is updated first so the row shows the new number at once; notifyItemChanged
     * takes the group index because adapter rows are groups.
     */
    @Override
    public void onNumberConfirm(int number, int groupPosition, int childPosition) {
        cartBean.getData().get(groupPosition).getList().get(childPosition).setBuynum(number);
        adapter.notifyItemChanged(groupPosition);
        updateBuyNum(groupPosition, childPosition, number);
    }

    /**
     * Passes the item's id and class id under the keys that ShopDetailActivity reads in
     * readExtras.
     */
    @Override
    public void onGoodsClick(View view, int groupPosition, int childPosition) {
        startActivityForResult(new Intent(this, ShopDetailActivity.class)
                .putExtra(Constants.idKey, cartBean.getData().get(groupPosition).getList().get(childPosition).getId())
                .putExtra(Constants.classIdKey, cartBean.getData().get(groupPosition).getList().get(childPosition).getClassid()), 0);
    }

    /**
     * Every load, update and clear ends here with a fresh cart, so the whole footer and title are
     * rebuilt from it.
     */
    @Override
    public void onSuccess(ShopCartBean data) {
        LoadingDialog.getInstance().dismiss();
        cartBean = data;
        adapter.setNewData(cartBean.getData());
        dismissRefresh();
        // The icon is green only if every item is checked and at least one group exists; with zero
        // groups isAllChecked is true, but the size check keeps the icon gray.
        fullSelectIcon.setImageResource(isAllChecked() && data.getData().size() > 0 ? R.drawable.hook_green_64 : R.drawable.hook_gray_64);
        settlementButton.setEnabled(hasCheckedItem());
        // The count comes from the server summary, not from counting checked items locally; with
        // nothing checked the label is plain.
        settlementButton.setText(hasCheckedItem() ? "去结算(" + data.getIntro().getSelectednum() + ")" : "去结算");
        titleText.setText(data.getIntro().getFreeps());
        // The hint is hidden when the server sends no text.
        titleText.setVisibility(TextUtils.isEmpty(data.getIntro().getFreeps()) ? View.GONE : View.VISIBLE);
        priceText.setText("￥" + data.getIntro().getTotalmoney());
    }


    @Override
    public void onFailure(ApiException e) {
        LoadingDialog.getInstance().dismiss();
        dismissRefresh();
        Log.e("ShopCartActivity", "e:" + e);
        if (e.getCode() < 500)
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        loadCart();
    }

    /**
     * buyNum is read before the switch, so each case works from the quantity as it was when
     * tapped.
     */
    @Override
    public void onGoodsChildClick(View view, int groupPosition, int childPosition) {

        int buyNum = cartBean.getData().get(groupPosition).getList().get(childPosition).getBuynum();
        switch (view.getId()) {
            case R.id.iv_select:
                toggleItemChecked(groupPosition, childPosition);
                LoadingDialog.getInstance().create(this).show();
                break;
            case R.id.ibtn_reduce://减
                // The quantity never goes below 1 here; at buyNum 1 a toast is shown and no
                // request is sent.
                if (buyNum > 1) {
                    updateBuyNum(groupPosition, childPosition, buyNum - 1);
                    LoadingDialog.getInstance().create(this).show();
                } else {
                    Toast.makeText(this, "最低购买一件哦~", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_number:
                // Opens the number popup seeded with the current quantity; the chosen value comes
                // back through onNumberConfirm.
                numberPicker.setNumber(buyNum)
                        .setPosition(groupPosition, childPosition)
                        .showPopupWindow();
                break;
            case R.id.ibtn_add://加
                // pmaxnum is a string parsed as an integer, so it must hold a decimal number. With
                // buyNum 5 and pmaxnum "5" the add is refused with a stock toast.
                if (buyNum < Integer.valueOf(cartBean.getData().get(groupPosition).getList().get(childPosition).getPmaxnum())) {
                    updateBuyNum(groupPosition, childPosition, buyNum + 1);
                    LoadingDialog.getInstance().create(this).show();
                } else {
                    Toast.makeText(this, "库存不足", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                // Edit mode is tracked only through the button's label. In edit mode the delete
                // and clear buttons replace the settlement bar.
                if (editButton.getText().equals("编辑")) {
                    editButton.setText("完成");
                    buttonLayout.setVisibility(View.VISIBLE);
                    settlementLayout.setVisibility(View.GONE);
                } else {
                    editButton.setText("编辑");
                    buttonLayout.setVisibility(View.GONE);
                    settlementLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_full_select:
                // Before the cart has loaded there is nothing to check or delete
                if (cartBean == null) {
                    break;
                }
                // Passing the current state lets setAllChecked invert it.
                setAllChecked(isAllChecked());
                LoadingDialog.getInstance().create(this).show();
                break;
            case R.id.btn_settlement:
                // Starts order editing without extras.
                startActivityForResult(new Intent(this, EditOrderActivity.class), 0);
                break;
            case R.id.tv_delete:
                if (cartBean == null) {
                    break;
                }
                deleteChecked();
                LoadingDialog.getInstance().create(this).show();
                break;
            case R.id.tv_empty:
                showClearDialog();
                break;
        }
    }

    /**
     * Views are set up before loadCart because the callbacks update them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
        loadCart();
    }
}
