// Stand-in for the share SDK's share API (com.tsy.sdk.social.SocialApi). Sharing goes through the WeChat app,
// which is not here: every share answers the listener's failure callback saying so.
package com.tsy.sdk.social;

import android.content.Context;

import com.tsy.sdk.social.listener.ShareListener;
import com.tsy.sdk.social.share_media.ShareWebMedia;

public class SocialApi {

    public static SocialApi get(Context context) {
        return new SocialApi();
    }

    public void doShare(Context activity, PlatformType platformType, ShareWebMedia content, ShareListener listener) {
        listener.onError(platformType, "WeChat is not installed on this device; nothing was shared");
    }
}
