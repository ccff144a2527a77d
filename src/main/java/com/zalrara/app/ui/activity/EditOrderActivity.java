/*
 * Shows the checkout form for an order: it loads order info from OrderModel and fills the goods
 * list, the shipping list, the delivery address and the total. The user can pick an address, a
 * coupon, a shipping method and a note per product entry before submitting. Results come back
 * through the OrderCallback methods on this activity. onInfo stores the order info that every
 * later step reads, and onSubmitted hands the new order to the payment screen. Address and coupon
 * picks return through onActivityResult, which updates the address, precode and the shown price.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarUtil;
import com.aitangba.swipeback.SwipeBackActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.R;
import com.zalrara.app.adapter.EditOrderAdapter;
import com.zalrara.app.adapter.ExpressAdapter;
import com.zalrara.app.api.OrderModel;
import com.zalrara.app.entity.AddressBean;
import com.zalrara.app.entity.EditOrderInfoBean;
import com.zalrara.app.entity.SubmitOrderBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.Constants;

import java.math.BigDecimal;

/**
 * desc   : 提交订单
 */

public class EditOrderActivity extends SwipeBackActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener, EditOrderAdapter.EditOrderListener, OrderModel.OrderCallback {
    private ImageView ivBack;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private LinearLayout llAddress;
    private LinearLayout llAddAddress;
    private RecyclerView rvGoods;
    private RecyclerView rvPs;
    private TextView tvCoupon;
    private TextView tvPrice;
    private Button btnSubmitOrder;

    /**
     * Set only by onInfo. The shipping, goods and submit handlers all read it, so they work only
     * after the order info has loaded.
     */
    private EditOrderInfoBean orderInfo;
    private EditOrderAdapter goodsAdapter;
    private ExpressAdapter psAdapter;
    /**
     * Created empty in initView, then replaced by the loaded default address or by a picked one.
     * submitOrder sends its addressid.
     */
    private AddressBean address;

