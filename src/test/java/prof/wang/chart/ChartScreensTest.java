/*
 * Puts issues with a chosen level, type, sub type and age on the server. It then turns the main
 * screen's issue tab to its chart page and checks the counts, the chart's data and the screens the
 * page opens. issue() builds each title from the sub type or type, the level and the age in days,
 * so lists can be checked by text alone. Each test sets the default time zone to GMT+8 and
 * restores it afterwards. It also shuts IssueManager down, so its work does not carry into the
 * next test.
 */
package prof.wang.chart;

import static prof.wang.Idle.started;
import static prof.wang.Idle.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prof.wang.Idle;
import prof.wang.ResourceIds;
import prof.wang.activity.IssueDetailActivity;
import prof.wang.activity.IssueReportBroadActivity;
import prof.wang.activity.IssueStatisticsActivity;
import prof.wang.activity.MainActivity;
import prof.wang.data.IssueSubType;
import prof.wang.issue.IssueManager;
import prof.wang.webview.EchartBridge;
import standin.ApiServer;
import standin.IssueStore;
import standin.Store;

/** The chart page of the issue tab, the statistics screen it opens and the daily report list. */
@RunWith(RobolectricTestRunner.class)
public class ChartScreensTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private ApiServer server;
    private TimeZone zone;

    @Before
    public void setUp() {
        // Kept so tearDown can restore it, since setDefault changes the zone for the whole
        // process.
        zone = TimeZone.getDefault();
        // the server counts days in China's time, as the app shows them
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        server = Idle.server();
        Idle.grantStorage();
        Idle.login(server);
    }

    @After
    public void tearDown() {
        IssueManager.INSTANCE.shutDown();
        TimeZone.setDefault(zone);
    }

    /**
     * Each issue goes to the first team of the account from Idle.login. Alarms get origin alertHub
     * and originExecMode alertHub; all other types get origin user and an empty mode. For example,
     * level info, type alarm, no sub type and age 2 * DAY give the title "alarm info 2".
     * createTime is set to now minus the age.
     */
    private IssueStore.Issue issue(String level, String type, String subType, long age) throws Exception {
        Store.Account alice = server.store.findAccount("13800000001");
        IssueStore.Issue issue = IssueStore.of(server).addIssue(server.store.teamsOf(alice).get(0), alice,
                new JSONObject().put("level", level).put("type", type).put("subType", subType).put("origin", "alarm".equals(type) ? "alertHub" : "user").put("title", (subType.isEmpty() ? type : subType) + " " + level + " " + age / DAY));
        issue.originExecMode = "alarm".equals(type) ? "alertHub" : "";
        issue.createTime = System.currentTimeMillis() - age;
        return issue;
    }

    /** The main screen with its issue tab turned to the chart page. */
    private static MainActivity chartPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Idle.clockUntil(() -> true);
        // change_view_tv switches the issue tab from its list to the chart page.
        main.findViewById(R.id.change_view_tv).performClick();
        Idle.clockUntil(() -> true);
        return main;
    }


    /**
     * Finds the column first, then the number inside it, because each column uses the same number
     * ids.
     */
    private static String text(View root, int column, int id) {
        return ((TextView) root.findViewById(column).findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first RecyclerView under root, or null if none exists.
     */
    private static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theChartPageGetsTheAlertCountsThroughTheBridge() throws Exception {
        issue("info", "alarm", "", 2 * DAY);
        issue("info", "alarm", "", 2 * DAY);
        issue("danger", "alarm", "", 0);
        issue("warning", "alarm", "", 0);
        issue("info", "task", "", 0);
        // older than the chart's seven days; a count takes them all, past a page of 20
        for (int i = 0; i < 24; i++) {
            issue("warning", "alarm", "", 10 * DAY);
        }
        MainActivity main = chartPage();
        LinearLayout chart = main.findViewById(ResourceIds.alert_chart_te);
        // The chart holds one child, the WebView, once it is added; the same wait covers the
        // counts arriving.
        Idle.clockUntil(() -> chart.getChildCount() == 1 && "1".equals(text(main.getWindow().getDecorView(), ResourceIds.column_alert, R.id.pw_issue_type_serious_num_tv))
                && "25".equals(text(main.getWindow().getDecorView(), ResourceIds.column_alert, R.id.pw_issue_type_alert_num_tv))
                && "1".equals(text(main.getWindow().getDecorView(), ResourceIds.column_task, R.id.pw_issue_type_prompt_num_tv)));
        View page = main.getWindow().getDecorView();
        assertEquals("2", text(page, ResourceIds.column_alert, R.id.pw_issue_type_prompt_num_tv));
        assertEquals("1", text(page, ResourceIds.column_task, R.id.pw_issue_type_prompt_num_tv));

        WebView view = (WebView) chart.getChildAt(0);
        assertEquals("file:///android_asset/chart/chart.html", shadowOf(view).getLastLoadedUrl());
        // The option JSON is read from the EchartBridge registered on the WebView under the name
        // Android, the object the page's script would call.
        JSONObject option = new JSONObject(((EchartBridge) shadowOf(view).getJavascriptInterface("Android")).getChartData());
        JSONArray labels = option.getJSONObject("xAxis").getJSONArray("data");
        JSONArray values = option.getJSONArray("series").getJSONObject(0).getJSONArray("data");
        SimpleDateFormat day = new SimpleDateFormat("MM-dd", Locale.US);
        // The seven labels run from oldest to today, so index 6 is today and index 4 is two days
        // ago.
        assertEquals(day.format(System.currentTimeMillis()), labels.getString(6));
        assertEquals(day.format(System.currentTimeMillis() - 2 * DAY), labels.getString(4));
        // Both info alarms fall two days ago, at index 4. The danger and warning alarms fall
        // today, at index 6. The 24 alarms ten days old fall outside the seven days, and the task
        // is not counted.
        assertEquals("[0,0,0,0,2,0,2]", values.toString());
    }

    @Test
    public void aLevelOfTheAlertColumnOpensItsIssuesInTheStatisticsScreen() throws Exception {
        issue("danger", "alarm", "", 0);
        issue("info", "alarm", "", DAY);
        issue("info", "alarm", "", 0);
        issue("info", "task", "", 0);
        MainActivity main = chartPage();
        Idle.clockUntil(() -> "2".equals(text(main.getWindow().getDecorView(), ResourceIds.column_alert, R.id.pw_issue_type_prompt_num_tv)));
        // The info row of the alert column opens the statistics screen for that level only. The
        // list must hold both info alarms but not the danger alarm or the info task.
        main.findViewById(ResourceIds.column_alert).findViewById(R.id.pw_issue_type_prompt_ll).performClick();
        // started returns the Intent the click started, so the screen opens with exactly what the
        // chart page built.
        IssueStatisticsActivity prompts = Robolectric.buildActivity(IssueStatisticsActivity.class, started(IssueStatisticsActivity.class)).setup().get();
        Idle.clockUntil(() -> texts(prompts.getWindow().getDecorView()).contains("alarm info 1"));
        List<String> shown = texts(prompts.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("alarm info 0") && !shown.contains("alarm danger 0") && !shown.contains("task info 0"));

        // Tapping the column itself opens every alert level at once, still without the task.
        main.findViewById(ResourceIds.column_alert).findViewById(R.id.column).performClick();
        IssueStatisticsActivity all = Robolectric.buildActivity(IssueStatisticsActivity.class, started(IssueStatisticsActivity.class)).setup().get();
        Idle.clockUntil(() -> texts(all.getWindow().getDecorView()).contains("alarm danger 0"));
        shown = texts(all.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("alarm info 0") && shown.contains("alarm info 1") && !shown.contains("task info 0"));
    }

    @Test
    public void theDailyReportListsItsReportsAndOpensTheDetail() throws Exception {
        // Two daily reports a day apart and one web security report; the daily list must show only
        // the two daily ones.
        issue("info", "report", IssueSubType.DAILY_REPORT.getValue(), DAY);
        issue("info", "report", IssueSubType.DAILY_REPORT.getValue(), 0);
        issue("info", "report", IssueSubType.WEB_SECURITY_REPORT.getValue(), 0);
        MainActivity main = chartPage();
        View daily = main.findViewById(ResourceIds.daily_tv);
        // The entry turns visible only once the report data has arrived.
        Idle.clockUntil(() -> daily.getVisibility() == View.VISIBLE);
        // the entry shows the latest daily report's day, with the red dot since a web security report exists too
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(System.currentTimeMillis()),
                ((TextView) daily.findViewById(R.id.pw_custom_mine_item_message_num_tv)).getText().toString());
        assertEquals(View.VISIBLE, daily.findViewById(R.id.pw_custom_mine_item_dot_v).getVisibility());
        daily.performClick();
        Intent intent = started(IssueReportBroadActivity.class);
        assertEquals(IssueSubType.DAILY_REPORT.getValue(), intent.getStringExtra("extra_type"));
        IssueReportBroadActivity reports = Robolectric.buildActivity(IssueReportBroadActivity.class, intent).setup().get();
        // The report rows are the first RecyclerView found on the screen.
        RecyclerView rows = list(reports.getWindow().getDecorView());
        String dailyTitle = IssueSubType.DAILY_REPORT.getValue() + " info ";
        Idle.clockUntil(() -> texts(rows).contains(dailyTitle + "1"));
        List<String> shown = texts(rows);
        assertTrue(shown.toString(), shown.contains(dailyTitle + "0")
                && !shown.contains(IssueSubType.WEB_SECURITY_REPORT.getValue() + " info 0"));

        // The first row opens IssueDetailActivity with the issue in its issue_data extra.
        rows.getChildAt(0).performClick();
        Intent detail = started(IssueDetailActivity.class);
        assertTrue(detail.hasExtra("issue_data"));
    }
}
