/*
 * Loads payment details for the order id in the intent, lists the pay types and lets the user pay.
 * onSuccess stores the returned PayBean, which the pay button, the pay type list and
 * getSelectedPayId all read. Until it arrives the list is empty and pay() does nothing. A tap on a
 * pay type rewrites the checked field of all pay types and redraws the list. The pay button looks
 * up the first checked pay type and takes one of three branches: two SDK calls that receive a sign
 * from the pay type list, or a balance payment through PayApi. Each branch has a callback that
 * finishes the activity.
 */
package com.zalrara.app.ui.activity;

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

import com.statusbar.util.StatusBarUtil;
import com.aitangba.swipeback.SwipeBackActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrara.app.R;
import com.zalrara.app.adapter.PayTypeAdapter;
import com.zalrara.app.api.PayApi;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.PayBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.widget.LoadingDialog;
import com.zalrara.app.utils.Constants;

/**
 * 支付界面
 */
public class PayActivity extends SwipeBackActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, PayApi.PayCallback {
    /**
     * 返回键
     */
    private ImageView backIcon;
    /**
     * 订单编号TextView
     */
    private TextView orderNumberText;
    /**
     * 价格TextView
     */
    private TextView priceText;
    /**
     * 支付方式RecyclerView
     */
    private RecyclerView payTypeRecycler;
    /**
     * 支付按钮
     */
    private Button payButton;
    /**
     * 支付数据Bean类
     */
    private PayBean payBean;
    /**
     * 支付方式适配器
     */
    private PayTypeAdapter payTypeAdapter;

    /**
     * 启动SDK支付
     */
    private void startSdkPay(String orderInfo) {
        // Of the four callbacks given to a_2, only the no-argument a() finishes the activity;
        // a(int), b() and c() only show a toast, so the screen stays open.
        com.tsy.sdk.pay.a.a_2 aliPay = new com.tsy.sdk.pay.a.a_2(this, orderInfo,
                new com.tsy.sdk.pay.a.a_2.a_3() {
            @Override
            public void a() {
                Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void a(int code) {
                switch (code) {
                    case 1:
                        Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void b() {
                Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void c() {
                Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
            }
        });
        aliPay.a();
    }

    /**
     * 启动微信SDK支付
     */
    private void startWeChatPay(String orderInfo) {
        // The static a is given the application context rather than the activity, and it is called
        // before a() on the next line.
        com.tsy.sdk.pay.weixin.a_2.a(getApplicationContext(), "");
        // Only the no-argument a() finishes the activity. a(int) shows a toast for codes 1 to 3
        // and does nothing for any other code, and b() only shows a toast.
        com.tsy.sdk.pay.weixin.a_2.a().a(orderInfo, new com.tsy.sdk.pay.weixin.a_2.a_3() {
            @Override
            public void a() {
                Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void a(int code) {
                switch (code) {
                    case 1:
                        Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void b() {
                Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initViews() {
        backIcon = findViewById(R.id.iv_back);
        orderNumberText = findViewById(R.id.tv_order_number);
        priceText = findViewById(R.id.tv_price);
        payTypeRecycler = findViewById(R.id.rv_pay_type);
        payButton = findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        payTypeRecycler.setLayoutManager(new LinearLayoutManager(this));
        payTypeAdapter = new PayTypeAdapter(R.layout.item_pay_type);
        // Item taps go to onItemClick, which edits the checked fields on payBean's pay types.
        payTypeAdapter.setOnItemClickListener(this);
        payTypeRecycler.setAdapter(payTypeAdapter);
    }

    /**
     * 加载支付数据
     */
    private void loadPayInfo() {
        // The dialog is shown before the request starts, and both callbacks dismiss it.
        LoadingDialog.getInstance().create(this).show();
        PayApi.getInstance().loadPayInfo(getIntent().getStringExtra(Constants.ddIdKey), this);
    }

    /**
     * 支付
     */
    private void pay() {
        // A tap before onSuccess, or while logged out, does nothing and shows no message.
        if (App.getInstance().isLoggedIn() && payBean != null) {
            // getSelectedPayId reads payBean, so it has to run after the null check above.
            String payId = getSelectedPayId();
            if (payId.trim().equals("")) {
                // This branch passes the sign of the first pay type in the list, not the sign of
                // the selected one.
                startSdkPay(payBean.getPaytype().get(0).getSign());
            } else if (payId.trim().equals("")) {
                // The balance branch sends the order id, the selected payId and the token from the
                // intent, and its result arrives at onPayResult.
                PayApi.getInstance().payByBalance(getIntent().getStringExtra(Constants.ddIdKey), payId,
                        getIntent().getStringExtra(Constants.ddTokenKey), this);
            } else if (payId.trim().equals("")) {
                // This branch reads the pay type at index 2, so the list needs at least three
                // entries.
                startWeChatPay(payBean.getPaytype().get(2).getSign());
            }
        }
    }

    /**
     * 获取所选支付方式payId
     */
    private String getSelectedPayId() {
        String payId = "";
        // Stops at the first pay type whose checked field is non-empty. If none has one, payId
        // keeps its initial value.
        for (int i = 0; i < payBean.getPaytype().size(); i++) {
            if (!TextUtils.isEmpty(payBean.getPaytype().get(i).getChecked())) {
                payId = payBean.getPaytype().get(i).getPayid();
                break;
            }
        }
        return payId;
    }


    /**
     * 加载支付数据成功回调
     */
    @Override
    public void onSuccess(PayBean payBean) {
        LoadingDialog.getInstance().dismiss();
        this.payBean = payBean;
        payTypeAdapter.setNewData(payBean.getPaytype());
        // Appending turns the total into text, so setText receives a CharSequence whatever type
        // getPaytotal returns.
        priceText.setText(payBean.getPaytotal() + "");
        // The order number comes only from the first ddinfo entry.
        orderNumberText.setText(payBean.getDdinfo().get(0).getDdno());
    }

    /**
     * 加载支付数据失败回调
     */
    @Override
    public void onFailure(ApiException e) {
        LoadingDialog.getInstance().dismiss();
        Log.e("", "" + e);
        // Codes below 500 show their message; higher codes are only logged.
        if (e.getCode() < 500) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 余额支付结果回调
     */
    @Override
    public void onPayResult(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Closes the screen once the balance result arrives, whatever the message says.
        finish();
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
            case R.id.btn_pay:
                pay();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
        loadPayInfo();
    }

    /**
     * RecyclerView item点击事件回调
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The adapter holds no items until onSuccess, so any tap here comes after payBean is set.
        // Every pay type's checked field is rewritten before the tapped one is set.
        for (int j = 0; j < payBean.getPaytype().size(); j++) {
            payBean.getPaytype().get(j).setChecked("");
        }
        payBean.getPaytype().get(i).setChecked("");
        // The whole list is redrawn because more than one row may have changed.
        payTypeAdapter.notifyDataSetChanged();
    }
}
