/*
 * Runs the sign-up screen: the user requests an SMS code, fills in name, phone, password and code,
 * and a successful registration is followed at once by a login with the same name and password.
 * Every click goes through onClick. The SMS, registration and login services answer through the
 * callbacks this activity implements, and all three share one onError. Send stays disabled while a
 * code request is out, until onError or the countdown thread's last message enables it again. A
 * successful login posts a login event on EventBus and closes the screen.
 */
package com.zalrara.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.zalrara.app.R;
import com.zalrara.app.api.RegisterApi;
import com.zalrara.app.api.SmsModel;
import com.zalrara.app.api.UserApi;
import com.zalrara.app.entity.AuthCodeBean;
import com.zalrara.app.entity.EventBusMessage;
import com.zalrara.app.entity.LoginBean;
import com.zalrara.app.entity.RegisterBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.widget.LoadingDialog;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.CountDownThread;
import com.zalrara.app.utils.JPushUtils;
import com.zalrara.app.utils.PhoneUtils;
import com.statusbar.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册界面
 */

public class RegisterActivity extends SwipeBackActivity implements View.OnClickListener, SmsModel.SmsCallback, UserApi.LoginCallback, RegisterApi.RegisterCallback {

    private ImageView ivBack;
    private ImageView ivViewPsw;
    private EditText etUsername;
    private EditText etPassword;
    private EditText etPhone;
    private EditText etAuthCode;
    private Button btnSend;
    private EditText etRecommend;
    private LinearLayout emailLoginForm;
    private CheckBox checkBox;
    private TextView tvRegistProtocol;
    private Button btnRegist;
    private CountDownThread countDownThread;

    /**
     * Runs on the thread that creates the activity and receives the countdown's messages. What 100
     * carries the remaining seconds in obj and only relabels Send, so Send stays disabled while it
     * counts. What 200 restores the label and enables Send again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                btnSend.setText("重新发送(" + msg.obj.toString() + "s)");
            } else if (msg.what == 200) {
                btnSend.setText("发送");
                btnSend.setEnabled(true);
            }
        }
    };
    /**
     * 初始化视图
     */
    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        ivViewPsw = findViewById(R.id.iv_view_psw);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        etPhone = findViewById(R.id.et_phone);
        etAuthCode = findViewById(R.id.et_auth_code);
        btnSend = findViewById(R.id.btn_send);
        etRecommend = findViewById(R.id.et_recommend);
        emailLoginForm = findViewById(R.id.email_login_form);
        checkBox = findViewById(R.id.checkBox);
        tvRegistProtocol = findViewById(R.id.tv_regist_protocol);
        btnRegist = findViewById(R.id.btn_regist);

