// Stand-in for the payment SDK's WeChat payment (com.tsy.sdk.pay.weixin.a_2). The WeChat app is not here:
// a(order, callback) answers unpaid through the callback's a(int) with ERROR_NO_WECHAT. Only a test may
// make it pay, by calling setPaysForTest(true); then it answers the callback's a() (paid).
package com.tsy.sdk.pay.weixin;

import android.content.Context;

public class a_2 {

    /** The error code sent when the WeChat app is missing. */
    public static final int ERROR_NO_WECHAT = 1;

    private static a_2 instance;
    private static boolean paysForTest;

    private final String appId;

    private a_2(String appId) {
        this.appId = appId;
    }

    /** Sets up the payment with the WeChat app id. */
    public static void a(Context context, String appId) {
        instance = new a_2(appId);
    }

    /** The instance set up by a(Context, String). */
    public static a_2 a() {
        return instance;
    }

    /** For tests only: makes every payment after this succeed (true) or fail (false, the default). */
    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    /** Pays the order through the WeChat app. */
    public void a(String orderInfo, a_3 callback) {
        if (paysForTest) {
            callback.a();
        } else {
            callback.a(ERROR_NO_WECHAT);
        }
    }

    /** a() paid; a(code) failed; b() another outcome of the payment app. */
    public interface a_3 {
        void a();

        void a(int code);

        void b();
    }
}
