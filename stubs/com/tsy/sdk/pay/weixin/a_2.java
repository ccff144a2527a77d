// Stand-in for the payment SDK's WeChat payment (com.tsy.sdk.pay.weixin.a_2). The WeChat app is not here:
// a(order, callback) answers unpaid through the callback's a(int) with ERROR_NO_WECHAT.
package com.tsy.sdk.pay.weixin;

import android.content.Context;

public class a_2 {

    /** The error code sent when the WeChat app is missing. */
    public static final int ERROR_NO_WECHAT = 1;

    private static a_2 instance;

    /** Sets up the payment with the WeChat app id. */
    public static void a(Context context, String appId) {
        instance = new a_2();
    }

    /** The instance set up by a(Context, String). */
    public static a_2 a() {
        return instance;
    }

    /** Pays the order through the WeChat app, which is missing here: always unpaid. */
    public void a(String orderInfo, a_3 callback) {
        callback.a(ERROR_NO_WECHAT);
    }

    /** a() paid; a(code) failed; b() another outcome of the payment app. */
    public interface a_3 {
        void a();

        void a(int code);

        void b();
    }
}
