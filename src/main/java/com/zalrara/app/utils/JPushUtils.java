/*
 * Registers the device's JPush alias through one static helper.
 */
package com.zalrara.app.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：以用户名为别名，退出登录时设为 ""
 */
public class JPushUtils {

    // 每次设置别名的序号
    private static int sequence = 0;

    public static void setAlias(Context context, String alias) {
        // The pre-increment gives each request a new sequence number, starting at 1, which JPush
        // reports back with that request's result.
        JPushInterface.setAlias(context, ++sequence, alias);
    }
}
