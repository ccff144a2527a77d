// Stand-in for the payment SDK's app payment (com.tsy.sdk.pay.a.a_2). Payment can't run here: a() answers
// unpaid through the callback's a(int) with ERROR_UNAVAILABLE. Only a test may make it pay, by calling
// setPaysForTest(true); then a() answers the callback's a() (paid).
package com.tsy.sdk.pay.a;

import android.content.Context;

public class a_2 {

    /** The error code sent when no payment service is here. */
    public static final int ERROR_UNAVAILABLE = 1;

    private static boolean paysForTest;

    private final a_3 callback;

    public a_2(Context context, String orderInfo, a_3 callback) {
        this.callback = callback;
    }

    /** For tests only: makes every payment after this succeed (true) or fail (false, the default). */
    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    /** Starts the payment of the order. */
    public void a() {
        if (paysForTest) {
            callback.a();
        } else {
            callback.a(ERROR_UNAVAILABLE);
        }
    }

    /** a() paid; a(code) failed; b() and c() other outcomes of the payment app. */
    public interface a_3 {
        void a();

        void a(int code);

        void b();

        void c();
    }
}
