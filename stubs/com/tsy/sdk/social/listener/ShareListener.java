// Stand-in for the share SDK's result listener: onComplete(type) shared, onError(type, message) failed,
// onCancel(type) cancelled.
package com.tsy.sdk.social.listener;

import com.tsy.sdk.social.PlatformType;

public interface ShareListener {
    void onComplete(PlatformType platformType);

    void onError(PlatformType platformType, String message);

    void onCancel(PlatformType platformType);
}
