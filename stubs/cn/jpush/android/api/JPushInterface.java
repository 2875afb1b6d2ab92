// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): push is a service that can't
// be had here. It keeps the push-stopped switch and the registration id; it delivers nothing by itself.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private static boolean stopped;
    private static String registrationId = "";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }
}
