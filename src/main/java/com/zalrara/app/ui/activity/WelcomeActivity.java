/*
 * Splash screen. It shows a background image, restores the login session from SharedPreferences
 * into App, and greets a returning user with name and avatar. It then routes: on the very first
 * launch straight to the guide, otherwise to the main screen after two seconds.
 */
package com.zalrara.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrara.app.R;
import com.zalrara.app.app.App;
import com.zalrara.app.ui.widget.RoundImageView;
import com.zalrara.app.utils.Constants;

public class WelcomeActivity extends AppCompatActivity {

    private ImageView bgImage;
    private ImageView logoImage;
    private RoundImageView userPicView;
    private TextView userNameText;
    private TextView welcomeText;

    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initViews() {
        bgImage = findViewById(R.id.welcome_bg);
        logoImage = findViewById(R.id.welcome_logo);
        userPicView = findViewById(R.id.riv_user_pic);
        userNameText = findViewById(R.id.tv_user_name);
        welcomeText = findViewById(R.id.tv_welcome);

        Glide.with(this)
                .load(R.drawable.city_video)
                .dontAnimate()
                .into(bgImage);
    }

    private void checkLoginState() {
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.userKey, MODE_PRIVATE);
        // Every stored value defaults to "", which is what the logged-out check below tests.
        String userId = sharedPreferences.getString(Constants.userIdKey, "");
        String token = sharedPreferences.getString(Constants.tokenKey, "");
        String userName = sharedPreferences.getString(Constants.userNameKey, "");
        String userPic = sharedPreferences.getString(Constants.userPicKey, "");

        // 判断登录状态
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(token)) {
            App.getInstance().setLoggedIn(false);
            logoImage.setImageResource(R.drawable.logo_bg);
        } else {
            // Either value alone restores a session; for example a stored id with no token sets
            // loggedIn true with an empty token.
            App.getInstance().setLoggedIn(true).setLoginUid(userId).setToken(token);
            userNameText.setText(userName);
            welcomeText.setText("欢迎回来~~");
            Glide.with(this)
                    .load(userPic)
                    .dontAnimate()
                    .into(userPicView);
        }


        // 首次启动进入引导页，否则2秒后进入主页
        SharedPreferences isFirstPrefs = getSharedPreferences(Constants.isFirstKey, MODE_PRIVATE);
        // A missing key defaults to true, which marks the first launch. The flag is written before
        // leaving, so the guide shows only once.
        if (isFirstPrefs.getBoolean(Constants.isFirstKey, true)) {
            isFirstPrefs.edit().putBoolean(Constants.isFirstKey, false).apply();
            // finish() runs right away, so back from the guide does not return to the splash.
            startActivityForResult(new Intent(this, GuidanceActivity.class), 0);
            finish();
        } else {
            // The Handler is made on the main thread, so the delayed routing runs there after 2000
            // ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The user left the splash with back: open nothing
                    if (isFinishing()) {
                        return;
                    }
                    startActivityForResult(new Intent(WelcomeActivity.this, MainActivity.class), 0);
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setTranslucentStatus();
        initViews();
        // Runs after initViews because it writes the greeting and avatar into those views.
        checkLoginState();
    }
}
