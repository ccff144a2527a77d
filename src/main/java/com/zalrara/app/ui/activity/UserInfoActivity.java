/*
 * Lets the signed-in user view and edit profile fields and change the avatar. onCreate binds the
 * views and then asks UserInfoApi for the current profile, and the UserInfoBean onSuccess fills
 * the form. The gender is chosen from a dialog. The avatar goes through the picture picker:
 * onActivityResult uploads the file through AvatarModel and shows it at once, and the String
 * onSuccess later replaces it with the address the server returns. Submitting sends the form as
 * HttpParams. onMessage confirms and closes, while onError shows only errors below 500.
 */
package com.zalrara.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarUtil;
import com.aitangba.swipeback.SwipeBackActivity;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.R;
import com.zalrara.app.api.AvatarModel;
import com.zalrara.app.api.UserInfoApi;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.entity.UserInfoBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.widget.RoundImageView;
import com.zalrara.app.utils.PictureSelectorHelper;

import java.util.List;

public class UserInfoActivity extends SwipeBackActivity implements View.OnClickListener, AvatarModel.AvatarCallback, UserInfoApi.UserInfoCallback {

    private ImageView backButton;
    private RoundImageView userPicView;
    private LinearLayout userImgLayout;
    private EditText nicknameEdit;
    private EditText trueNameEdit;
    private TextView sexText;
    private TextView phoneText;
    private EditText qqEdit;
    private EditText saySomethingEdit;
    private Button changeButton;

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        userPicView = findViewById(R.id.riv_user_pic);
        userImgLayout = findViewById(R.id.ll_user_img);
        nicknameEdit = findViewById(R.id.et_nickname);
        trueNameEdit = findViewById(R.id.et_name);
        sexText = findViewById(R.id.tv_sex);
        phoneText = findViewById(R.id.tv_phone);
        qqEdit = findViewById(R.id.et_qq);
        saySomethingEdit = findViewById(R.id.et_saytext);
        changeButton = findViewById(R.id.btn_change);

        backButton.setOnClickListener(this);
        userImgLayout.setOnClickListener(this);
        sexText.setOnClickListener(this);
        changeButton.setOnClickListener(this);
    }

    private void loadUserInfo() {
        // This activity is the callback: the result lands in onSuccess(UserInfoBean) or onError.
        UserInfoApi.getInstance().loadUserInfo(this);
    }

    private void submitUserInfo() {
        // The "api" value names the server route; every form value is trimmed, and empty fields
        // are sent as empty strings rather than left out.
        HttpParams params = new HttpParams();
        params.put("api", "user/editUserInfo");
        params.put("nickname", nicknameEdit.getText().toString().trim());
        params.put("truename", trueNameEdit.getText().toString().trim());
        params.put("oicq", qqEdit.getText().toString().trim());
        // sexText shows the placeholder text when no gender is set, as in onSuccess below; mapping
        // it back to "" keeps the placeholder from being submitted as a gender.
        params.put("gender", sexText.getText().toString().trim().equals("选择性别") ? "" : sexText.getText().toString().trim());
        params.put("saytext", saySomethingEdit.getText().toString().trim());

        // A successful save comes back through onMessage, a failure through onError.
        UserInfoApi.getInstance().request(params, this);
    }

    private void showGenderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("选择性别")
                .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is 0 for the first item and 1 for the second; the chosen text is
                        // what submitUserInfo later reads and sends.
                        sexText.setText(which == 0 ? "男" : "女");
                    }
                });

        builder.show();
    }

    @Override
    public void onSuccess(ResultDataBean<String> data) {
        // 头像修改成功
        Toast.makeText(this, data.getInfo(), Toast.LENGTH_SHORT).show();
        // data.getData() is the avatar address returned after the upload; it replaces the local
        // preview shown in onActivityResult.
        Glide.with(this)
                .load(data.getData())
                .dontAnimate()
                .into(userPicView);
    }

    @Override
    public void onSuccess(UserInfoBean response) {
        nicknameEdit.setText(response.getNickname());
        trueNameEdit.setText(response.getTruename());
        // A null or empty gender shows the placeholder, which submitUserInfo turns back into "" so
        // an unset gender stays unset.
        sexText.setText(TextUtils.isEmpty(response.getGender()) ? "选择性别" : response.getGender());
        phoneText.setText(response.getPhone());
        qqEdit.setText(response.getOicq());
        saySomethingEdit.setText(response.getSaytext());

        Glide.with(this)
                .load(response.getUserpic())
                .dontAnimate()
                .into(userPicView);
    }

    @Override
    public void onError(ApiException e) {
        Log.e("UserInfoActivity", "e:" + e);
        // Codes of 500 and above are only logged, with no toast: a 401 shows its message, a 503
        // stays silent.
        if (e.getCode() < 500)
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

        // onMessage answers the profile submit, so a successful save also closes the screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> selectList;

        // A cancelled picker returns a different result code, and the current avatar is left
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureSelectorHelper.REQUEST_CODE:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, and the selection must not be empty.
                    // Its compressed file is uploaded, and the same file is shown at once, before
                    // the server confirms.
                    AvatarModel.getInstance().changeAvatar(selectList.get(0).getCompressPath(), this);
                    Glide.with(this)
                            .load(selectList.get(0).getCompressPath())
                            .dontAnimate()
                            .into(userPicView);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_user_img:
                // 打开图片选择器
                PictureSelectorHelper.getInstance().openGalleryWithCrop(this);
                break;
            case R.id.tv_sex:
                // 性别弹窗
                showGenderDialog();
                break;
            case R.id.btn_change:
                submitUserInfo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
        // Loading runs after initViews because the callback writes into the views it binds.
        loadUserInfo();
    }
}
