// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): push is a service that can't
// be had here. It keeps the push-stopped switch and the registration id; it delivers nothing by itself.
// Tests hand it what the SDK would receive (deliverRegistration, deliverNotificationOpened) and it
// broadcasts that to the app's receivers as the SDK does.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public final class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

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

    /** The push service gave this device an id: keeps it and tells the app. */
    public static void deliverRegistration(Context context, String id) {
        registrationId = id;
        context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, id));
    }

    /**
     * The user tapped a shown notification with this text (alert) and custom message (extraJson).
     * Nothing is delivered while push is stopped.
     */
    public static void deliverNotificationOpened(Context context, int notificationId, String alert, String extraJson) {
        if (stopped) {
            return;
        }
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId).putExtra(EXTRA_ALERT, alert)
                .putExtra(EXTRA_EXTRA, extraJson));
    }
}
