// Stand-in for the share SDK's set-up (com.tsy.sdk.social.PlatformConfig). Sharing can't run here: it only keeps
// the app id it was given.
package com.tsy.sdk.social;

public class PlatformConfig {

    static String appId;

    public static void setWeixin(String weixinAppId) {
        appId = weixinAppId;
    }
}
