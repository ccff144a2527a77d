/*
 * Application subclass that stores itself in a static field during onCreate and holds the login
 * state (user id, token, logged-in flag) in public fields with chainable setters. onCreate
 * configures OkGo's timeouts, retry count and in-memory cookie store, plus a systemType common
 * parameter added to requests. It then sets up sharing, registers the swipe-back activity
 * lifecycle helper, installs the crash handler and starts JPush. getInstance returns null until
 * onCreate has run.
 */
package com.zalrara.app.app;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.aitangba.swipeback.ActivityLifecycleHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.model.HttpParams;
import com.tsy.sdk.social.PlatformConfig;
import com.zalrara.app.utils.CrashHandler;

import java.util.logging.Level;

/**
 * App 入口
 */
public class App extends Application {

    /**
     * Login state lives only in memory, so it starts empty on every process start.
     */
    public String loginUid = "";
    public String token = "";
    public boolean loggedIn = false;

    private static App instance;

    /**
     * Assigned in onCreate, so calling this before the application is created yields null.
     */
    public static App getInstance() {
        return instance;
    }

    /**
     * 初始化网络
     */
    private void initHttp() {
        OkGo.init(this);
        // Timeouts are in milliseconds: 6 s read, 10 s write, 15 s connect; any exception is
        // printed and ignored, leaving OkGo with whatever settings were applied before it.
        try {
            // 日志、超时、重试次数、cookie与全局公共参数（证书用系统默认的校验）
            OkGo.getInstance().debug("", Level.INFO, true)
                    .setReadTimeOut(6000L).setWriteTimeOut(10000L).setConnectTimeout(15000L)
                    .setRetryCount(6).setCookieStore(new MemoryCookieStore())
                    .addCommonParams(new HttpParams("systemType", "android"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化分享
     */
    private void initSocial(){
        PlatformConfig.setWeixin("");
    }

    /**
     * 设置用户ID
     * @param loginUid loginUid
     */
    public App setLoginUid(String loginUid) {
        // Each setter returns this so calls chain, for example
        // setLoginUid(uid).setToken(t).setLoggedIn(true).
        this.loginUid = loginUid;
        return this;
    }


    public App setLoggedIn(boolean loggedIn){
        this.loggedIn = loggedIn;
        return this;
    }

    public App setToken(String token){
        this.token = token;
        return this;
    }

    public String getLoginUid(){
        return loginUid;
    }

    public String getToken(){
        return token;
    }


    public boolean isLoggedIn(){
        return loggedIn;
    }


    @Override
    public void onCreate() {
        //初始化全局变量
        super.onCreate();
        // Assigned before the init calls so code run during them can already use getInstance.
        instance = this;
        initHttp();
        initSocial();
        // Registered in onCreate so the helper sees every activity created afterwards.
        registerActivityLifecycleCallbacks(ActivityLifecycleHelper.build());

        //错误崩溃记录
        CrashHandler.getInstance().init(getApplicationContext());
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }




}
