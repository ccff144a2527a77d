// Stand-in for the share SDK's platform names (com.tsy.sdk.social.PlatformType).
package com.tsy.sdk.social;

public enum PlatformType {
    WEIXIN,
    WEIXIN_CIRCLE
}
