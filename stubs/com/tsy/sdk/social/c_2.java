// Stand-in for the share SDK's share API (com.tsy.sdk.social.c_2). Sharing goes through the WeChat app,
// which is not here: every share answers the listener's failure callback saying so.
package com.tsy.sdk.social;

import android.content.Context;

import com.tsy.sdk.social.a.b;
import com.tsy.sdk.social.c.g;

public class c_2 {

    public static c_2 a(Context context) {
        return new c_2();
    }

    public void a(Context activity, PlatformType platformType, g content, b listener) {
        listener.a(platformType, "WeChat is not installed on this device; nothing was shared");
    }
}
