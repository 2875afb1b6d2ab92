/*
 * Opens MainActivity, switches to its second tab and checks the calendar against issues seeded on
 * the server at noon of chosen days of the current month. Marked days are read from the
 * CalendarView's private schemes set by reflection, taps on day cells are built from the view's
 * geometry, and the list under the calendar is found by walking the view tree. The test then
 * switches the list to the activity log and checks that tapping a row starts IssueDetailActivity.
 * setUp logs in before the activity is built, because post reads the team from the account cache
 * that login fills.
 */
package prof.wang.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.IssueDetailActivity;
import prof.wang.activity.MainActivity;
import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.data.CalendarIssueItemData;
import prof.wang.library.calendarview.Calendar2;
import prof.wang.library.calendarview.CalendarView;
import prof.wang.util.ViewUtils;
import standin.ApiServer;
import standin.IssueStore;
import standin.Store;

/** The calendar tab: days with issues marked, a chosen day's issues, the switch to the activity log. */
@RunWith(RobolectricTestRunner.class)
public class CalendarScreenTest {
    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = Idle.server();
        Idle.grantStorage();
        Idle.login(server);
    }

    /** An issue made at noon of the day of this month, with its logs. */
    private void post(int day, String title, JSONObject data) throws Exception {
        // The team is the one cached after login, so the seeded issues land where the app's
        // calendar looks.
        Store.Team team = server.store.teams.get(PWAccountManager.INSTANCE.getTeamDataFromCache().getId());
        IssueStore store = IssueStore.of(server);
        IssueStore.Issue issue = store.addIssue(team, server.store.findAccount("13800000001"), data.put("title", title));
        Calendar2 today = Calendar2.fromMillis(System.currentTimeMillis());
        // Midnight of the chosen day plus 12 hours; noon keeps the time well inside that day, so
        // for example day 3 gives the 3rd at 12:00.
        issue.createTime = new Calendar2(today.getYear(), today.getMonth(), day).getTimeInMillis() + 12 * 3600_000L;
        // Logs that addIssue made for this issue, such as its creation entry, are moved to the
        // same time so the activity log lists them on that day.
        for (IssueStore.Log log : store.logs.values()) {
            if (log.issue == issue) {
                log.createTime = issue.createTime;
            }
        }
    }

    private View calendarTab() {
        // Index 1 is the calendar page of the main content switcher.
        return ViewUtils.Companion.findSwitcherFragment(main, R.id.pw_main_content_cvp, 1).getView();
    }

    @SuppressWarnings("unchecked")
    private RecyclerView list() {
        FrameLayout frame = calendarTab().findViewById(R.id.pw_calendar_list_fl);
        List<View> found = new ArrayList<>();
        collect(frame, found);
        return (RecyclerView) found.get(0);
    }

    /**
     * Depth-first with the parent before its children, so an outer RecyclerView is listed ahead of
     * any nested one.
     */
    private static void collect(View view, List<View> found) {
        if (view instanceof RecyclerView) {
            found.add(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            collect(((android.view.ViewGroup) view).getChildAt(i), found);
        }
    }

    /** The rows under the day the list is scrolled to: "subType title" for each. */
    @SuppressWarnings("unchecked")
    private List<String> rowsOfShownDay() {
        RecyclerView list = list();
        List<CalendarIssueItemData> items = ((BaseHeaderFooterAdapter<CalendarIssueItemData>) list.getAdapter()).getMDatas();
        // Rows of one day share the same createTime, so the run of rows starting at the first
        // visible position is that day's group.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        List<String> rows = new ArrayList<>();
        for (int i = Math.max(first, 0); i < items.size() && items.get(i).getCreateTime().equals(items.get(first).getCreateTime()); i++) {
            CalendarIssueItemData item = items.get(i);
            rows.add(item.getSubType() + " " + item.getIssueItemData().getTitle());
        }
        return rows;
    }

    /** A tap on the day's cell of the month view. */
    private static void tapDay(CalendarView calendar, int day) {
        // Rebuilds the month grid: a cell's index is the weekday offset of day 1 plus day minus 1,
        // in rows of 7 starting on Sunday. For example, if the 1st is a Tuesday, DAY_OF_WEEK is 3,
        // so day 10 has index 2 + 9 = 11, which is row 1, column 4.
        Calendar first = Calendar.getInstance();
        first.clear();
        // getCurMonth is 1-based while java.util.Calendar months are 0-based; clear() drops the
        // time fields so only the date counts.
        first.set(calendar.getCurYear(), calendar.getCurMonth() - 1, 1);
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float density = calendar.getResources().getDisplayMetrics().density;
        float x = calendar.getWidth() / 7f * (index % 7 + 0.5f);
        // Assumes a 32dp strip above the grid and rows 44dp tall; the 0.5 offsets aim at the
        // middle of the cell, both across and down.
        float y = 32 * density + 44 * density * (index / 7 + 0.5f);
        long t = SystemClock.uptimeMillis();
        // A down and then an up at the same point, 50 ms apart, reads as a tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the clock and the looper run so the selection and the list scroll take effect
        // before the rows are read.
        Idle.clockUntil(() -> true);
    }

    @Test
    public void markedDaysListTheirIssuesAndTheirActivity() throws Exception {
        post(3, "Disk full", new JSONObject());
        post(10, "Open port", new JSONObject().put("assignedToAccountId", server.store.findAccount("13800000001").id));
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ((TabLayout) main.findViewById(R.id.pw_main_leader_tl)).getTabAt(1).select();
        CalendarView calendar = calendarTab().findViewById(R.id.pw_calendar_view);
        Calendar2 today = Calendar2.fromMillis(System.currentTimeMillis());
        String day3 = new Calendar2(today.getYear(), today.getMonth(), 3).toString();
        String day10 = new Calendar2(today.getYear(), today.getMonth(), 10).toString();
        // schemes holds one entry per marked day, keyed the way Calendar2.toString writes a date,
        // which is why day3 and day10 are built with it; loading is asynchronous, so wait for both
        // days.
        Idle.clockUntil(() -> ((Set<String>) ReflectionHelpers.getField(calendar, "schemes")).size() == 2);
        assertTrue(((Set<String>) ReflectionHelpers.getField(calendar, "schemes")).contains(day3));
        assertTrue(((Set<String>) ReflectionHelpers.getField(calendar, "schemes")).contains(day10));

        // an issue made later shows once the tab is shown again, and another once 今天 is tapped
        post(17, "Cert expired", new JSONObject());
        ((TabLayout) main.findViewById(R.id.pw_main_leader_tl)).getTabAt(0).select();
        ((TabLayout) main.findViewById(R.id.pw_main_leader_tl)).getTabAt(1).select();
        // Leaving the tab and coming back fetched again, so the day 17 issue now marks a third
        // day.
        Idle.clockUntil(() -> ((Set<String>) ReflectionHelpers.getField(calendar, "schemes")).size() == 3);
        post(24, "Port closed", new JSONObject());
        // Tapping the today label also fetches again, adding day 24 as the fourth marked day.
        calendarTab().findViewById(R.id.pw_calendar_today_tv).performClick();
        Idle.clockUntil(() -> ((Set<String>) ReflectionHelpers.getField(calendar, "schemes")).size() == 4);

        tapDay(calendar, 3);
        // Day 3 has a single row, the creation entry of its issue.
        assertEquals(List.of("issueCreated Disk full"), rowsOfShownDay());
        tapDay(calendar, 10);
        assertEquals(List.of("issueCreated Open port"), rowsOfShownDay());

        // the activity log of the chosen day
        calendarTab().findViewById(R.id.pw_calendar_title_tv).performClick();
        // The title click opens a popup; shown then finds its entry in the topmost window.
        Idle.clockUntil(() -> true);
        IssueListScreenTest.click(IssueListScreenTest.shown(main.getString(R.string.pw_calendar_log_list)));
        // Day 10's issue was posted with an assignee, so its activity log shows an assignment row
        // before the creation row.
        Idle.clockUntil(() -> rowsOfShownDay().equals(List.of("issueAssigned Open port", "issueCreated Open port")));

        // a row opens the issue's detail
        list().findViewHolderForAdapterPosition(((LinearLayoutManager) list().getLayoutManager()).findFirstVisibleItemPosition())
                .itemView.performClick();
        // The detail screen is started through the application, so wait until Robolectric has
        // recorded the started intent.
        Idle.clockUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(IssueDetailActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
