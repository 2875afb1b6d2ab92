/*
 * Drives LaunchActivity and checks which screen it starts next. Each test builds the launch
 * screen, advances the main looper's clock by 1.1 seconds, then reads the started Intent from the
 * screen's shadow. A first run goes through GuideActivity, whose result the test delivers by hand,
 * then on to the login. Once AppConfig records the guide as shown, the guide is skipped, and a
 * login stored by Idle.login leads to MainActivity instead of the login screen.
 */
package prof.wang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.wangjiao.prof.wang.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import prof.wang.AppConfig;
import prof.wang.Idle;
import standin.ApiServer;

/** The app's start as a phone starts it: the launch screen, the first-run guide, the stored login. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private ApiServer server;

    @Before
    public void setUp() {
        // A fresh server for each test; the second test logs in against it.
        server = Idle.server();
    }

    private static Activity launch() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Runs whatever the launch screen posted with a delay of up to 1100 ms, so the next
        // started activity is readable right after this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return launch;
    }

    @Test
    public void aFirstRunShowsTheGuideAndThenTheLogin() {
        Activity launch = launch();
        // The guide is started for a result, so it shows up here and not through
        // getNextStartedActivity.
        ShadowActivity.IntentForResult guide = shadowOf(launch).getNextStartedActivityForResult();
        assertEquals(GuideActivity.class.getName(), guide.intent.getComponent().getClassName());

        Activity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide.intent).setup().get();
        guideScreen.findViewById(R.id.guide_start_tv).performClick();
        assertTrue(guideScreen.isFinishing());
        // The guide and the launch screen were built separately, so the guide's finish reaches the
        // launch screen only through this call.
        shadowOf(launch).receiveResult(guide.intent, Activity.RESULT_CANCELED, null);

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(OldLoginActivity.class.getName(), next.getComponent().getClassName());
        // Login type 1 is the value LoginScreensTest passes to open the password form.
        assertEquals(1, next.getIntExtra("login_type", 0));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void aLaterRunGoesOnAtOnceToTheLoginOrWithAStoredLoginToMain() {
        // With the guide marked as shown, the launch goes straight to the login.
        AppConfig.INSTANCE.setGuideShowed(RuntimeEnvironment.getApplication(), true);
        Activity launch = launch();
        assertEquals(OldLoginActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

        // The same application state, now with a stored login, so the second launch goes to main.
        Idle.login(server);
        launch = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }
}
