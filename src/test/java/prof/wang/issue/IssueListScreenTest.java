/*
 * Seeds issues for two teams on the server, builds MainActivity and drives the issues tab with
 * taps and drags, reading titles straight from the list fragment's adapter. It checks the first
 * page of 20, the next page after a pull past the end, sorting by last change, level filters down
 * to the empty view, and a switch to the other team that also moves the server session. The static
 * helpers click and shown find a view by its text across all windows and tap it;
 * CalendarScreenTest reuses them. Each step waits on Idle.clockUntil because loading is
 * asynchronous.
 */
package prof.wang.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prof.wang.AppConfig;
import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.MainActivity;
import prof.wang.data.IssueItemData;
import prof.wang.fragments.MainIndexIssueListFragment;
import prof.wang.fragments.MainIssueFragment;
import prof.wang.util.ViewUtils;
import prof.wang.views.IssueListBinder;
import standin.ApiServer;
import standin.IssueStore;
import standin.Store;

/** The issues tab as MainActivity opens it: the current team's list, team switch, filter, sort, empty view, paging. */
@RunWith(RobolectricTestRunner.class)
public class IssueListScreenTest {
    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = Idle.server();
        Idle.grantStorage();
        Idle.login(server);
    }

    @After
    public void tearDown() {
        IssueManager.INSTANCE.shutDown();
    }

    /**
     * Posts as the logged-in account straight into the store, not through the app's own add
     * request.
     */
    private IssueStore.Issue post(Store.Team team, String level, String title) throws Exception {
        return IssueStore.of(server).addIssue(team, server.store.findAccount("13800000001"),
                new JSONObject().put("title", title).put("level", level));
    }

    private MainIndexIssueListFragment listFragment() {
        // Tab 0 of the content switcher; the list fragment may be among the tab's child fragments
        // or in the manager that holds the tab, so both are searched.
        MainIssueFragment tab = (MainIssueFragment) ViewUtils.Companion.findSwitcherFragment(main, R.id.pw_main_content_cvp, 0);
        for (Fragment child : tab.getChildFragmentManager().getFragments()) {
            if (child instanceof MainIndexIssueListFragment) return (MainIndexIssueListFragment) child;
        }
        for (Fragment child : tab.getFragmentManager().getFragments()) {
            if (child instanceof MainIndexIssueListFragment) return (MainIndexIssueListFragment) child;
        }
        throw new AssertionError("no list fragment");
    }

    /**
     * Titles in the adapter's order, which is the order the list shows.
     */
    private List<String> titles() {
        IssueListBinder binder = listFragment().issueBinder;
        List<String> titles = new ArrayList<>();
        for (IssueItemData item : binder.getAdapter().getMDatas()) titles.add(item.getTitle());
        return titles;
    }

    @Test
    public void theListFollowsTeamFilterSortAndPages() throws Exception {
        Store.Account alice = server.store.findAccount("13800000001");
        Store.Team mine = server.store.teams.get(PWAccountManager.INSTANCE.getTeamDataFromCache().getId());
        // A second team that the account joins, so the team switcher has another team to offer.
        Store.Team ops = server.store.createTeam("Ops", "multiAccount");
        server.store.join(ops, alice);
        // as after joining a team: the app fetches the team list again
        PWAccountManager.INSTANCE.fetchTeamInfo();
        // Kept so a comment can be added later, which makes it the most recently changed issue.
        IssueStore.Issue disk = post(mine, "danger", "Disk full");
        post(mine, "info", "Certificate renewal");
        // Twenty issues posted after the first two; with the newest first they fill page one and
        // push Disk full and Certificate renewal to page two.
        for (int i = 1; i <= 20; i++) {
            post(mine, "info", "Routine " + i);
        }
        // Belongs to the other team, so it must not appear until the switch.
        post(ops, "warning", "Open port");
        IssueStore.of(server).addLog(disk, alice, "text", "comment", "cleaned up", null);

        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Wait for the first page to be fetched and bound.
        Idle.clockUntil(() -> !titles().isEmpty());
        // newest first, one page of 20
        assertEquals(20, titles().size());
        // Routine 20 is the last issue posted to this team.
        assertEquals("Routine 20", titles().get(0));

        // scrolled to the end and pulled on: the next page
        RecyclerView list = listFragment().issueBinder.getRecyclerView();
        // Brings the last row into view so that the pull below reads as one past the end.
        list.scrollToPosition(19);
        Idle.clockUntil(() -> true);
        pullUp(listFragment().issueBinder.getRefreshView());
        // 22 is the 20 already shown plus this team's two older issues; Disk full, posted first,
        // comes last.
        Idle.clockUntil(() -> titles().size() == 22);
        assertEquals("Disk full", titles().get(21));

        // sorted by the last change: the commented issue comes first
        click(listFragment().getView().findViewById(R.id.pw_issue_list_view_type_tv));
        // The view-type label opens a popup, and the sort option is then found by its text in the
        // topmost window.
        click(shown(main.getString(R.string.pw_issue_sort_handle_time)));
        Idle.clockUntil(() -> "Disk full".equals(titles().get(0)));

        // a level filter; one that matches nothing shows the empty view
        filterLevel(R.string.pw_issue_state_danger);
        Idle.clockUntil(() -> titles().equals(Arrays.asList("Disk full")));
        filterLevel(R.string.pw_issue_state_warning);
        // No issue in this team is at warning level, since Open port belongs to Ops.
        Idle.clockUntil(() -> titles().isEmpty());
        assertTrue(shown(main.getString(R.string.pw_main_index_health_statement)).isShown());

        // the other team's issues
        click(main.findViewById(R.id.pw_team_main_team_name_tv));
        // the other team's row shows its count of open issues
        Idle.clockUntil(() -> shown(main.getString(R.string.pw_team_switch_issue, 1)) != null);
        click(shown("Ops"));
        Idle.clockUntil(() -> titles().equals(Arrays.asList("Open port")));
        // The switch also happens on the server: the session under the app's token now points at
        // Ops.
        assertEquals(ops.id, server.store.sessions.get(AppConfig.INSTANCE.getToken(main)).team.id);
    }

    private void filterLevel(int level) throws InterruptedException {
        // the filter does not open again within 300 ms of closing
        Thread.sleep(300);
        click(listFragment().getView().findViewById(R.id.pw_issue_list_type_tv));
        click(shown(main.getString(level)));
        click(shown(main.getString(R.string.pw_issue_screen_confirm)));
    }

    /** A finger dragging the list up past its end. */
    private static void pullUp(View view) {
        // Starts 10 px above the bottom edge and drags to 10 px from the top, with a first 50 px
        // step, so the finger travels almost the view's full height upward.
        int x = view.getWidth() / 2;
        int bottom = view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, bottom - 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 10, 0));
    }

    static void click(View view) {
        // A null here means shown found no visible view with that text.
        if (view == null) throw new AssertionError("not shown");
        // a tap reaches the nearest clickable view around the text
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        // Runs the posted work so the effects of the tap land before the caller checks.
        Idle.clockUntil(() -> true);
    }

    /** The view showing this text on the topmost window (popups over the activity first). */
    @SuppressWarnings("unchecked")
    static View shown(String text) {
        // WindowManagerGlobal is an internal class, so it is reached by reflection; its mViews
        // list holds the root view of each window in the order added.
        Object global = org.robolectric.util.ReflectionHelpers.callStaticMethod(
                org.robolectric.util.ReflectionHelpers.loadClass(IssueListScreenTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = (List<View>) org.robolectric.util.ReflectionHelpers.getField(global, "mViews");
        // Searching from the last-added root lets a popup or dialog win over the same text lying
        // underneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, String text) {
        // Hidden subtrees are skipped, so text in a closed popup or an inactive tab does not
        // match.
        if (!view.isShown()) return null;
        // Only a TextView whose whole text equals the string matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
