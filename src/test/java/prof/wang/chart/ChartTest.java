/*
 * Drives IssueReportBroadViewModel against issues seeded straight into the server's IssueStore,
 * checking the title it picks for a report subtype and that its report list loads a first page of
 * 20 and then appends the rest. Before each test the default time zone is saved and replaced with
 * GMT+8, and the app logs in; after each test IssueManager is shut down and the saved zone put
 * back. The zone must be captured before it is replaced, or tearDown would restore GMT+8.
 */
package prof.wang.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prof.wang.Idle;
import prof.wang.data.IssueItemData;
import prof.wang.data.IssueSubType;
import prof.wang.issue.IssueManager;
import prof.wang.viewmodel.IssueReportBroadViewModel;
import standin.ApiServer;
import standin.IssueStore;
import standin.Store;

/** The chart page's numbers and the report list, against issues kept by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {
    /**
     * Milliseconds in one day, used to space the seeded reports one day apart.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private ApiServer server;
    private Store.Account alice;
    private TimeZone zone;

    @Before
    public void logIn() {
        // Saved before the override so tearDown can restore it for any later test classes in the
        // same JVM.
        zone = TimeZone.getDefault();
        // the server counts days in China's time, as the app shows them
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        server = Idle.server();
        Idle.login(server);
        // Looked up after login so the account's teams exist; issue() posts into the first of
        // them.
        alice = server.store.findAccount("13800000001");
    }

    @After
    public void tearDown() {
        IssueManager.INSTANCE.shutDown();
        TimeZone.setDefault(zone);
    }

    /**
     * Adds an issue to the account's first team, then overwrites its exec mode and creation time,
     * so age is how far before now it counts as created; for example, age 3 * DAY puts createTime
     * three days back.
     */
    private IssueStore.Issue issue(String level, String type, String subType, String execMode, long age) throws Exception {
        Store.Team team = server.store.teamsOf(alice).get(0);
        IssueStore.Issue issue = IssueStore.of(server).addIssue(team, alice,
                new JSONObject().put("level", level).put("type", type).put("subType", subType).put("title", type + " " + level));
        issue.originExecMode = execMode;
        issue.createTime = System.currentTimeMillis() - age;
        return issue;
    }

    @Test
    public void reportListPagesByMarker() throws Exception {
        // 25 daily reports aged 0 to 24 days: one full page of 20, plus 5 for the second page.
        for (int i = 0; i < 25; i++) {
            issue("info", "report", IssueSubType.DAILY_REPORT.getValue(), "", i * DAY);
        }
        // A report of another subtype that the daily-report list must leave out; the append check
        // below confirms that only daily reports come back.
        issue("info", "report", IssueSubType.SERVICE_REPORT.getValue(), "", 0);

        IssueReportBroadViewModel model = new IssueReportBroadViewModel();
        // The extra_type extra selects the subtype, which also decides the title resource checked
        // next.
        model.initData(new Intent().putExtra("extra_type", IssueSubType.DAILY_REPORT.getValue()));
        assertEquals(Integer.valueOf(com.wangjiao.prof.wang.R.string.pw_issue_daily_report), model.getTitleLD().getValue());
        // Loading is asynchronous, so wait until the refresh LiveData holds the first page before
        // reading it.
        Idle.until(() -> model.getRefreshDataLD().getValue() != null);
        List<IssueItemData> first = model.getRefreshDataLD().getValue();
        assertEquals(20, first.size());
        // The loading dialog must be closed once the first page has arrived.
        assertEquals(Boolean.FALSE, model.getDialogLD().getValue());
        // false asks for the following page rather than a refresh; the loop below checks that it
        // continues past the first page's last row.
        model.requestReportData(false);
        Idle.until(() -> model.getAppendDataLD().getValue() != null);
        assertEquals(5, model.getAppendDataLD().getValue().size());
        assertNotNull(first.get(0).getId());
        for (IssueItemData item : model.getAppendDataLD().getValue()) {
            assertEquals(IssueSubType.DAILY_REPORT.getValue(), item.getSubType());
            // Each appended row's seq must be below that of the first page's last row, so no row
            // repeats across the two pages.
            assertTrue(item.getSeq() < first.get(19).getSeq());
        }
    }
}
