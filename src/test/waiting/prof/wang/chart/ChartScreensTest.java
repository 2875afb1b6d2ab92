package prof.wang.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.IssueReportBroadActivity;
import prof.wang.core.components.MineItemView;
import prof.wang.data.IssueSubType;
import prof.wang.fragments.MainIndexIssueChartFragment;
import prof.wang.issue.IssueManager;
import prof.wang.library.LibraryScreensTest;
import standin.ApiServer;
import standin.IssueStore;
import standin.Store;
import web.chart.view.ChartWebView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartScreensTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private ApiServer server;
    private Store.Account alice;

    @Before
    public void logIn() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        server = Idle.server();
        alice = server.store.createAccount("13800000001", "a@b.c", "Alice", "secret");
        final String[] result = {null};
        PWAccountManager.INSTANCE.loginByPassword("13800000001", "secret", new PWAccountManager.ChangePwdTokenListener() {
            public void getChangePasswordToken(String token, Boolean isRegister) {}
            public void onLogining() {}
            public void onLoginSuccess(String account) { result[0] = "ok"; }
            public void onLoginFail(String ttl, int code, String errCode, String errMsg) { result[0] = errCode; }
        });
        Idle.until(() -> result[0] != null);
    }

    @After
    public void tearDown() {
        IssueManager.INSTANCE.shutDown();
    }

    private void issue(String level, String type, String subType, String execMode, long age) throws Exception {
        Store.Team team = server.store.teamsOf(alice).get(0);
        IssueStore.Issue issue = IssueStore.of(server).addIssue(team, alice,
                new JSONObject().put("level", level).put("type", type).put("subType", subType).put("title", type + " " + level));
        issue.originExecMode = execMode;
        issue.createTime = System.currentTimeMillis() - age;
    }

    @Test
    public void chartTabShowsCountsTrendAndReports() throws Exception {
        issue("danger", "alarm", "", "alertHub", 0);
        issue("info", "alarm", "", "alertHub", 3 * DAY);
        issue("danger", "task", "", "", 0);
        issue("info", "report", IssueSubType.DAILY_REPORT.getValue(), "", DAY);
        assertEquals(200, ChartTest.IssueManagerSync.sync().getCode());

        ActivityController<LibraryScreensTest.Host> host = Robolectric.buildActivity(LibraryScreensTest.Host.class).setup();
        FrameLayout container = new FrameLayout(host.get());
        container.setId(View.generateViewId());
        host.get().setContentView(container);
        MainIndexIssueChartFragment fragment = new MainIndexIssueChartFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        LinearLayout chart = fragment.getView().findViewById(com.wangjiao.prof.wang.R.id.alert_chart_te);
        MineItemView daily = fragment.getView().findViewById(com.wangjiao.prof.wang.R.id.daily_tv);
        Idle.until(() -> chart.getChildCount() == 1 && daily.getVisibility() == View.VISIBLE);
        assertTrue(chart.getChildAt(0) instanceof ChartWebView);
        LibraryScreensTest.save(host.get().getWindow().getDecorView(), "chart-tab");

        daily.performClick();
        Idle.until(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        Intent report = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(IssueReportBroadActivity.class.getName(), report.getComponent().getClassName());
        ActivityController<IssueReportBroadActivity> reports = Robolectric.buildActivity(IssueReportBroadActivity.class, report).setup();
        Idle.until(() -> reports.get().getIssueReportBinder().getAdapter().getItemCount() == 1);
        assertEquals("日报", reports.get().getTitle().toString());
        LibraryScreensTest.save(reports.get().getWindow().getDecorView(), "chart-reports");
    }
}