        ivBack.setOnClickListener(this);
        ivViewPsw.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnRegist.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        tvRegistProtocol.setOnClickListener(this);
    }

    /**
     * 检查手机号是否为空
     */
    private boolean checkPhone() {
        // Only checks that the field is not empty, so a badly formatted number can still request a
        // code; the format check happens in checkRegisterInput, just before registration.
        boolean isReady = false;
        // 判断手机号码是否为空
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(this, "手机号码不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else {
            isReady = true;
        }
        return isReady;
    }

    @Override
    public void onAuthCodeSent(ResultDataBean<AuthCodeBean> resultBean) {
        Toast.makeText(this, resultBean.getInfo(), Toast.LENGTH_SHORT).show();
        // A new countdown starts after each successful code request, and its thread reports
        // through handler, which is what enables Send again at the end.
        countDownThread = new CountDownThread(handler);
        countDownThread.start();
    }

    @Override
    public void onError(ApiException e) {
        // Reached for failures of the SMS, registration and login calls alike, so it cannot tell
        // which request failed and resets the shared UI state for all of them.
        LoadingDialog.getInstance().dismiss();
        // A running countdown enables Send itself when it ends
        if (countDownThread == null || !countDownThread.isAlive()) {
            btnSend.setEnabled(true);
        }
        Log.d("RegisterActivity", "e:" + e);
        // Only codes below 500 are shown to the user; server-side failures are written to the log
        // alone.
        if (e.getCode() < 500) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoginSuccess(ResultDataBean<LoginBean> resultBean) {
        LoadingDialog.getInstance().dismiss();
        // 设置别名
        JPushUtils.setAlias(this, resultBean.getData().getUsername());
        EventBus.getDefault().post(new EventBusMessage(Constants.loginSuccessCode, "success"));
        finish();
    }

    @Override
    public void onSuccess(ResultDataBean<RegisterBean> resultDataBean) {
        Toast.makeText(this, resultDataBean.getInfo(), Toast.LENGTH_SHORT).show();
        // Chains straight into login with the current field values, so registration ends with the
        // user signed in. The loading dialog opened in onClick stays up until onLoginSuccess or
        // onError.
        UserApi.getInstance().login(etUsername.getText().toString(), etPassword.getText().toString(), this);
    }

    /**
     * Checks run in a fixed order and only the first problem found is toasted. It returns true
     * only when every check passes; for example, an empty name with a 5-character password reports
     * only the name.
     */
    public boolean checkRegisterInput() {

        boolean isCheckOk = false;
        if (TextUtils.isEmpty(etUsername.getText())) {

            Toast.makeText(this, "姓名不能为空，请输入！", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(etPhone.getText())) {

            Toast.makeText(this, "手机号码不能为空，请输入！", Toast.LENGTH_SHORT).show();
        }
        else if (!PhoneUtils.isPhoneValid(etPhone.getText().toString())) {

            Toast.makeText(this, "手机号码格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(etPassword.getText())) {

            Toast.makeText(this, "密码不能为空，请输入！", Toast.LENGTH_SHORT).show();
        }
        else if (etPassword.getText().length() < 6) {

            Toast.makeText(this, "密码长度不足6位，请重新输入！", Toast.LENGTH_SHORT).show();
        }

        else if (TextUtils.isEmpty(etAuthCode.getText())) {

            Toast.makeText(this, "验证码不能为空，请输入！", Toast.LENGTH_SHORT).show();
        }else {
            isCheckOk =true;
        }
        return isCheckOk;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_view_psw:
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD is the value the else branch sets, so each tap
                // flips between hidden and visible. Any other starting type counts as hidden and
                // becomes visible on the first tap.
                if (etPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {  // 隐藏密码
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ivViewPsw.setImageResource(R.drawable.psw_eye_gray_64);
                } else {  // 显示密码
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivViewPsw.setImageResource(R.drawable.psw_gray_black_eye_64);
                }
                break;

            case R.id.btn_send:

                if(checkPhone()) {
                    // Disabled before the request so repeated taps cannot ask for several codes at
                    // once; onError or the end of the countdown enables it again.
                    btnSend.setEnabled(false);
                    SmsModel.getInstance().sendSms(etPhone.getText().toString(),"register",this);
                }
                break;

            case R.id.checkBox:
                // Keeps Register enabled only while the agreement box is checked.
                btnRegist.setEnabled(checkBox.isChecked());
                break;

            case R.id.tv_regist_protocol:

                // Opens the registration agreement in the in-app web view.
                startActivityForResult( new Intent(this, WebViewActivity.class).putExtra(Constants.urlKey,"http://www.mall.example/e/appapi/router/?pagename=agreement"),0);
                break;

            case R.id.btn_regist:

                if(checkRegisterInput()) {
                    // The loading dialog is dismissed in onLoginSuccess, after both registration
                    // and the follow-up login succeed, or in onError when either fails.
                    LoadingDialog.getInstance().create(this).show();
                    RegisterApi.getInstance().register(etUsername.getText().toString(),etPhone.getText().toString(),etPassword.getText().toString(),etAuthCode.getText().toString(), this);

                }
                break;

            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // 设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen
        if (countDownThread != null) {
            countDownThread.interrupt();
        }
    }
}
