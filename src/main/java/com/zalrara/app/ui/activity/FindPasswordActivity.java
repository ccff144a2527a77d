/*
 * Resets a forgotten password in two steps. First the user requests an SMS code for a phone
 * number, then the phone, code and new password go to FindPasswordModel. Requesting a code
 * disables Send, and onAuthCodeSent starts a countdown thread that posts to the handler. The
 * handler shows the remaining seconds and re-enables Send at the end. Both models report failures
 * through the shared onError, which dismisses the loading dialog and restores Send when no
 * countdown runs. A successful reset closes the screen.
 */
package com.zalrara.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.statusbar.util.StatusBarUtil;
import com.aitangba.swipeback.SwipeBackActivity;
import com.zalrara.app.R;
import com.zalrara.app.api.FindPasswordModel;
import com.zalrara.app.api.SmsModel;
import com.zalrara.app.entity.AuthCodeBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.widget.LoadingDialog;
import com.zalrara.app.utils.CountDownThread;

/**
 * desc   : 找回密码
 */

public class FindPasswordActivity extends SwipeBackActivity implements View.OnClickListener, SmsModel.SmsCallback, FindPasswordModel.FindPasswordCallback {
    private ImageView ivBack;
    private EditText etPhone;
    private EditText etPassword;
    private ImageView ivViewPsw;
    private EditText etAuthCode;
    private Button btnSend;
    private Button btnChange;

    private CountDownThread countDownThread;
    /**
     * Created on the main thread, so its messages run there and can touch views. Message 100
     * carries the remaining seconds in obj; message 200 restores the button.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        ivViewPsw = findViewById(R.id.iv_view_psw);
        etAuthCode = findViewById(R.id.et_auth_code);
        btnSend = findViewById(R.id.btn_send);
        btnChange = findViewById(R.id.btn_change);

        btnChange.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivViewPsw.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    /**
     * 检测变更密码的输入项是否合格
     */
    private boolean checkChangeInput() {
        // Checks run in order and only the first failure is shown. For example, a five-character
        // password shows the length message and returns false.
        if (TextUtils.isEmpty(etPhone.getText())) {
            Toast.makeText(this, "手机号码不能为空，请输入", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etPassword.getText())) {
            Toast.makeText(this, "密码不能为空，请输入", Toast.LENGTH_SHORT).show();
        } else if (etPassword.getText().length() < 6) {
            Toast.makeText(this, "密码不能小于6位数", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etAuthCode.getText())) {
            Toast.makeText(this, "验证码不能为空，请输入", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    private boolean checkSendInput() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(this, "手机号码不能为空，请输入！", Toast.LENGTH_SHORT).show();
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
            case R.id.iv_view_psw:
                // The visible state is stored as the bare variation flag, so this equality check
                // must use that exact value. The hidden state adds TYPE_CLASS_TEXT.
                if (etPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivViewPsw.setImageResource(R.drawable.psw_eye_gray_64);
                } else {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivViewPsw.setImageResource(R.drawable.psw_gray_black_eye_64);
                }
                break;
            case R.id.btn_change:
                if (checkChangeInput()) {
                    // The dialog stays up until onSuccess or onError dismisses it.
                    LoadingDialog.getInstance().create(this).show();
                    // Arguments go in this order: phone, auth code, then new password.
                    FindPasswordModel.getInstance().findPassword(etPhone.getText().toString(),
                            etAuthCode.getText().toString(),etPassword.getText().toString(), this);
                }
                break;
            case R.id.btn_send:
                if (checkSendInput()) {
                    // Disabled before the request so the code cannot be requested twice. It is
                    // enabled again by the countdown end (200) or by onError when no countdown runs.
                    btnSend.setEnabled(false);
                    SmsModel.getInstance().sendSms(etPhone.getText().toString(),"findpass", this);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onAuthCodeSent(ResultDataBean<AuthCodeBean> data) {
        // Send stays disabled here. The countdown started below re-enables it through message 200.
        Toast.makeText(this, data.getInfo(), Toast.LENGTH_SHORT).show();
        countDownThread = new CountDownThread(handler);
        countDownThread.start();
    }

    @Override
    public void onError(ApiException e) {
        // A running countdown enables Send itself when it ends
        if (countDownThread == null || !countDownThread.isAlive()) {
            btnSend.setEnabled(true);
        }
        LoadingDialog.getInstance().dismiss();
        Log.e("FindPasswordActivity", "e:" + e);
        if (e.getCode() < 500) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String str) {
        // Closes the screen after showing the server's message.
        LoadingDialog.getInstance().dismiss();
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        finish();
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
