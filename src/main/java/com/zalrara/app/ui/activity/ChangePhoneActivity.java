/*
 * Rebinds the account to a new phone number in two steps: request an SMS code, then submit the
 * phone with that code. A send goes through SmsModel, and once the code is sent a CountDownThread
 * posts ticks to handler, which shows the remaining seconds on the send button and re-enables it
 * at the end. Saving goes through PhoneModel behind a loading dialog and closes the screen on
 * success. onError serves both models, and the timer field, shared by onAuthCodeSent, onError and
 * onDestroy, decides whether onError may re-enable the send button.
 */
package com.zalrara.app.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.zalrara.app.R;
import com.zalrara.app.api.PhoneModel;
import com.zalrara.app.api.SmsModel;
import com.zalrara.app.entity.AuthCodeBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.widget.LoadingDialog;
import com.zalrara.app.utils.CountDownThread;
import com.zalrara.app.utils.DensityUtils;
import com.zalrara.app.utils.PhoneUtils;

/**
 * ChangePhoneActivity.java
 * Des: 换绑手机
 */
public class ChangePhoneActivity extends SwipeBackActivity implements View.OnClickListener,
        SmsModel.SmsCallback, PhoneModel.PhoneCallback {

    private ImageView ivBack;
    private EditText etPhone;
    private EditText etCode;
    private Button btnSend;
    private Button btnSave;
    private CountDownThread timer;


    /////////////////////////////////////////////////////////////////////
    //////////////////////////// create area ////////////////////////////
    ////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        // initStatusBar looks up the status_bar view, so it must follow setContentView.
        initStatusBar();
        initViews();
    }




    /////////////////////////////////////////////////////////////////////
    //////////////////////////// init area ////////////////////////////
    ////////////////////////////////////////////////////////////////////



    private void initStatusBar() {
        // From KitKat on, the window draws under a translucent status bar. The status_bar
        // placeholder is therefore resized to the status bar's height so the content starts below
        // it. On older versions the placeholder keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout linear_bar = findViewById(R.id.status_bar);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getStatusBarHeight(this));
            linear_bar.setLayoutParams(layoutParams);
        }
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        btnSend = findViewById(R.id.btn_send);
        btnSave = findViewById(R.id.btn_save);
        ivBack.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }



    /////////////////////////////////////////////////////////////////////
    //////////////////////////// callback area ////////////////////////////
    ////////////////////////////////////////////////////////////////////


    @Override
    public void onAuthCodeSent(ResultDataBean<AuthCodeBean> result) {
        // Each sent code starts a fresh CountDownThread. The send button was disabled in onClick
        // and stays so until the countdown's end message reaches handler.
        Toast.makeText(this, result.getInfo(), Toast.LENGTH_SHORT).show();
        timer = new CountDownThread(handler);
        timer.start();
    }

    @Override
    public void onError(ApiException e) {
        // This runs for both SMS and change-phone failures, so the send button is re-enabled after
        // either one, unless a running countdown is to enable it when it ends.
        LoadingDialog.getInstance().dismiss();
        if (timer == null || !timer.isAlive()) {
            btnSend.setEnabled(true);
        }
        Log.e("ChangePhoneActivity", "e:" + e);
        // Codes of 500 and up are only logged; lower ones show the server's message.
        if (e.getCode() < 500) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        // Closes the screen only after a successful change; after an error the user stays on it to
        // retry.
        finish();
    }



    ////////////////////////////////////////////////////////////////////
    //////////////////////////// logic area ////////////////////////////
    //////////////////////////////////////////////////////////////////

    // 100：倒计时进行中，obj 为剩余秒数；200：倒计时结束
    private Handler handler = new Handler() {
        // The Handler is built during field initialization on the main thread, so handleMessage
        // runs there. It may therefore touch the button even though the countdown runs on its own
        // thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // For example, an obj of 45 shows 重新发送(45s).
                btnSend.setText("重新发送(" + msg.obj.toString() + "s)");
            } else if (msg.what == 200) {
                btnSend.setText("发送");
                btnSend.setEnabled(true);
            }
        }
    };

    /**
     * Sending a code only needs a non-empty phone; unlike checkInput, the format is not checked
     * here.
     */
    private boolean checkPhone(){
        boolean flag = false;
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(this,"手机号码不能为空，请输入！",Toast.LENGTH_SHORT).show();
        }else {
            flag = true;
        }
        return flag;
    }

    /**
     * Before saving, the phone must be non-empty and pass PhoneUtils.isPhoneValid, and the code must be
     * non-empty. The first failing check shows its toast and stops.
     */
    public boolean checkInput() {
        boolean flag = false;
        if (TextUtils.isEmpty(etPhone.getText())) {
            Toast.makeText(this, "手机号码不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils.isPhoneValid(etPhone.getText().toString())) {
            Toast.makeText(this, "手机号码格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etCode.getText())) {
            Toast.makeText(this, "验证码不能为空，请输入！", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }



    ////////////////////////////////////////////////////////////////////
    ///////////////////////////// public area///////////////////////////
    //////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send:
                if (checkPhone()) {
                    // Disabled before the request to block repeated sends. Only onError (with no
                    // countdown running) or the end of the countdown enables it again.
                    btnSend.setEnabled(false);
                    // Passes the literal "register" as the second argument to sendSms, and this
                    // activity as the callback that receives onAuthCodeSent or onError.
                    SmsModel.getInstance().sendSms(etPhone.getText().toString(),"register",this);
                }
                break;
            case R.id.btn_save:
                if (checkInput()) {
                    // The loading dialog covers the change request, and onError dismisses it.
                    LoadingDialog.getInstance().create(this).show();
                    PhoneModel.getInstance().changePhone(etPhone.getText().toString(),etCode.getText().toString(),this);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen
        if (timer != null) {
            timer.interrupt();
        }
    }



}
