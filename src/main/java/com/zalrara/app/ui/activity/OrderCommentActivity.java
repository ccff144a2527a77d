/*
 * Lets the user give a score and a comment for each product of one order, then sends them all in a
 * single request. onCreate builds the list, then loads the order whose id comes from the intent,
 * and the order's products fill the adapter. The adapter reports each score or text change back,
 * and scoreList and commentList keep the latest value per list position. The submit button does
 * nothing until the order has loaded and every product has a non-empty score and comment. A
 * successful submit shows the server message and closes the screen, while failures from either
 * request go to the shared onFailure.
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
import android.widget.Toast;

import com.statusbar.util.StatusBarUtil;
import com.aitangba.swipeback.SwipeBackActivity;
import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.R;
import com.zalrara.app.adapter.OrderGoodsAdapter;
import com.zalrara.app.api.ListApi;
import com.zalrara.app.api.OrderDetailApi;
import com.zalrara.app.entity.CommentContentEntity;
import com.zalrara.app.entity.OrderInfoBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 写订单评论界面
 */
public class OrderCommentActivity extends SwipeBackActivity implements View.OnClickListener,
        OrderGoodsAdapter.OrderRatingListener, ListApi.ListCallback, OrderDetailApi.OrderDetailCallback {
    /**
     * 返回键
     */
    private ImageView backIcon;
    /**
     * RecyclerView
     */
    private RecyclerView recyclerView;
    /**
     * 提交按钮
     */
    private Button submitButton;
    /**
     * GOODs适配器
     */
    public OrderGoodsAdapter commentAdapter;
    /**
     * 订单信息
     */
    private OrderInfoBean orderInfo;
    /**
     * 评分列表
     */
    private List<CommentContentEntity> scoreList;
    /**
     * 评论列表
     */
    private List<CommentContentEntity> commentList;

    /**
     * 初始化View
     */
    private void initViews() {
        backIcon = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recyclerView);
        submitButton = findViewById(R.id.btn_submit);
        backIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter stays empty until onSuccess hands it the order's products, and its item
        // positions are the indexes later used to look products up in orderInfo.
        commentAdapter = new OrderGoodsAdapter(R.layout.item_order_comment);
        commentAdapter.setRatingListener(this);
        recyclerView.setAdapter(commentAdapter);
        // Created before loadOrder runs, so the change callbacks always have a list to write to.
        scoreList = new ArrayList<>();
        commentList = new ArrayList<>();
    }

    /**
     * 加载订单数据
     */
    private void loadOrder() {
        OrderDetailApi.getInstance().loadOrder(getIntent().getStringExtra(Constants.ddIdKey), this);
    }

    /**
     * 提交评论
     */
    private void submitComments() {
        HttpParams params = new HttpParams();
        params.put("api", "trade/doaction");
        params.put("ddid", orderInfo.getDdid());
        params.put("enews", "RateDd");
        // Each entry adds four keys built from its product id; for example, product id 12 gives
        // rate[saytext][12], rate[pf][12], rate[id][12] and rate[classid][12].
        for (int i = 0; i < commentList.size(); i++) {
            // Every key takes the product id from the entry's own position, not from i, so
            // scoreList and commentList may hold products in different orders. validateInput has
            // already made scoreList at least as long as the product list, which keeps
            // scoreList.get(i) in range.
            params.put("rate[saytext][" + orderInfo.getProduct().get(commentList.get(i).getPosition()).getId() + "]",
                    commentList.get(i).getSayText());
            params.put("rate[pf][" + orderInfo.getProduct().get(scoreList.get(i).getPosition()).getId() + "]",
                    scoreList.get(i).getPf());
            params.put("rate[id][" + orderInfo.getProduct().get(commentList.get(i).getPosition()).getId() + "]",
                    orderInfo.getProduct().get(commentList.get(i).getPosition()).getId() + "");
            params.put("rate[classid][" + orderInfo.getProduct().get(commentList.get(i).getPosition()).getId() + "]",
                    orderInfo.getProduct().get(commentList.get(i).getPosition()).getClassid() + "");
        }
        // The result comes back through onSuccess(String) or onFailure.
        ListApi.getInstance().request(params, this);
    }

    /**
     * 校验输入数据
     */
    private boolean validateInput() {
        // A product that was never touched has no entry, so a list shorter than the product list
        // means something is missing: with 3 products and only 2 scored, 2 < 3 fails here.
        if (scoreList.size() < orderInfo.getProduct().size()) {
            Toast.makeText(this, "评分不能为空，请选择！", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            for (int i = 0; i < scoreList.size(); i++) {
                // An entry can exist with an empty score, so each one is checked as well.
                if (TextUtils.isEmpty(scoreList.get(i).getPf())) {
                    Toast.makeText(this, "评分不能为空，请选择！", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        // Comments get the same two checks. Scores are checked first, and each check returns after
        // its toast, so at most one toast appears per tap.
        if (commentList.size() < orderInfo.getProduct().size()) {
            Toast.makeText(this, "评论不能为空，请选择！", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            for (int i = 0; i < commentList.size(); i++) {
                if (TextUtils.isEmpty(commentList.get(i).getSayText())) {
                    Toast.makeText(this, "评论不能为空，请选择！", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 加载订单成功回调
     */
    @Override
    public void onSuccess(OrderInfoBean orderInfoBean) {
        orderInfo = orderInfoBean;
        // Setting orderInfo is what lets the submit button proceed and lets submitComments map
        // positions to product ids.
        commentAdapter.setNewData(orderInfoBean.getProduct());
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onFailure(ApiException e) {
        Log.e("OrderCommentActivity", "" + e);
        // Only codes below 500 reach the user: for example, 404 shows its message while 500 is
        // only logged.
        if (e.getCode() < 500) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 提交评论成功回调
     */
    @Override
    public void onSuccess(String msg) {
        // Called when the submit request succeeds; the screen closes after the message is shown.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 评分变化回调
     */
    @Override
    public void onRatingChanged(String score, int position) {
        // Removes the earlier entry for this position before adding the new one, so each position
        // keeps only its latest score.
        for (int i = 0; i < scoreList.size(); i++) {
            if (scoreList.get(i).getPosition() == position) {
                scoreList.remove(i);
            }
        }
        CommentContentEntity c = new CommentContentEntity();
        c.setPosition(position);
        c.setPf(score);
        scoreList.add(c);
    }

    /**
     * 评论变化回调
     */
    @Override
    public void onCommentChanged(String text, int position) {
        // Same replace-by-position rule as onRatingChanged, applied to comment text.
        for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i).getPosition() == position) {
                commentList.remove(i);
            }
        }
        CommentContentEntity c = new CommentContentEntity();
        c.setPosition(position);
        c.setSayText(text);
        commentList.add(c);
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
            case R.id.btn_submit:
                // Nothing to rate before the order has loaded
                if (orderInfo != null && validateInput()) {
                    submitComments();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
        // Runs after initViews, because onSuccess writes into the adapter created there.
        loadOrder();
    }
}
