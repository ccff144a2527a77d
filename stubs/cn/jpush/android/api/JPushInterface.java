// Stand-in for the push service's client (cn.jpush.android.api.JPushInterface). Push can't run here:
// it records what it was given, with no network.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static boolean debugMode;
    public static boolean initialized;
    public static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    /**
     * The sequence is ignored and no alias result is ever reported back, unlike the real client.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }
}