    /**
     * Holds one note per product entry. onInfo sizes it and onNoteChanged fills it at the entry's
     * position. Notes never set stay null and are sent as empty strings.
     */
    private String[] remarks;
    /**
     * The coupon code chosen on the coupon page. It stays empty when none is picked and is sent as
     * is.
     */
    private String precode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_order);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initView();
        // initView must run first so that onInfo finds the views and adapters ready.
        loadOrderInfo();
    }

    private void loadOrderInfo() {
        OrderModel.getInstance().getOrderInfo(this);
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_addess);
        llAddress = findViewById(R.id.ll_address);
        llAddAddress = findViewById(R.id.ll_add_address);
        rvGoods = findViewById(R.id.rv_goods);
        rvPs = findViewById(R.id.rv_ps);
        tvCoupon = findViewById(R.id.tv_coupon);
        tvPrice = findViewById(R.id.tv_price);
        btnSubmitOrder = findViewById(R.id.btn_submit_order);

        ivBack.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llAddAddress.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        btnSubmitOrder.setOnClickListener(this);

        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        rvGoods.setNestedScrollingEnabled(false);
        goodsAdapter = new EditOrderAdapter(R.layout.item_edit_order);
        goodsAdapter.setListener(this);
        rvGoods.setAdapter(goodsAdapter);

        rvPs.setLayoutManager(new LinearLayoutManager(this));
        rvPs.setNestedScrollingEnabled(false);
        psAdapter = new ExpressAdapter(R.layout.item_edit_order_ps);
        psAdapter.setOnItemChildClickListener(this);
        rvPs.setAdapter(psAdapter);

        address = new AddressBean();
    }

    /**
     * Builds the form for the trade/makeShopOrder call. For an order with two product entries it
     * adds remarks[0], remarks[1], psid[0] and psid[1], and every psid slot gets the same selected
     * shipping id.
     */
    private void submitOrder() {
        HttpParams params = new HttpParams();
        params.put("api", "trade/makeShopOrder");
        params.put("addressid", address.getAddressid());
        params.put("precode", precode);

        for (int i = 0; i < remarks.length; i++) {
            params.put("remarks[" + i + "]", remarks[i] == null ? "" : remarks[i]);
            params.put("psid[" + i + "]", getSelectedPsid());
        }
        OrderModel.getInstance().submitOrder(params, this);
    }

    /**
     * Returns the psid of the first shipping option whose checked flag is non-empty, or an empty
     * string when none is checked.
     */
    private String getSelectedPsid() {
        for (int i = 0; i < orderInfo.getKuaidi().size(); i++) {
            if (!TextUtils.isEmpty(orderInfo.getKuaidi().get(i).getChecked())) {
                return orderInfo.getKuaidi().get(i).getPsid();
            }
        }
        return "";
    }

    private void refreshAddressView() {
        // a Boolean address means no address is saved yet
        if (orderInfo.getAddress() instanceof Boolean) {
            llAddAddress.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            // Serializes the loosely typed address back to JSON and parses it as AddressBean, so
            // its fields can be read by name.
            address = gson.fromJson(gson.toJson(orderInfo.getAddress()), AddressBean.class);
            tvName.setText(address.getTruename());
            tvPhone.setText(address.getPhone());
            tvAddress.setText(address.getAddress());
            llAddAddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_address:
                // Request code 200 is matched in onActivityResult, which expects the picked
                // address under dateKey.
                startActivityForResult(new Intent(this, AddresManagerActivity.class)
                        .putExtra(Constants.isNullKey, Constants.isNullKey), 200);
                break;
            case R.id.ll_add_address:
                startActivityForResult(new Intent(this, AddresManagerActivity.class)
                        .putExtra(Constants.isNullKey, Constants.isNullKey), 200);
                break;
            case R.id.tv_coupon:
                // The coupon page answers with result code 300, which onActivityResult handles.
                startActivityForResult(new Intent(this, WebViewActivity.class)
                        .putExtra(Constants.urlKey, "http://www.shop.example/e/appapi/router/?pagename=precode/select"), 0);
                break;
            case R.id.btn_submit_order:
                // Nothing to submit before the order info has loaded
                if (orderInfo != null) {
                    submitOrder();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Keeps a single selection: every option is cleared, then only the tapped one is marked.
        // The list is then redrawn to show the change.
        for (int i = 0; i < orderInfo.getKuaidi().size(); i++) {
            orderInfo.getKuaidi().get(i).setChecked("");
        }
        orderInfo.getKuaidi().get(position).setChecked("checked");
        psAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGoodsClick(View view, int shopPosition, int goodsPosition) {
        // shopPosition picks the product entry, and goodsPosition picks the item inside that
        // entry's list.
        startActivityForResult(new Intent(this, ShopDetailActivity.class)
                .putExtra(Constants.idKey, orderInfo.getProduct().get(shopPosition).getList().get(goodsPosition).getId())
                .putExtra(Constants.classIdKey, orderInfo.getProduct().get(shopPosition).getList().get(goodsPosition).getClassid()), 0);
    }

    @Override
    public void onInfo(EditOrderInfoBean info) {
        // Sized to the number of product entries, so onNoteChanged and submitOrder share the same
        // indexes.
        remarks = new String[info.getProduct().size()];
        orderInfo = info;
        // Shows the full total. A coupon pick later replaces this text with the reduced amount.
        tvPrice.setText("" + orderInfo.getIntro().getTotalmoney());
        goodsAdapter.setNewData(orderInfo.getProduct());
        psAdapter.setNewData(orderInfo.getKuaidi());
        refreshAddressView();
    }

    @Override
    public void onSubmitted(SubmitOrderBean submitted) {
        // Opens payment with the new order id and pay token, then closes this form so that back
        // does not return to the submitted order.
        startActivityForResult(new Intent(this, PayActivity.class)
                .putExtra(Constants.ddIdKey, submitted.getDdid())
                .putExtra(Constants.ddTokenKey, submitted.getPaytoken()), 0);
        finish();
    }

    @Override
    public void onError(ApiException e) {
        Log.e("EditOrderActivity", "e:" + e);
        // Codes below 500 are shown to the user; 500 and above are only logged.
        if (e.getCode() < 500) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNoteChanged(String note, int position) {
        remarks[position] = note;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an address pick, where request and result are both 200, updates the address views.
        // It also swaps the add-address row for the address row.
        if (requestCode == 200 && resultCode == 200) {
            address = (AddressBean) data.getSerializableExtra(Constants.dateKey);
            tvName.setText(address.getTruename());
            tvPhone.setText(address.getPhone());
            tvAddress.setText(address.getAddress());
            llAddAddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
        } else if (resultCode == 300) {
            precode = data.getStringExtra(Constants.codeKey);
            tvCoupon.setText(data.getStringExtra(Constants.nameKey) + "(" + data.getDoubleExtra(Constants.moneyKey, 0) + ")");
            // The price is recomputed from the loaded total, not from the shown text, so a second
            // coupon replaces the first rather than stacking. For example, a total of 59.9 with a
            // coupon of 10 gives 49.9, rounded half up to two places. A coupon of 70 gives -10.1,
            // which is shown as 0.
            double totalMoney = orderInfo.getIntro().getTotalmoney() - data.getDoubleExtra(Constants.moneyKey, 0);
            double money = new BigDecimal(totalMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            tvPrice.setText(totalMoney < 0 ? "0" : "" + money);
        }
    }
}
