/*
 * Lists the user's saved addresses, lets them add, edit or delete entries, and can also act as a
 * picker that returns one address to its caller. The list is fetched on create, on pull-to-refresh
 * and on every return from AddAddressActivity, and onSuccess stores the result in data and hands
 * it to the adapter. Row taps and delete taps look up entries in that same data list by adapter
 * position, so the two must stay in step. The isNullKey extra decides whether a row tap opens the
 * editor or returns the tapped address.
 */
package com.zalrara.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.views.refresh.MeituanRefreshHeader;
import com.example.views.refresh.SpringView;
import com.zalrara.app.R;
import com.zalrara.app.adapter.AddressAdapter;
import com.zalrara.app.api.AddressModel;
import com.zalrara.app.entity.AddressBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.Constants;
import com.statusbar.util.StatusBarUtil;

import java.util.List;

public class AddresManagerActivity extends SwipeBackActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, SpringView.OnRefreshListener, AddressModel.ListAddressCallback, AddressModel.DeleteCallback {
    private ImageView backLayout;
    private TextView editTv;
    private RecyclerView addressListView;
    private SpringView refreshLayout;
    private AddressAdapter addressAdapter;
    /**
     * Holds the last list received from listAddresses. It is null until the first response and is
     * used to look up the address behind a tapped position.
     */
    private List<AddressBean> data;
    private Button btnAdd;

    private void initViews() {
        backLayout = findViewById(R.id.iv_back);
        editTv = findViewById(R.id.tv_edit);
        btnAdd = findViewById(R.id.btn_add_address);
        addressListView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        backLayout.setOnClickListener(this);
        editTv.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        refreshLayout.setRefreshListener(this);

        refreshLayout.setType(SpringView.Type.FOLLOW);
        refreshLayout.setHeader(new MeituanRefreshHeader(this));

        addressListView.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new AddressAdapter(R.layout.item_address);
        addressAdapter.setOnItemClickListener(this);
        addressAdapter.setOnItemChildClickListener(this);
        addressListView.setAdapter(addressAdapter);
    }

    private void fetchAddressList() {
        AddressModel.getInstance()
                .listAddresses(this);
    }

    /**
     * Called from both the list success and error callbacks so the refresh header stops once a
     * list request ends either way. The null check guards against refreshLayout being unset.
     */
    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e) {
        stopRefresh();
        Log.d("AddresManagerActivity", "e:" + e);
        if (e.getCode() < 500) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Handles the reply to deleteAddress. The position sent with the request comes back here, so
     * the matching row is removed from the adapter without refetching the list.
     */
    @Override
    public void onDeleted(String msg, int position) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT)
                .show();
        addressAdapter.remove(position);
    }

    @Override
    public void onSuccess(List<AddressBean> addressBeans) {
        stopRefresh();
        data = addressBeans;
        addressAdapter.setNewData(data);
    }

    @Override
    public void onRefresh() {
        fetchAddressList();
    }

    /**
     * Refetches regardless of request or result code, so any return from the add or edit screen
     * reloads the list, whether the user saved or backed out.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        fetchAddressList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Toggles edit mode by the current label text. The first tap switches the label and
            // shows delete buttons on the rows, and the next tap hides them again.
            // notifyDataSetChanged redraws rows already on screen.
            case R.id.tv_edit:
                if (editTv.getText()
                        .equals("编辑")) {
                    editTv.setText("完成");
                    addressAdapter.setShowDelete(true)
                            .notifyDataSetChanged();
                } else {
                    editTv.setText("编辑");
                    addressAdapter.setShowDelete(false)
                            .notifyDataSetChanged();
                }
                break;
            case R.id.btn_add_address:
                startActivityForResult(new Intent(this, AddAddressActivity.class).putExtra(Constants.titleKey, "增加收货地址"), 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addres_manager);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
        fetchAddressList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // The address id goes to the server, and the position travels with it so onDeleted
                // knows which row to drop.
                AddressModel.getInstance()
                        .deleteAddress(data.get(position)
                                .getAddressid(), position, this);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Without the selection extra the list edits addresses; with it, the tapped address is returned.
        if (TextUtils.isEmpty(getIntent().getStringExtra(Constants.isNullKey))) {
            startActivityForResult(new Intent(this, AddAddressActivity.class).putExtra(Constants.titleKey, "修改收货地址")
                    .putExtra(Constants.idKey, data.get(position)
                            .getAddressid() + ""), 0);
        } else {
            // In picker mode, result code 200 and the tapped AddressBean under dateKey go back to
            // the caller, and then the list closes.
            setResult(200, new Intent().putExtra(Constants.dateKey, data.get(position)));
            finish();
        }
    }
}
