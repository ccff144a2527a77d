// Stand-in for the swipe-back library's activity tracker: the lifecycle callbacks that the app
// registers. Nothing here slides a screen back, so they have nothing to track.
package com.aitangba.swipeback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycleHelper INSTANCE = new ActivityLifecycleHelper();

    public static Application.ActivityLifecycleCallbacks build() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
