package prof.wang.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import prof.wang.activity.NotifyTimeActivity;
import prof.wang.data.IssueSourceItemData;
import prof.wang.data.NotifyData;
import prof.wang.views.NotifySettingBinder;

/** The rule list's rows and the time-span screen. */
@RunWith(RobolectricTestRunner.class)
public class NotifyScreensTest {

    @Test
    public void aRuleRowShowsItsConditionsAndChannels() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        IssueSourceItemData source = new IssueSourceItemData();
        source.setId("src-1");
        source.setName("Production account");
        List<IssueSourceItemData> sources = new ArrayList<>();
        sources.add(source);
        List<NotifyData> clicked = new ArrayList<>();
        NotifySettingBinder binder = new NotifySettingBinder(activity, sources, 0,
                (rule, position, canEdit) -> { clicked.add(rule); return Unit.INSTANCE; },
                (rule, position) -> Unit.INSTANCE, (rule, position) -> Unit.INSTANCE);
        binder.initView(container);
        NotifyData rule = NotifyData.read(new JSONObject("{\"id\":\"r1\",\"name\":\"Night alarms\",\"startTime\":\"22:00\","
                + "\"endTime\":\"23:59\",\"weekday\":\"1,0\",\"rule\":{\"tags\":{\"env\":\"prod\"},\"level\":[\"danger\"],"
                + "\"type\":[\"alarm\",\"security\"],\"issueSource\":[\"src-1\"],\"origin\":[]},\"emailNotification\":true,"
                + "\"appNotification\":true,\"subscribed\":true,\"isDefault\":true}"));
        List<NotifyData> rules = new ArrayList<>();
        rules.add(rule);
        binder.setData(rules);
        RecyclerView list = binder.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("Night alarms", text(row, R.id.pw_notify_setting_name_tv));
        assertEquals("22:00 - 23:59", text(row, R.id.pw_notify_setting_time_value_tv));
        assertEquals("周一、周日", text(row, R.id.pw_notify_setting_period_value_tv));
        assertEquals("告警、安全", text(row, R.id.pw_notify_setting_type_rv));
        assertEquals("邮件、App", text(row, R.id.pw_notify_setting_way_value_tv));
        assertEquals("Production account", text(row, R.id.pw_notify_setting_account_rv));
        assertEquals("env:prod", text(row, R.id.pw_notify_setting_tag_rv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.pw_notify_tag_subscribe_tv).getVisibility());
        assertEquals(activity.getString(R.string.pw_notify_rule_cancel_subscribe), text(row, R.id.pw_notify_setting_subscribe_tv));
        assertEquals(View.GONE, row.findViewById(R.id.pw_notify_setting_dd_value_tv).getVisibility());
        row.performClick();
        assertEquals(rule, clicked.get(0));

        binder.refreshNotifyType(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        row = list.getChildAt(0);
        assertEquals(activity.getString(R.string.pw_notify_setting_close), text(row, R.id.pw_notify_setting_dd_value_tv));
        assertEquals(View.GONE, row.findViewById(R.id.pw_notify_setting_subscribe_tv).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aTimeSpanMustNotEndBeforeItStarts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyTimeActivity.class)
                .putExtra("start_time_hour", 22).putExtra("start_time_minute", 30)
                .putExtra("end_time_hour", 6).putExtra("end_time_minute", 0);
        NotifyTimeActivity activity = Robolectric.buildActivity(NotifyTimeActivity.class, intent).setup().get();
        assertEquals("22:30", ((TextView) activity.findViewById(R.id.pw_notify_time_start_tv)).getText().toString());
        assertEquals("06:00", ((TextView) activity.findViewById(R.id.pw_notify_time_end_tv)).getText().toString());
        activity.finish();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.pw_notify_time_beyound_err), ShadowToast.getTextOfLatestToast());

        activity.setEndHour(23);
        activity.finish();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(23, shadowOf(activity).getResultIntent().getIntExtra("end_time_hour", -1));
        assertEquals(30, shadowOf(activity).getResultIntent().getIntExtra("start_time_minute", -1));
    }
}
