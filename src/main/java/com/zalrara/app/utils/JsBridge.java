/*
 * Object exposed to page scripts that turns each call into a Message for the host page's Handler,
 * so the real work runs on the Handler's thread. Calls that take JSON are parsed into a Map by
 * toMap before sending; copy passes its string unchanged, and close sends no data.
 */
package com.zalrara.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 网页调用的 js 接口，注册名为 "api"。每个方法把网页的请求作为消息发给页面的 Handler：
 * 13 关闭页面，15 选择优惠券，16 打开商品，17 复制文本，18 选择图片上传。
 * JSON 参数解析为 Map，数字为 Double。
 */
public class JsBridge {

    private Handler handler;

    /**
     * @param activity 网页所在的页面
     * @param handler  该页面在主线程处理消息的 Handler（js 方法在 WebView 的后台线程调用）
     */
    public JsBridge(Activity activity, Handler handler) {
        this.handler = handler;
    }

    /**
     * 关闭当前页面：api.close()
     */
    @JavascriptInterface
    public void close() {
        handler.sendEmptyMessage(13);
    }

    /**
     * 选择优惠券：api.selectCoupon('{"name":"...","code":"...","money":10}')
     */
    @JavascriptInterface
    public void selectCoupon(String json) {
        // For example, money 10 arrives in the map as the Double 10.0, so readers must not cast it
        // to Integer.
        handler.sendMessage(handler.obtainMessage(15, toMap(json)));
    }

    /**
     * 打开商品详情：api.openProduct('{"id":"...","classId":"...","tbname":"..."}')
     */
    @JavascriptInterface
    public void openProduct(String json) {
        handler.sendMessage(handler.obtainMessage(16, toMap(json)));
    }

    /**
     * 复制文本：api.copy('...')
     */
    @JavascriptInterface
    public void copy(String text) {
        // Plain text, not JSON; the message's obj is the string exactly as passed.
        handler.sendMessage(handler.obtainMessage(17, text));
    }

    /**
     * 选择图片并上传，完成后调用网页的 funName：
     * api.pickImage('{"fieldname":"...","upname":"...","funName":"..."}')
     */
    @JavascriptInterface
    public void pickImage(String json) {
        handler.sendMessage(handler.obtainMessage(18, toMap(json)));
    }

    private Map<String, Object> toMap(String json) {
        // Malformed JSON makes Gson throw here, so no message is sent for that call.
        return new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
