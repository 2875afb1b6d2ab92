/*
 * Sets up process-wide services when the application is created: a static instance, config, push,
 * a connectivity broadcast receiver, exception tracking, a default uncaught-exception handler and
 * a Chinese locale. Network status changes go out to every listener registered under a tag, with
 * all map access guarded by one lock. A foreground flag is stored for other code to set and read.
 * Uncaught exceptions are logged with device and version details, the log is flushed and the
 * process exits.
 */
package prof.wang;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import android.content.IntentFilter;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.zhuge.analysis.stat.ZhugeSDK;


import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import prof.wang.app.ApplicationHelper;
import prof.wang.logging.Logger;
import prof.wang.net.NetStatusReceiver;
import prof.wang.net.NetworkChangeListener;
import prof.wang.utils.Utils;
import prof.wang.push.JPushHelper;

public class PWApplication extends MultiDexApplication implements NetworkChangeListener, ApplicationHelper.ApplicationStatus {
    public static final Companion Companion = new Companion();
    /**
     * Null until onCreate assigns it.
     */
    public static PWApplication instance;
    private boolean activityVisible;
    private final String TAG = "PWApplication";
    /**
     * Keyed by tag, so registering a second listener with the same tag replaces the first.
     */
    private HashMap<String, NetworkChangeListener> networkListenerMap = new HashMap<>();
    private final Object lock = new Object();

    /**
     * Lets the anonymous handler in onCreate call the private handleUncaughtException.
     */
    public static final void access$handleUncaughtException(PWApplication application, Thread thread, Throwable throwable) {
        application.handleUncaughtException(thread, throwable);
    }

    public static final PWApplication getInstance() {
        return instance;
    }

    @Override
    public void onNetworkChange(int status) {
        // Listeners are called while the lock is held, so an addNetworkChangeListener call from
        // another thread waits until the dispatch has finished.
        synchronized (this.lock) {
            for (Map.Entry<String, NetworkChangeListener> entry : this.networkListenerMap.entrySet()) {
                entry.getValue().onNetworkChange(status);
            }
        }
    }

    public void addNetworkChangeListener(NetworkChangeListener listener, String tag) {
        synchronized (this.lock) {
            this.networkListenerMap.put(tag, listener);
        }
    }

    @Override
    public void setForeground(boolean visible) {
        this.activityVisible = visible;
    }

    @Override
    public boolean isForeground() {
        return this.activityVisible;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on, getInstance returns this application instead of null.
        instance = this;
        AppConfig.INSTANCE.initConfig(this);
        JPushHelper.companion.init();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(new NetStatusReceiver(this), intentFilter);
        if (Intrinsics.areEqual("prodPublish", "prodPublish")) {
            ZhugeSDK.getInstance().openExceptionTrack();
        }
        // Replaces the default handler for all threads. The new one does not pass the exception on
        // to any earlier handler.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread thread, Throwable throwable) {
                PWApplication application = PWApplication.this;
                PWApplication.access$handleUncaughtException(application, thread, throwable);
            }
        });
        Locale locale = Locale.CHINESE;
        setGlobalLocale(locale);
    }

    private final void handleUncaughtException(Thread thread, Throwable throwable) {
        String androidInfo = "Android version: " + Build.VERSION.SDK_INT + "\n";
        String deviceInfo = androidInfo + "Device: " + Build.MODEL + "\n";
        // Example: SDK 30 on a device "X" gives "Android version: 30\nDevice: X\nApp version:
        // ...", followed by the cause message.
        String details = (deviceInfo + "App version: " + Utils.Companion.getVersion(this) + "\n\n") + " cause:" + throwable.getMessage() + "\n ";
        // Stack trace elements are listed one per line instead of comma separated
        Logger.error(this.TAG, "handleUncaughtException:\n\n" + details + StringsKt.replace(ArraysKt.toList(throwable.getStackTrace()).toString(), ",", "\n", false));
        Logger.flush();
        // Status 1 ends the process. The throw below runs only if exit returns.
        System.exit(1);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    @Override
    public void onTerminate() {
        // Pending log output and analytics data are flushed before the superclass call.
        Logger.flush();
        ZhugeSDK.getInstance().flush(this);
        super.onTerminate();
    }

    /**
     * Forwards to Utils.Companion.setLocale with this application as the context.
     */
    public final void setGlobalLocale(Locale locale) {
        Utils.Companion.setLocale(this, locale);
    }

    public static final class Companion {
        private Companion() {
        }

        public final PWApplication getInstance() {
            return PWApplication.instance;
        }
    }
}
