/*
 * Account settings hub. It shows profile details cached in SharedPreferences, opens the screens
 * for profile, verification, addresses, phone and password, and performs logout. Logout runs in
 * steps: the click shows a loading dialog, calls UserApi.logout and clears the push alias, and
 * either callback then dismisses the dialog. On success the in-memory session and the stored user
 * preferences are cleared, an EventBus logout message tells other screens, and the activity
 * closes. On failure the user stays logged in.
 */
package com.zalrara.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarUtil;
import com.aitangba.swipeback.SwipeBackActivity;
import com.zalrara.app.R;
import com.zalrara.app.api.UserApi;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.EventBusMessage;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.widget.LoadingDialog;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.JPushUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserSettingActivity extends SwipeBackActivity implements View.OnClickListener, UserApi.LogoutCallback {

    private ImageView backButton;
    private TextView userNameText;
    private TextView groupNameText;
    private TextView emailText;
    private TextView registerTimeText;
    private LinearLayout userInfoLayout;
    private LinearLayout authenticationLayout;
    private LinearLayout addressLayout;
    private LinearLayout changePhoneLayout;
    private LinearLayout changePasswordLayout;
    private LinearLayout exitLoginLayout;

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        userNameText = findViewById(R.id.tv_user_name);
        groupNameText = findViewById(R.id.tv_group_name);
        emailText = findViewById(R.id.tv_e_mail);
        registerTimeText = findViewById(R.id.tv_register_time);
        userInfoLayout = findViewById(R.id.ll_user_info);
        authenticationLayout = findViewById(R.id.ll_authentication);
        addressLayout = findViewById(R.id.ll_address);
        changePhoneLayout = findViewById(R.id.ll_change_phone);
        changePasswordLayout = findViewById(R.id.ll_change_password);
        exitLoginLayout = findViewById(R.id.ll_exit_login);

        backButton.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        authenticationLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        changePhoneLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        exitLoginLayout.setOnClickListener(this);
    }

    private void loadUserData() {
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.userKey, MODE_PRIVATE);
        // Each value defaults to an empty string, so a missing key shows a blank field rather than
        // failing.
        userNameText.setText(sharedPreferences.getString(Constants.userNameKey, ""));
        groupNameText.setText(sharedPreferences.getString(Constants.userGroupNameKey, ""));
        emailText.setText(sharedPreferences.getString(Constants.userEmailKey, ""));
        registerTimeText.setText(sharedPreferences.getString(Constants.userRegistTimeKey, ""));
    }

    @Override
    public void onSuccess(ResultDataBean<List> data) {
        // Dismissed first on both paths, so the dialog shown by the logout click always closes.
        LoadingDialog.getInstance().dismiss();

        // The setters chain; clearing uid and token resets the session held in memory for this
        // process.
        App.getInstance().setLoggedIn(false).setLoginUid("").setToken("");
        // This clears every key in the user preferences file. WelcomeActivity treats an empty id
        // and token there as logged out, so the next launch does not restore the session.
        getSharedPreferences(Constants.userKey, MODE_PRIVATE).edit().clear().apply();

        // Eventbus消息
        EventBus.getDefault().post(new EventBusMessage(Constants.logoutCode, "success"));
        finish();
    }

    @Override
    public void onFailure(ApiException e) {
        LoadingDialog.getInstance().dismiss();

        Log.e("UserSettingActivity", "e:" + e);
        // A failure only dismisses the dialog and reports codes below 500. Login state and
        // preferences stay as they were.
        if (e.getCode() < 500)
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_user_info:
                // All sub-screens share request code 0.
                startActivityForResult(new Intent(this, UserInfoActivity.class), 0);
                break;
            // WebViewActivity appends login parameters beginning with "&" to a urlKey address, so
            // the address passed here must already carry a query string.
            case R.id.ll_authentication:
                // 用户认证WebView
                startActivityForResult(new Intent(this, WebViewActivity.class)
                        .putExtra(Constants.urlKey, "https://www.shop.example/e/appapi/router/?pagename=identification"), 0);
                break;
            case R.id.ll_address:
                startActivityForResult(new Intent(this, AddresManagerActivity.class), 0);
                break;
            case R.id.ll_change_phone:
                startActivityForResult(new Intent(this, ChangePhoneActivity.class), 0);
                break;
            case R.id.ll_change_password:
                startActivityForResult(new Intent(this, ChangePasswordActivity.class), 0);
                break;
            case R.id.ll_exit_login:
                // The dialog is shown before the request starts, and onSuccess or onFailure
                // dismisses it.
                LoadingDialog.getInstance().create(this).show();
                UserApi.getInstance().logout(this);
                // The push alias is cleared at once, whether or not the server logout later
                // succeeds.
                JPushUtils.setAlias(this, "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
        // Reads only local preferences; this screen makes no profile request.
        loadUserData();
    }
}
