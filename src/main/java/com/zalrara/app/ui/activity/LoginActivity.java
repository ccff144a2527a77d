/*
 * Logs a user in with a name and password through UserApi and closes itself when login succeeds.
 * After the local checks pass, the login call and a loading dialog start together. The
 * LoginCallback methods dismiss the dialog and either show the error or post a loginSuccessCode
 * message on EventBus. This activity is registered on the bus from onCreate to onDestroy, and its
 * own subscriber finishes it when that message arrives. It also links to the password-reset and
 * registration screens.
 */
package com.zalrara.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarUtil;
import com.aitangba.swipeback.SwipeBackActivity;
import com.zalrara.app.R;
import com.zalrara.app.api.UserApi;
import com.zalrara.app.entity.EventBusMessage;
import com.zalrara.app.entity.LoginBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.widget.LoadingDialog;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.JPushUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 登录页面
 */

public class LoginActivity extends SwipeBackActivity implements View.OnClickListener, UserApi.LoginCallback {
    private ImageView ivBack;
    private EditText etUsername;
    private EditText etPassword;
    private ImageView ivShowPsw;
    private Button btnLogin;
    private TextView tvFindPassword;
    private TextView tvRegist;
    private ImageView ivWechat;
    private ImageView ivQq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered here and unregistered in onDestroy, so the success message this activity
        // posts reaches its own subscriber.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        ivShowPsw = findViewById(R.id.iv_show);
        btnLogin = findViewById(R.id.btn_login);
        tvFindPassword = findViewById(R.id.tv_find_password);
        tvRegist = findViewById(R.id.tv_regist);
        ivWechat = findViewById(R.id.iv_wechat);
        ivQq = findViewById(R.id.iv_qq);

        ivBack.setOnClickListener(this);
        ivShowPsw.setOnClickListener(this);
        tvFindPassword.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        ivQq.setOnClickListener(this);
    }

    private boolean checkLoginInput() {
        // Checks run in order and only the first failure is shown. A password shorter than 6
        // characters is refused before any request is sent.
        if (TextUtils.isEmpty(etUsername.getText())) {
            Toast.makeText(this, "用户名不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etPassword.getText())) {
            Toast.makeText(this, "密码不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (etPassword.getText().toString().length() < 6) {
            Toast.makeText(this, "密码长度不足6位，请检查输入！", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_show:
                // The visible state is the bare variation flag, so this equality check depends on
                // the exact value set in the else branch.
                if (etPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivShowPsw.setImageResource(R.drawable.psw_eye_gray_64);
                } else {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivShowPsw.setImageResource(R.drawable.psw_gray_black_eye_64);
                }
                break;
            case R.id.btn_login:
                if (checkLoginInput()) {
                    UserApi.getInstance().login(etUsername.getText().toString(),
                            etPassword.getText().toString(), this);
                    LoadingDialog.getInstance().create(this).show();
                }
                break;
            case R.id.tv_find_password:
                startActivityForResult(new Intent(this, FindPasswordActivity.class), 0);
                break;
            case R.id.tv_regist:
                startActivityForResult(new Intent(this, RegisterActivity.class), 0);
                break;
            default:
                break;

        }
    }

    @Override
    public void onError(ApiException e) {
        LoadingDialog.getInstance().dismiss();
        Log.e("LoginActivity", "e:" + e);
        // Server messages for codes below 500 are shown; 500 and above are only logged.
        if (e.getCode() < 500) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoginSuccess(ResultDataBean<LoginBean> data) {
        // Posting this message is what closes the screen, through onEventBusMessage. Other
        // subscribers receive the same message.
        EventBus.getDefault().post(new EventBusMessage(Constants.loginSuccessCode, "success"));
        LoadingDialog.getInstance().dismiss();
        // The push alias is set to the username returned by the server, not to the text typed in
        // the field.
        JPushUtils.setAlias(LoginActivity.this, data.getData().getUsername());
        Toast.makeText(LoginActivity.this, data.getInfo(), Toast.LENGTH_SHORT).show();
    }
    /**
     * Runs on the main thread because it calls finish. It reacts only to loginSuccessCode and ignores
     * all other bus messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage msg) {
        if (msg.getCode() == Constants.loginSuccessCode) {
            finish();
        }
    }
}
