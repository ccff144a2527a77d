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

    public String token = "";
    public String pushAlias = "";
    public boolean debug = false;

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    /**
     * 初始化网络
     */
    private void initHttp() {
        OkGo.init(this);
        try {
            // 日志、超时、重试次数、cookie与全局公共参数（证书用系统默认的校验）
            OkGo.getInstance().debug("", Level.INFO, true).setReadTimeOut(6000L).setWriteTimeOut(10000L).setConnectTimeout(15000L)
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
     * 设置Token
     * @param token token
     */
    public App setToken(String token) {
        this.token = token;
        return this;
    }


    public App setDebug(boolean debug){
        this.debug = debug;
        return this;
    }

    public App setPushAlias(String pushAlias){
        this.pushAlias = pushAlias;
        return this;
    }

    public String getToken(){
        return token;
    }

    public String getPushAlias(){
        return pushAlias;
    }


    public boolean isDebug(){
        return debug;
    }


    @Override
    public void onCreate() {
        //初始化全局变量
        super.onCreate();
        instance = this;
        initHttp();
        initSocial();
        registerActivityLifecycleCallbacks(ActivityLifecycleHelper.build());

        //错误崩溃记录
        CrashHandler.getInstance().init(getApplicationContext());
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }




}
