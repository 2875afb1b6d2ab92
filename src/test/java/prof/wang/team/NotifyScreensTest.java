/*
 * Opens NotifyTimeActivity with a span that ends before it starts and checks that finishing is
 * refused with the error toast, then that after moving the end past the start the screen finishes
 * with RESULT_OK and returns the times as extras.
 */
package prof.wang.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.wangjiao.prof.wang.R;

import prof.wang.activity.NotifyTimeActivity;

/** The time-span screen refuses a span that ends before it starts. */
@RunWith(RobolectricTestRunner.class)
public class NotifyScreensTest {

    @Test
    public void aTimeSpanMustNotEndBeforeItStarts() {
        // Opens with a span from 22:30 to 06:00, which ends before it starts on the same day.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyTimeActivity.class)
                .putExtra("start_time_hour", 22).putExtra("start_time_minute", 30)
                .putExtra("end_time_hour", 6).putExtra("end_time_minute", 0);
        NotifyTimeActivity activity = Robolectric.buildActivity(NotifyTimeActivity.class, intent).setup().get();
        // Hours and minutes are shown zero-padded to two digits, so 6:00 appears as 06:00.
        assertEquals("22:30", ((TextView) activity.findViewById(R.id.pw_notify_time_start_tv)).getText().toString());
        assertEquals("06:00", ((TextView) activity.findViewById(R.id.pw_notify_time_end_tv)).getText().toString());
        activity.finish();
        // finish is refused while the end comes before the start.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.pw_notify_time_beyound_err), ShadowToast.getTextOfLatestToast());

        // An end of 23:30 is after 22:30, so the next finish is accepted.
        activity.setEndHour(23);
        activity.finish();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(23, shadowOf(activity).getResultIntent().getIntExtra("end_time_hour", -1));
        // Fields that were not changed come back as they were sent, here a start minute of 30.
        assertEquals(30, shadowOf(activity).getResultIntent().getIntExtra("start_time_minute", -1));
    }
}
