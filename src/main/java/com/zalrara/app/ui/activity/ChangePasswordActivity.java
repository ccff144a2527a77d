/*
 * Collects the old password, a new password and an email, checks them locally and sends them to
 * PasswordModel, reporting the outcome by toast. onCreate inflates the layout and binds the views.
 * A tap on the change button runs checkInput and makes the request only if it passes. The result
 * comes back through the PasswordCallback methods this activity implements, and the screen stays
 * open after both success and failure.
 */
package com.zalrara.app.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.zalrara.app.api.PasswordModel;
import com.zalrara.app.http.ApiException;

/**
 * ChangePasswordActivity.java
 * Des: 更换密码
 */
public class ChangePasswordActivity extends SwipeBackActivity implements View.OnClickListener, PasswordModel.PasswordCallback {

    private ImageView ivBack;
    private EditText etOldPassword;
    private EditText etPassword;
    private ImageView ivViewPsw;
    private EditText etEmail;
    private Button btnChange;



    ////////////////////////////////////////////////////////////////////
    ///////////////////////////// init area ///////////////////////////
    //////////////////////////////////////////////////////////////////

    private void initViews() {
        // Runs after setContentView in onCreate, since findViewById can only find views once the
        // layout is inflated. Only the back icon and the change button get click handling here.
        ivBack = findViewById(R.id.iv_back);
        etOldPassword = findViewById(R.id.et_old_password);
        etPassword = findViewById(R.id.et_password);
        ivViewPsw = findViewById(R.id.iv_view_psw);
        etEmail = findViewById(R.id.et_email);
        btnChange = findViewById(R.id.btn_change);
        btnChange.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }




    ////////////////////////////////////////////////////////////////////
    ///////////////////////////// callback area ///////////////////////
    //////////////////////////////////////////////////////////////////

    @Override
    public void onError(ApiException e) {
        Log.e("ChangePasswordActivity", "e:" + e);
        // Codes under 500 show the server's message to the user, while 500 and above are only
        // logged: e.g. 401 shows a toast, 503 does not.
        if (e.getCode() < 500) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String info) {
        // Success only shows the returned text; the activity is not finished.
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }



    ////////////////////////////////////////////////////////////////////
    //////////////////////////// logic area ////////////////////////////
    //////////////////////////////////////////////////////////////////

    public boolean checkInput() {
        // Checks stop at the first failure, in this order: old password empty, new password empty,
        // new password under six characters. Values are trimmed first, so "  abc  " counts as
        // three characters and fails the length check, while "abcdef" passes.
        boolean flag = false;
        if (TextUtils.isEmpty(etOldPassword.getText().toString().trim())) {
            Toast.makeText(this, "原密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (etPassword.getText().toString().trim().length() < 6) {
            Toast.makeText(this, "新密码长度不足6位！", Toast.LENGTH_SHORT).show();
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
            case R.id.btn_change:
                if (checkInput()) {
                    // Runs only when checkInput returned true; the reply arrives in onSuccess or
                    // onError, with this activity as the callback.
                    PasswordModel.getInstance().changePassword(etOldPassword.getText().toString(), etPassword.getText().toString(), etEmail.getText().toString(), this);
                }
                break;
        }
    }



    /////////////////////////////////////////////////////////////////////
    /////////////////////////// lifecycle area////////////////////////////
    ////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // Tints the status bar with the app's main color before the views are bound.
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
    }


}
