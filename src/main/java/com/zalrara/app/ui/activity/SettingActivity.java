/*
 * Shows the settings screen, a list of rows that open other screens, clear the cache or check for
 * an update, all dispatched from one onClick. The cache size is measured once in onCreate. After
 * clearing, the label is set directly to "0KB" instead of being measured again.
 */
package com.zalrara.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aitangba.swipeback.SwipeBackActivity;
import com.zalrara.app.R;
import com.zalrara.app.app.App;
import com.zalrara.app.utils.AppUpdateChecker;
import com.zalrara.app.utils.CacheUtils;
import com.zalrara.app.utils.Constants;
import com.statusbar.util.StatusBarUtil;

/**
 * 设置页面
 */

public class SettingActivity extends SwipeBackActivity implements View.OnClickListener {

    private ImageView ivBack;
    private LinearLayout llUserSetting;
    private TextView tvCacheSize;
    private LinearLayout llCleanCache;
    private LinearLayout llFeedback;
    private LinearLayout llUserOpinion;
    private LinearLayout llAboutUs;
    private ImageView ivDot;
    private LinearLayout llCheckUpdate;

    /**
     * 初始化视图
     */
    private void initViews() {

        ivBack = findViewById(R.id.iv_back);
        llUserSetting = findViewById(R.id.ll_user_setting);
        tvCacheSize = findViewById(R.id.tv_cache_size);
        llCleanCache = findViewById(R.id.ll_clean_cache);
        llFeedback = findViewById(R.id.ll_feedback);
        llUserOpinion = findViewById(R.id.ll_user_opinion);
        llAboutUs = findViewById(R.id.ll_about_us);
        ivDot = findViewById(R.id.iv_dot);
        llCheckUpdate = findViewById(R.id.ll_check_updata);

        ivBack.setOnClickListener(this);
        llUserSetting.setOnClickListener(this);
        llCleanCache.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llUserOpinion.setOnClickListener(this);
        llAboutUs.setOnClickListener(this);
        llCheckUpdate.setOnClickListener(this);
    }

    /**
     * 加载缓存大小
     */
    private void loadCacheSize() {
        // Any failure while measuring is only printed, and the label then keeps its text from the
        // layout.
        try {
            tvCacheSize.setText(CacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_user_setting:

                // User settings need a login, so signed-out users see the login screen instead,
                // and user settings are not opened after they return.
                if (App.getInstance().isLoggedIn()) {
                    startActivityForResult(new Intent(this, UserSettingActivity.class), 0);
                }else{
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                }
                break;

            case R.id.ll_clean_cache:

                CacheUtils.clearAllCache(this);
                // Fixed text is used instead of measuring the cache again after clearing.
                tvCacheSize.setText("0KB");
                break;

            case R.id.ll_feedback:

                // Opens the help page in the in-app web view.
                startActivityForResult(new Intent(this, WebViewActivity.class).putExtra(Constants.urlKey, "http://www.mall.example/e/appapi/router/?pagename=help"), 0);
                break;
            case R.id.ll_user_opinion:

                // This row opens the same agreement page that the sign-up screen links to.
                startActivityForResult(new Intent(this, WebViewActivity.class).putExtra(Constants.urlKey, "http://www.mall.example/e/appapi/router/?pagename=agreement"), 0);
                break;
            case R.id.ll_about_us:

                // Opens the about page in the web view.
                startActivityForResult(new Intent(this, WebViewActivity.class).putExtra(Constants.urlKey, "http://www.mall.example/e/appapi/router/?pagename=about"), 0);
                break;

            case R.id.ll_check_updata:

                // The update check runs from this screen with the flag set to true.
                AppUpdateChecker.getInstance().checkUpdate(this, true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // 设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
        loadCacheSize();
    }
}
