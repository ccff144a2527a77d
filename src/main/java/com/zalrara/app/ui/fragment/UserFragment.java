/*
 * Shows the signed-in user's profile header, favourite/comment/history counts and order-status
 * badges, and routes taps on them to other screens. initData asks LoginStampChecker to check the
 * login, and the checker answers through this fragment's onSuccess or onError callback.
 * Pull-to-refresh and the login-success and logout EventBus messages all run that same check
 * again. On an error that counts as a lost login, onError clears the app's login state and the
 * saved preferences and puts the placeholder logged-out values back on screen. onClick reads the
 * same App login flag to send every entry except settings to LoginActivity while logged out.
 */
package com.zalrara.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.views.refresh.MeituanRefreshHeader;
import com.example.views.refresh.SpringView;
import com.zalrara.app.R;
import com.zalrara.app.api.LoginStampChecker;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.EventBusMessage;
import com.zalrara.app.entity.LoginBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.activity.AddresManagerActivity;
import com.zalrara.app.ui.activity.CollectActivity;
import com.zalrara.app.ui.activity.LoginActivity;
import com.zalrara.app.ui.activity.MyOrderActivity;
import com.zalrara.app.ui.activity.SettingActivity;
import com.zalrara.app.ui.activity.UserSettingActivity;
import com.zalrara.app.ui.activity.WebViewActivity;
import com.zalrara.app.ui.widget.RoundImageView;
import com.zalrara.app.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseFragment implements View.OnClickListener, SpringView.OnRefreshListener, LoginStampChecker.LoginStampCallback {
    //个人中心
    private TextView tvSetting;
    private ImageView ivEyes;
    private RoundImageView civUserPic;
    private TextView tvUserName;
    private TextView tvGroupName;
    private LinearLayout llLogin;
    private TextView tvUserManager;
    private TextView tvCollectCount;
    private LinearLayout llCollect;
    private TextView tvMessageCount;
    private LinearLayout llMessage;
    private TextView tvFootmarkCount;
    private LinearLayout llFootmark;
    private LinearLayout llMyOrder;
    private TextView tvWaitPay;
    private TextView tvWaitSendOut;
    private TextView tvWaitReceiving;
    private TextView tvWaitReplay;
    private TextView tvMyWealth;
    private TextView tvCoupon;
    private TextView tvRecommend;
    private TextView tvLocation;
    private TextView tvMyCollect;
    private TextView tvBrowsingHistory;
    /**
     * Order-count badges beside the four status entries. onSuccess hides each one whose count is
     * zero, and onError hides all four.
     */
    private TextView tvWaitPaySize;
    private TextView tvWaitSendOutSize;
    private TextView tvWaitReceivingSize;
    private TextView tvWaitReplaySize;
    //刷新
    private SpringView springView;

    /**
     * Plain factory with no arguments. No Bundle is attached, so the fragment keeps no state of
     * its own beyond its views.
     */
    public static UserFragment newInstance() {
        return new UserFragment();
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // springView is only assigned in initView. A callback that arrives before the views are
        // bound skips the spinner here instead of throwing.
        if (springView != null) {
            springView.finishRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }


    @Override
    protected void initData() {
        // Every refresh path ends here, and both callbacks start by stopping the pull-to-refresh
        // spinner. Each call starts a new check, so several quick events can produce several
        // callbacks.
        LoginStampChecker.getInstance().checkLoginStamp(this);
    }

    @Override
    public void onSuccess(ResultDataBean<LoginBean> bean) {
        stopRefresh();
        // Every line below dereferences bean.getData(), and the badge lines also dereference
        // getMyorder(). A success result therefore has to carry both objects.
        tvUserName.setText(bean.getData().getShowname());      //用户名
        tvGroupName.setText(bean.getData().getGroupname());      //会员等级
        tvUserManager.setVisibility(View.VISIBLE);              //点击进入账户管理
        tvGroupName.setVisibility(View.VISIBLE);                // 会员等级
        // Concatenating with "" turns the count into a String, so setText never takes its int
        // resource-id overload.
        tvCollectCount.setText(bean.getData().getFavanum() + "");           //收藏
        tvMessageCount.setText(bean.getData().getCommentnum() + "");        //留言
        tvFootmarkCount.setText(bean.getData().getViewrecord() + "");       //足迹
        // Glide.with(this) ties the image request to this fragment's lifecycle. dontAnimate turns
        // off Glide's transition when the image is set on the round view.
        Glide.with(this).load(bean.getData().getUserpic()).dontAnimate().into(civUserPic);
        tvWaitPaySize.setText(bean.getData().getMyorder().getUnpay() + "");//待付款
        tvWaitSendOutSize.setText(bean.getData().getMyorder().getUnshipped() + "");//待发货
        tvWaitReceivingSize.setText(bean.getData().getMyorder().getUntake() + "");//待收货
        tvWaitReplaySize.setText(bean.getData().getMyorder().getUnrate() + "");//待返现/评论
        // A zero count hides the badge and any other value shows it. For example, unpay 0 gives
        // GONE, and unpay 3 gives VISIBLE with the text "3".
        tvWaitPaySize.setVisibility(bean.getData().getMyorder().getUnpay() == 0 ? View.GONE : View.VISIBLE);//待付款
        tvWaitSendOutSize.setVisibility(bean.getData().getMyorder().getUnshipped() == 0 ? View.GONE : View.VISIBLE);//待发货
        tvWaitReceivingSize.setVisibility(bean.getData().getMyorder().getUntake() == 0 ? View.GONE : View.VISIBLE);//待收货
        tvWaitReplaySize.setVisibility(bean.getData().getMyorder().getUnrate() == 0 ? View.GONE : View.VISIBLE);//待返现/评论
    }

    @Override
    public void onError(ApiException e) {
        stopRefresh();
        Log.e("UserFragment", "e:" + e);

        // A lost login is either this exact message text, with surrounding spaces trimmed, or any
        // code below 500, such as 401 or 404. A code of 500 or above with any other message leaves
        // the screen and the login state as they were.
        if (e.getMessage().trim().equals("您还没登录!") || e.getCode() < 500) {
            // Setting isLoggedIn() to false routes every click except settings to LoginActivity in
            // onClick.
            App.getInstance().setLoggedIn(false).setLoginUid("").setToken("");
            // Removes every entry in the Constants.userKey preferences file, not only the login
            // keys, so the stored session is gone along with the in-memory one.
            getActivity().getSharedPreferences(Constants.userKey, Context.MODE_PRIVATE).edit().clear().apply();
            // The header and counters go back to the logged-out look: a login prompt, hidden group
            // name and badges, the default avatar, and "--" for each count.
            tvUserName.setText("登录/注册");
            tvGroupName.setVisibility(View.GONE);
            tvUserManager.setVisibility(View.GONE);
            tvWaitPaySize.setVisibility(View.GONE);
            tvWaitSendOutSize.setVisibility(View.GONE);
            tvWaitReceivingSize.setVisibility(View.GONE);
            tvWaitReplaySize.setVisibility(View.GONE);
            civUserPic.setImageResource(R.drawable.default_login);
            tvCollectCount.setText("--");           //收藏
            tvMessageCount.setText("--");        //留言
            tvFootmarkCount.setText("--");       //足迹
        }
    }

    @Override
    public void onRefresh() {
        //发送个人中心重新刷新消息
        EventBus.getDefault().post(new EventBusMessage(Constants.cartOrderChangedCode, "success"));
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy(). EventBus throws if the same subscriber is registered
        // twice without unregistering in between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        tvSetting = view.findViewById(R.id.tv_setting);
        ivEyes = view.findViewById(R.id.iv_eyes);
        civUserPic = view.findViewById(R.id.civ_user_pic);
        tvUserName = view.findViewById(R.id.tv_user_name);
        tvGroupName = view.findViewById(R.id.tv_group_name);
        llLogin = view.findViewById(R.id.ll_login);
        tvUserManager = view.findViewById(R.id.tv_user_manager);
        tvCollectCount = view.findViewById(R.id.tv_collect);
        llCollect = view.findViewById(R.id.ll_collect);
        tvMessageCount = view.findViewById(R.id.tv_message);
        llMessage = view.findViewById(R.id.ll_message);
        tvFootmarkCount = view.findViewById(R.id.tv_footmark);
        llFootmark = view.findViewById(R.id.ll_footmark);
        llMyOrder = view.findViewById(R.id.ll_my_order);
        tvWaitPay = view.findViewById(R.id.tv_wait_pay);
        tvWaitSendOut = view.findViewById(R.id.tv_wait_send_out);
        tvWaitReceiving = view.findViewById(R.id.tv_wait_receiving);
        tvWaitReplay = view.findViewById(R.id.tv_wait_replay);
        tvMyWealth = view.findViewById(R.id.tv_my_wealth);
        tvCoupon = view.findViewById(R.id.tv_coupon);
        tvRecommend = view.findViewById(R.id.tv_recommend);
        tvLocation = view.findViewById(R.id.tv_location);
        tvMyCollect = view.findViewById(R.id.tv_my_collect);
        tvBrowsingHistory = view.findViewById(R.id.tv_browsing_history);

        tvWaitPaySize = view.findViewById(R.id.tv_wait_pay_size);
        tvWaitSendOutSize = view.findViewById(R.id.tv_wait_send_out_size);
        tvWaitReceivingSize = view.findViewById(R.id.tv_wait_receiving_size);
        tvWaitReplaySize = view.findViewById(R.id.tv_wait_replay_size);

        // All views must be bound here, before any check result comes back, because both callbacks
        // write to these fields.
        springView = view.findViewById(R.id.refreshLayout);
        // Registering this fragment makes a pull gesture call onRefresh, which runs the login
        // check again.
        springView.setRefreshListener(this);
        springView.setType(SpringView.Type.FOLLOW);
        // The refresh header is drawn in the app's main colour, taken from the Activity's
        // resources.
        springView.setHeader(new MeituanRefreshHeader(getActivity(), ContextCompat.getColor(getActivity(), R.color.main)));


        // Every clickable view shares the one onClick, which picks its action from the view id.
        tvSetting.setOnClickListener(this);
        ivEyes.setOnClickListener(this);
        llLogin.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llFootmark.setOnClickListener(this);
        llMyOrder.setOnClickListener(this);
        tvWaitPay.setOnClickListener(this);
        tvWaitSendOut.setOnClickListener(this);
        tvWaitReceiving.setOnClickListener(this);
        tvWaitReplay.setOnClickListener(this);
        tvMyWealth.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        tvRecommend.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvMyCollect.setOnClickListener(this);
        tvBrowsingHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Settings opens without a login. Every other entry requires isLoggedIn() to be true and
        // otherwise opens LoginActivity.
        if (v.getId() == R.id.tv_setting) {
            startActivityForResult(new Intent(getActivity(), SettingActivity.class), 0);
        } else if (App.getInstance().isLoggedIn()) {
            // A view id with no case here, such as iv_eyes, does nothing while logged in but opens
            // LoginActivity while logged out.
            switch (v.getId()) {
                case R.id.tv_coupon: //优惠券
                    // Each web entry opens the same WebViewActivity and chooses the page through
                    // the pagename query parameter in the URL extra.
                    startActivityForResult(new Intent(getActivity(), WebViewActivity.class).putExtra(Constants.urlKey, "http://www.shop.example/e/appapi/router/?pagename=precode"), 0);
                    break;
                case R.id.ll_collect:  //收藏
                    startActivityForResult(new Intent(getActivity(), CollectActivity.class), 0);
                    break;
                case R.id.ll_login:  //个人信息
                    startActivityForResult(new Intent(getActivity(), UserSettingActivity.class), 0);
                    break;
                case R.id.ll_message: //留言
                    startActivityForResult(new Intent(getActivity(), WebViewActivity.class).putExtra(Constants.urlKey, "http://www.shop.example/e/appapi/router/?pagename=message"), 0);
                    break;
                case R.id.ll_footmark://足迹
                    startActivityForResult(new Intent(getActivity(), WebViewActivity.class).putExtra(Constants.urlKey, "http://www.shop.example/e/appapi/router/?pagename=viewrecord"), 0);
                    break;
                case R.id.ll_my_order: //我的订单
                    // Constants.classIdKey picks the order list to show. The main order entry
                    // passes 0, and the four status entries below pass 1 to 4 in the same order as
                    // their badges.
                    startActivityForResult(new Intent(getActivity(), MyOrderActivity.class).putExtra(Constants.classIdKey, 0), 0);
                    break;
                case R.id.tv_wait_pay://待付款
                    startActivityForResult(new Intent(getActivity(), MyOrderActivity.class).putExtra(Constants.classIdKey, 1), 0);
                    break;
                case R.id.tv_wait_send_out://待发货
                    startActivityForResult(new Intent(getActivity(), MyOrderActivity.class).putExtra(Constants.classIdKey, 2), 0);
                    break;
                case R.id.tv_wait_receiving: //待收货
                    startActivityForResult(new Intent(getActivity(), MyOrderActivity.class).putExtra(Constants.classIdKey, 3), 0);
                    break;
                case R.id.tv_wait_replay: //待返现/评论
                    startActivityForResult(new Intent(getActivity(), MyOrderActivity.class).putExtra(Constants.classIdKey, 4), 0);
                    break;
                case R.id.tv_my_wealth: //我的资产
                    startActivityForResult(new Intent(getActivity(), WebViewActivity.class).putExtra(Constants.urlKey, "http://www.shop.example/e/appapi/router/?pagename=wallet"), 0);
                    break;
                case R.id.tv_recommend://推荐返利
                    startActivityForResult(new Intent(getActivity(), WebViewActivity.class).putExtra(Constants.urlKey, "http://www.shop.example/e/appapi/router/?pagename=myaffiliate"), 0);
                    break;
                case R.id.tv_location: //地址管理
                    startActivityForResult(new Intent(getActivity(), AddresManagerActivity.class), 0);
                    break;
                case R.id.tv_my_collect://收藏
                    // This opens the same screen as the ll_collect counter above, just as the
                    // browsing-history entry opens the same page as the footprint counter.
                    startActivityForResult(new Intent(getActivity(), CollectActivity.class), 0);
                    break;
                case R.id.tv_browsing_history://足迹
                    startActivityForResult(new Intent(getActivity(), WebViewActivity.class).putExtra(Constants.urlKey, "http://www.shop.example/e/appapi/router/?pagename=viewrecord"), 0);
                    break;
            }
        } else {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
        }
    }


    /**
     * MAIN delivery runs the handler on the UI thread, so initData's results can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage message) {
        // Login success and logout both simply run the check again. Whether it succeeds or fails
        // then decides whether the profile or the logged-out placeholders are shown.
        if (message.getCode() == Constants.loginSuccessCode) {
            initData();
        } else if (message.getCode() == Constants.logoutCode) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the subscription added in onCreate(), so events stop reaching this fragment once it has
        // gone through onDestroy().
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
