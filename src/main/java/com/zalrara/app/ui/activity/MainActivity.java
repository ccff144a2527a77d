/*
 * Hosts the app's main screen: four fragment pages in a swipeable pager under a bottom tab bar,
 * plus a cart entry with a count badge. Tapping a tab and swiping a page both go through
 * selectTab, so the bar's highlight follows the visible page. The cart count is requested from
 * CartApi once on create and again whenever an EventBus message reports login, logout or a cart or
 * order change. Each result updates the badge and is passed on to the classify page. The back key
 * exits only when pressed twice within two seconds.
 */
package com.zalrara.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarUtil;
import com.zalrara.app.R;
import com.zalrara.app.adapter.PagerFragmentAdapter;
import com.zalrara.app.api.CartApi;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.EventBusMessage;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.fragment.ClassifyFragment;
import com.zalrara.app.ui.fragment.HomeFragment;
import com.zalrara.app.ui.fragment.NewsFragment;
import com.zalrara.app.ui.fragment.UserFragment;
import com.zalrara.app.ui.widget.MyViewPagers;
import com.zalrara.app.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for page changes, tab clicks and cart-count results, so every
 * one of those callbacks runs on this instance.
 */
public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, CartApi.CartCountCallback {

    private MyViewPagers viewPager;
    private LinearLayout homeLayout, classifyLayout, informationLayout, userLayout;
    private RelativeLayout shopCartLayout;
    private ImageView homeIcon, classifyIcon, informationIcon, userIcon;
    private TextView homeText, classifyText, informationText, userText, shopCartSizeText;
    /**
     * Set in initViewPager and kept so that each cart count can be pushed to that page. The
     * callbacks check it for null before using it.
     */
    public ClassifyFragment classifyFragment;
    /**
     * Starts at 0, so the first back press is always far more than two seconds after it and only
     * shows the toast.
     */
    private long lastBackPressedTime;

    /**
     * Needs setContentView to have run first. The four tab areas and the cart area all report to
     * onClick, which tells them apart by view id.
     */
    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        homeIcon = findViewById(R.id.iv_home);
        homeText = findViewById(R.id.tv_home);
        homeLayout = findViewById(R.id.ll_home);
        classifyIcon = findViewById(R.id.iv_classify);
        classifyText = findViewById(R.id.tv_classify);
        classifyLayout = findViewById(R.id.ll_classify);
        shopCartLayout = findViewById(R.id.rl_shop_cart);
        shopCartSizeText = findViewById(R.id.tv_shop_cart_size);
        informationIcon = findViewById(R.id.iv_information);
        informationText = findViewById(R.id.tv_information);
        informationLayout = findViewById(R.id.ll_information);
        userIcon = findViewById(R.id.iv_user);
        userText = findViewById(R.id.tv_user);
        userLayout = findViewById(R.id.ll_user);
        homeLayout.setOnClickListener(this);
        classifyLayout.setOnClickListener(this);
        informationLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        shopCartLayout.setOnClickListener(this);
        initViewPager();
    }

    private void requestCartCount() {
        CartApi.getInstance().loadCartCount(this);
    }

    /**
     * Greys out all four tabs, then highlights only the chosen one. A position outside 0..3 leaves
     * every tab grey.
     */
    private void selectTab(int position) {

        resetTabIcons();

        switch (position) {
            case 0:
                homeIcon.setImageResource(R.drawable.tab_home);
                homeText.setTextColor(getResources().getColor(R.color.main));
                break;
            case 1:
                classifyIcon.setImageResource(R.drawable.tab_classify);
                classifyText.setTextColor(getResources().getColor(R.color.main));
                break;
            case 2:
                informationIcon.setImageResource(R.drawable.tab_information);
                informationText.setTextColor(getResources().getColor(R.color.main));
                break;
            case 3:
                userIcon.setImageResource(R.drawable.tab_user);
                userText.setTextColor(getResources().getColor(R.color.main));
                break;
        }
    }

    /**
     * The order of fragmentList sets the page index that selectTab and onClick use: 0 home, 1
     * classify, 2 news, 3 user. The titles follow the same order.
     */
    private void initViewPager() {
        List<String> titleList = new ArrayList<>();
        titleList.add("首页");
        titleList.add("分类");
        titleList.add("资讯");
        titleList.add("我的");

        List<Fragment> fragmentList = new ArrayList<>();
        classifyFragment = ClassifyFragment.newInstance();
        fragmentList.add(HomeFragment.newInstance());
        fragmentList.add(classifyFragment);
        fragmentList.add(NewsFragment.newInstance());
        fragmentList.add(UserFragment.newInstance());

        // There are four pages, so a limit of 4 keeps every page alive rather than rebuilding it
        // when the user moves away and back.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList));
    }

    /**
     * The "_s" drawables with gray_6 text are the unselected look here; selectTab overwrites one
     * tab with the main colour.
     */
    private void resetTabIcons() {
        homeIcon.setImageResource(R.drawable.tab_home_s);
        homeText.setTextColor(getResources().getColor(R.color.gray_6));
        classifyIcon.setImageResource(R.drawable.tab_classify_s);
        classifyText.setTextColor(getResources().getColor(R.color.gray_6));
        informationIcon.setImageResource(R.drawable.tab_information_s);
        informationText.setTextColor(getResources().getColor(R.color.gray_6));
        userIcon.setImageResource(R.drawable.tab_user_s);
        userText.setTextColor(getResources().getColor(R.color.gray_6));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        // Registered before the first request, and unregistered in onDestroy so the bus holds no
        // reference to a finished activity.
        EventBus.getDefault().register(this);
        initViews();
        // Runs after initViews because onSuccess writes to shopCartSizeText, which initViews looks
        // up.
        requestCartCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers on the UI thread. Login, logout and cart or order changes all just ask again
     * for the cart count; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage bean) {
        if (bean.getCode() == Constants.loginSuccessCode) {
            requestCartCount();
        } else if (bean.getCode() == Constants.logoutCode) {
            requestCartCount();
        } else if (bean.getCode() == Constants.cartOrderChangedCode) {
            requestCartCount();
        }

    }

    @Override
    public void onSuccess(int size) {
        // A size of 0 hides the badge; a size of 3 shows it with the text "3". The text is set
        // even while the badge is hidden.
        shopCartSizeText.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        shopCartSizeText.setText(size + "");
        if (classifyFragment != null) {
            classifyFragment.setCartCount(size);
        }
    }

    @Override
    public void onError(ApiException e) {
        Log.d("MainActivity", "e:" + e);
        // Only the not-logged-in message clears the badge and sets the classify page's count to 0.
        // Any other error is only logged, and the badge keeps its last value.
        if (e.getMessage().trim().equals("您还没登录!")) {
            shopCartSizeText.setVisibility(View.GONE);
            if (classifyFragment != null) {
                classifyFragment.setCartCount(0);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // With a first press at t, a second press at t+1500 ms exits. A press at t+2500 ms shows
        // the toast again and restarts the two-second window.
        if (System.currentTimeMillis() - lastBackPressedTime < 2 * 1000) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressedTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                // Changing the pager page also calls onPageSelected, which runs selectTab again
                // for the same position, with the same result.
                selectTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_classify:
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_information:
                selectTab(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.ll_user:
                selectTab(3);
                viewPager.setCurrentItem(3);
                break;
            case R.id.rl_shop_cart:
                // When isLoggedIn is true the cart opens; otherwise the login screen opens instead.
                if (App.getInstance().isLoggedIn()) {
                    startActivityForResult(new Intent(MainActivity.this, ShopCartActivity.class), 0);
                } else {
                    startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 0);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab bar in sync when the user swipes instead of tapping.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
