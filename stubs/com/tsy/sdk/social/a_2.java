// Stand-in for the share SDK's set-up (com.tsy.sdk.social.a_2). Sharing can't run here: it only keeps
// the app id it was given.
package com.tsy.sdk.social;

public class a_2 {

    static String appId;

    public static void a(String weixinAppId) {
        appId = weixinAppId;
    }
}
