package prof.wang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

/** The device and server a test runs against, and waiting for background requests. */
public final class Idle {
    private Idle() {
    }

    /** An emptied stand-in server, and the device id a phone has. */
    public static ApiServer server() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        return ApiServer.start();
    }

    /** Runs the main looper until the condition holds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
