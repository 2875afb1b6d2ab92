package prof.wang.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.jvm.JvmClassMappingKt;
import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.api.PWHttpEngine;
import prof.wang.core.base.data.SimpleReturnData;
import prof.wang.data.CalendarIssueCountData;
import prof.wang.data.CalendarIssueItemData;
import prof.wang.data.CalendarIssueListData;
import prof.wang.data.TeamCount;
import prof.wang.library.calendarview.Calendar2;
import standin.ApiServer;

/** The calendar's requests against the stand-in server: the month's logs, issues and day counts. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRoutesTest {
    @Before
    public void setUp() {
        ApiServer server = Idle.server();
        server.store.createAccount("13800000001", "a@b.c", "Alice", "secret");
        final String[] result = {null};
        PWAccountManager.INSTANCE.loginByPassword("13800000001", "secret", new PWAccountManager.ChangePwdTokenListener() {
            public void getChangePasswordToken(String token, Boolean isRegister) {}
            public void onLogining() {}
            public void onLoginSuccess(String account) { result[0] = "ok"; }
            public void onLoginFail(String ttl, int code, String errCode, String errMsg) { result[0] = errCode; }
        });
        Idle.until(() -> result[0] != null);
        for (String title : new String[]{"Disk full", "Open port", "Slow queries"}) {
            assertEquals(200, PWHttpEngine.INSTANCE.addIssue("danger", "alarm", title, "", null, null, null, null)
                    .executeSync(JvmClassMappingKt.getKotlinClass(SimpleReturnData.class), null).getCode());
        }
    }

    @Test
    public void monthLogsIssuesAndCounts() {
        long now = System.currentTimeMillis();
        Calendar2 today = Calendar2.fromMillis(now);
        long start = new Calendar2(today.getYear(), today.getMonth(), 1).getTimeInMillis();
        long end = now + 3600_000L;

        CalendarIssueListData logs = (CalendarIssueListData) PWHttpEngine.INSTANCE
                .getIssueLogList(start, end, null, 2, "desc", "seq", "keyPoint,bizPoint")
                .executeSync(JvmClassMappingKt.getKotlinClass(CalendarIssueListData.class), null);
        assertEquals(200, logs.getCode());
        List<CalendarIssueItemData> page = logs.getCalendarIssueItemDatas();
        assertEquals(2, page.size());
        assertEquals("issueCreated", page.get(0).getSubType());
        assertEquals("Slow queries", page.get(0).getIssueItemData().getTitle());
        assertEquals("Alice", page.get(0).getOriginInfoAccountName());

        CalendarIssueListData next = (CalendarIssueListData) PWHttpEngine.INSTANCE
                .getIssueLogList(start, end, page.get(1).getSeq(), 2, "desc", "seq", "keyPoint,bizPoint")
                .executeSync(JvmClassMappingKt.getKotlinClass(CalendarIssueListData.class), null);
        assertEquals(1, next.getCalendarIssueItemDatas().size());
        assertEquals("Disk full", next.getCalendarIssueItemDatas().get(0).getIssueItemData().getTitle());

        CalendarIssueListData issues = (CalendarIssueListData) PWHttpEngine.INSTANCE
                .getIssueLogGeneralList(start, end, null, 40, "desc", "seq", "extraJSON", true)
                .executeSync(JvmClassMappingKt.getKotlinClass(CalendarIssueListData.class), null);
        assertEquals(3, issues.getCalendarIssueItemDatas().size());
        assertNotNull(issues.getCalendarIssueItemDatas().get(0).getIssueItemData().getId());

        CalendarIssueCountData counts = (CalendarIssueCountData) PWHttpEngine.INSTANCE
                .getIssueCountByGroup(start, end, "DATE", "keyPoint,bizPoint")
                .executeSync(JvmClassMappingKt.getKotlinClass(CalendarIssueCountData.class), null);
        assertEquals(200, counts.getCode());
        // all three logs were made today, so one day is marked
        assertEquals(1, counts.getHasIssueCalendars().size());

        TeamCount.ListData teamCounts = (TeamCount.ListData) PWHttpEngine.INSTANCE.getTeamIssueCount(null, null)
                .executeSync(JvmClassMappingKt.getKotlinClass(TeamCount.ListData.class), null);
        assertEquals(200, teamCounts.getCode());
        assertEquals(1, teamCounts.getCounts().size());
        assertEquals(3, teamCounts.getCounts().values().iterator().next().getIssueCount());
    }
}
