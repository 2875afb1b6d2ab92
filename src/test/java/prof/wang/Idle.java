package prof.wang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import prof.wang.account.PWAccountManager;
import prof.wang.issue.IssueManager;
import standin.ApiServer;

/** The device and server a test runs against, and waiting for background requests. */
public final class Idle {
    private static final List<Activity> OPENED = new ArrayList<>();

    private Idle() {
    }

    private static final class Opened implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle state) { OPENED.add(activity); }
        public void onActivityStarted(Activity activity) {}
        public void onActivityResumed(Activity activity) {}
        public void onActivityPaused(Activity activity) {}
        public void onActivityStopped(Activity activity) {}
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
        public void onActivityDestroyed(Activity activity) {}
    }

    /** Closes the screens opened since the last server, so that they observe the app's shared data and draw no more. */
    public static void closeScreens() {
        close(true);
    }

    /** Without windows for screens an earlier test left: its main looper, which their windows wait on, is gone. */
    private static void close(boolean windows) {
        for (Activity activity : OPENED) {
            if (!activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
            // as a phone does at destroy, its window goes, so no frame it asked for is drawn later
            View decor = activity.getWindow().peekDecorView();
            if (windows && decor != null && decor.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(decor);
            }
        }
        OPENED.clear();
    }

    /** An emptied stand-in server, and the device id a phone has. */
    public static ApiServer server() {
        // Screens an earlier test left open would go on observing the app's shared data: they close first.
        close(false);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Opened());
        // The app's crash handler ends the process; here a background failure is printed and the run goes on.
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failure.printStackTrace());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The issue databases outlive a test, named by account and team ids the next server hands out again.
        IssueManager.INSTANCE.shutDown();
        for (String name : RuntimeEnvironment.getApplication().databaseList()) {
            if (name.endsWith("_issue")) {
                RuntimeEnvironment.getApplication().deleteDatabase(name);
            }
        }
        return ApiServer.start();
    }

    /** A stored login of a new account (13800000001 / secret), made as the login screen makes it. */
    public static void login(ApiServer server) {
        server.store.createAccount("13800000001", "a@b.c", "Alice", "secret");
        final String[] result = {null};
        PWAccountManager.INSTANCE.loginByPassword("13800000001", "secret", new PWAccountManager.ChangePwdTokenListener() {
            public void getChangePasswordToken(String token, Boolean isRegister) {}
            public void onLogining() {}
            public void onLoginSuccess(String account) { result[0] = "ok"; }
            public void onLoginFail(String ttl, int code, String errCode, String errMsg) { result[0] = errCode; }
        });
        until(() -> result[0] != null);
        if (!"ok".equals(result[0])) {
            throw new AssertionError("login failed: " + result[0]);
        }
    }

    /** Storage granted, as the app asks for it before it keeps files. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Makes the team current as the team switcher does; true once the app has switched. */
    public static boolean switchTeam(String teamId) {
        final Boolean[] switched = {null};
        PWAccountManager.INSTANCE.switchTeam(teamId, (ok, message) -> {
            switched[0] = ok;
            return kotlin.Unit.INSTANCE;
        });
        until(() -> switched[0] != null);
        return switched[0];
    }

    /** Waits until the app opens this screen, passing over others it opens first, and returns its Intent. */
    public static Intent started(Class<? extends Activity> screen) {
        clockUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && !next.getComponent().getClassName().equals(screen.getName())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next != null && next.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the screen the app opens next and returns the Intent it built. */
    public static Intent next(Class<? extends Activity> expected) {
        clockUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Every text shown under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Lets the clock run on while the main looper and background requests work, until the condition holds. */
    public static void clockUntil(BooleanSupplier condition) {
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper until the condition holds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
