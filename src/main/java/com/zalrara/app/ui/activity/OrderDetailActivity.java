/*
 * Shows one order read-only: its number, time, status, prices, delivery method, name, phone,
 * address and products, plus shipping company and number when both are present. onCreate sets up
 * the views, then requests the order by the id from the intent and shows a loading dialog that
 * either callback dismisses. onSuccess copies fields from the returned bean into the text views
 * and the product adapter. Long-pressing either shipping field copies its text to the clipboard.
 */
package com.zalrara.app.ui.activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarUtil;
import com.aitangba.swipeback.SwipeBackActivity;
import com.zalrara.app.R;
import com.zalrara.app.adapter.OrderProductAdapter;
import com.zalrara.app.api.OrderDetailApi;
import com.zalrara.app.entity.OrderInfoBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.widget.LoadingDialog;
import com.zalrara.app.utils.Constants;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends SwipeBackActivity implements View.OnClickListener, View.OnLongClickListener,
        OrderDetailApi.OrderDetailCallback {
    /**
     * 返回键
     */
    private ImageView backIcon;
    /**
     * 订单编号TextView
     */
    private TextView orderNumberText;
    /**
     * 订单时间TextView
     */
    private TextView orderTimeText;
    /**
     * 订单状态TextView
     */
    private TextView orderStatusText;
    /**
     * RecyclerView
     */
    private RecyclerView goodsRecycler;
    /**
     * 配送方式TextView
     */
    private TextView psText;
    /**
     * 商品价格TextView
     */
    private TextView goodsPriceText;
    /**
     * 配送费TextView
     */
    private TextView psPriceText;
    /**
     * 订单价格TextView
     */
    private TextView orderPriceText;
    /**
     * 收货人TextView
     */
    private TextView nameText;
    /**
     * 手机号TextView
     */
    private TextView phoneText;
    /**
     * 地址TextView
     */
    private TextView addressText;
    /**
     * 配送公司TextView
     */
    private TextView expressNameText;
    /**
     * 配送编号TextView
     */
    private TextView expressNumberText;
    /**
     * 配送信息布局
     */
    private LinearLayout expressLayout;
    /**
     * 订单商品适配器
     */
    private OrderProductAdapter goodsAdapter;

    /**
     * 初始化View
     */
    private void initViews() {
        backIcon = findViewById(R.id.iv_back);
        orderNumberText = findViewById(R.id.tv_order_number);
        orderTimeText = findViewById(R.id.tv_order_time);
        orderStatusText = findViewById(R.id.tv_order_status);
        goodsRecycler = findViewById(R.id.rv_goods);
        psText = findViewById(R.id.tv_ps);
        goodsPriceText = findViewById(R.id.tv_goods_price);
        psPriceText = findViewById(R.id.tv_ps_price);
        orderPriceText = findViewById(R.id.tv_order_price);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone);
        addressText = findViewById(R.id.tv_address);
        expressNameText = findViewById(R.id.tv_express_name);
        expressNumberText = findViewById(R.id.tv_express_number);
        expressLayout = findViewById(R.id.ll_express);
        backIcon.setOnClickListener(this);
        // Only the two shipping fields get long-click handling, and onLongClick tells them apart
        // by view id.
        expressNameText.setOnLongClickListener(this);
        expressNumberText.setOnLongClickListener(this);
        goodsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the goods list does not scroll separately from its parent.
        goodsRecycler.setNestedScrollingEnabled(false);
        goodsAdapter = new OrderProductAdapter(R.layout.item_order_info_goods);
        goodsRecycler.setAdapter(goodsAdapter);
    }

    /**
     * 加载订单数据
     */
    private void loadOrderDetail() {
        OrderDetailApi.getInstance().loadOrder(getIntent().getStringExtra(Constants.ddIdKey), this);
        // The dialog is shown after the request is started, and whichever callback arrives
        // dismisses it.
        LoadingDialog.getInstance().create(this).show();
    }

    /**
     * 加载订单数据成功回调
     */
    @Override
    public void onSuccess(OrderInfoBean orderInfoBean) {
        LoadingDialog.getInstance().dismiss();
        goodsAdapter.setNewData(orderInfoBean.getProduct());
        orderNumberText.setText(orderInfoBean.getDdno());
        nameText.setText(orderInfoBean.getUserinfo().getTruename());
        orderTimeText.setText(orderInfoBean.getDdtime());
        // Joins three fields with slashes: values A, B and C show as A/B/C.
        orderStatusText.setText(orderInfoBean.getHa() + "/" + orderInfoBean.getOu()
                + "/" + orderInfoBean.getCh());
        psText.setText(orderInfoBean.getPsname());
        // Prices are shown exactly as the bean returns them, with no formatting here.
        psPriceText.setText(orderInfoBean.getPstotal());
        orderPriceText.setText(orderInfoBean.getAlltotal());
        phoneText.setText(orderInfoBean.getUserinfo().getPhone());
        addressText.setText(orderInfoBean.getUserinfo().getAddress());
        goodsPriceText.setText(orderInfoBean.getMytotal());
        // Both company and number must be non-empty. If either is missing, for example a company
        // with no number, the whole shipping block is hidden.
        if (!TextUtils.isEmpty(orderInfoBean.getKdname()) && !TextUtils.isEmpty(orderInfoBean.getKdno())) {
            expressNameText.setText(orderInfoBean.getKdname());
            expressNumberText.setText(orderInfoBean.getKdno());
            expressLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden block takes up no space in the layout.
            expressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载订单数据失败回调
     */
    @Override
    public void onFailure(ApiException e) {
        LoadingDialog.getInstance().dismiss();
        Log.e("OrderDetailActivity", "" + e);
        // Only codes below 500 are shown to the user; higher codes are only logged.
        if (e.getCode() < 500) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击事件回调
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
        loadOrderDetail();
    }

    /**
     * 长按事件回调
     */
    @Override
    public boolean onLongClick(View view) {
        ClipboardManager clipboardManager = null;
        switch (view.getId()) {
            case R.id.tv_express_name:
                // The text copied is whatever the view currently shows, which onSuccess filled in.
                clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(expressNameText.getText());
                Toast.makeText(this, "复制物流公司成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_express_number:
                clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(expressNumberText.getText());
                Toast.makeText(this, "复制物流单号成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Returning true for every view, including unknown ids, marks the long press as handled,
        // so no click follows it.
        return true;
    }
}
