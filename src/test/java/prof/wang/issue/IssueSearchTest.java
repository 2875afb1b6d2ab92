/*
 * Drives the issue search end to end under Robolectric: issues are seeded on the ApiServer, the
 * main screen loads them, and the search screen is built from the intent that the issue tab's
 * search bar fires. Each test logs in against a fresh server in setUp and shuts the IssueManager
 * singleton down afterwards, so issue state does not carry into the next test. The titles helper
 * reads the result adapter's data, so assertions check what the adapter holds rather than which
 * rows are laid out.
 */
package prof.wang.issue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.IssueDetailActivity;
import prof.wang.activity.IssueSearchActivity;
import prof.wang.activity.MainActivity;
import prof.wang.data.IssueItemData;
import prof.wang.fragments.MainIssueFragment;
import prof.wang.util.ViewUtils;
import standin.ApiServer;
import standin.IssueStore;
import standin.Store;

/** The issue search as the issue list opens it: a word finds its issue, a result opens it, the query is kept. */
@RunWith(RobolectricTestRunner.class)
public class IssueSearchTest {
    /**
     * Replaced in every setUp; the issues and accounts seeded by the tests live in its store.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // The server must exist before login, which is given it.
        server = Idle.server();
        Idle.grantStorage();
        Idle.login(server);
    }

    @After
    public void tearDown() {
        // IssueManager is a shared singleton, so it is shut down after every test rather than left
        // holding this test's work.
        IssueManager.INSTANCE.shutDown();
    }

    /**
     * Titles in adapter order; the list binder must already exist, which callers check first in
     * their wait conditions.
     */
    private static List<String> titles(IssueSearchActivity search) {
        List<String> titles = new ArrayList<>();
        for (IssueItemData item : search.getIssueSearchListBinder().getAdapter().getMDatas()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /** The search screen as the search bar of the issue list starts it. */
    private static IssueSearchActivity openSearch(MainActivity main) {
        // Index 0 of the main content switcher is cast to the issue fragment; any other fragment
        // there fails the cast.
        MainIssueFragment tab = (MainIssueFragment) ViewUtils.Companion.findSwitcherFragment(main, R.id.pw_main_content_cvp, 0);
        tab.getView().findViewById(R.id.pw_include_search_click_bar_search_ll).performClick();
        // The click only records the intent, so the search activity is built by hand from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        IssueSearchActivity search = Robolectric.buildActivity(IssueSearchActivity.class, intent).setup().get();
        // A condition that is always true advances the clock once so that posted work runs.
        Idle.clockUntil(() -> true);
        return search;
    }

    @Test
    public void aWordFindsItsIssueAndIsKeptInTheHistory() throws Exception {
        // The logged-in user's team, looked up by the cached team id, so the seeded issues land in
        // the list the app reads.
        Store.Team team = server.store.teams.get(PWAccountManager.INSTANCE.getTeamDataFromCache().getId());
        for (String title : new String[]{"Disk full on web-1", "Open port 22", "Slow queries"}) {
            IssueStore.of(server).addIssue(team, server.store.findAccount("13800000001"), new JSONObject().put("title", title));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Waits for the last seeded title, so the list has loaded before the search starts.
        Idle.clockUntil(() -> IssueListScreenTest.shown("Slow queries") != null);

        IssueSearchActivity search = openSearch(main);
        EditText input = search.getEditText();
        input.setText("port");
        // The search starts on the editor action, not on the text change.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both checks are needed: the binder is only present once results are shown, and an empty
        // list means they have not arrived yet.
        Idle.clockUntil(() -> search.getIssueSearchListBinder() != null && !titles(search).isEmpty());
        // Of the three seeded titles, only one contains the word.
        assertEquals(List.of("Open port 22"), titles(search));

        // Row 0 needs a view holder before it can be clicked.
        Idle.clockUntil(() -> search.getIssueSearchListBinder().getRecyclerView().findViewHolderForAdapterPosition(0) != null);
        search.getIssueSearchListBinder().getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(IssueDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // Reopened, the screen shows its history adapter, which should hold the one query typed
        // above.
        IssueSearchActivity again = openSearch(main);
        assertEquals(List.of("port"), again.getSearchBinder().getAdapter().getMDatas());
    }

    @Test
    public void theNextPageOfASearchHoldsOnlyTheFollowingMatches() throws Exception {
        Store.Team team = server.store.teams.get(PWAccountManager.INSTANCE.getTeamDataFromCache().getId());
        Store.Account alice = server.store.findAccount("13800000001");
        List<String> expected = new ArrayList<>();
        IssueStore.Issue lastOfFirstPage = null;
        for (int i = 1; i <= 25; i++) {
            IssueStore.Issue port = IssueStore.of(server).addIssue(team, alice, new JSONObject().put("title", "Open port " + i));
            // Inserted at the front, so expected runs newest first, from Open port 25 down to Open
            // port 1.
            expected.add(0, "Open port " + i);
            // Newest first, a page of 20 matches runs from port 25 to port 6, so issue 6 is the
            // last row of the first page.
            if (i == 6) lastOfFirstPage = port;
            // Every fifth pass adds a title that does not match: five in all, the last being Slow
            // queries 25, the newest issue overall.
            if (i % 5 == 0) IssueStore.of(server).addIssue(team, alice, new JSONObject().put("title", "Slow queries " + i));
        }
        // a later change of the last row of the first page; the list is still ordered by creation
        IssueStore.of(server).addLog(lastOfFirstPage, alice, "text", "comment", "closed again", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The newest issue appearing shows the list has loaded.
        Idle.clockUntil(() -> IssueListScreenTest.shown("Slow queries 25") != null);

        IssueSearchActivity search = openSearch(main);
        search.getEditText().setText("port");
        search.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Idle.clockUntil(() -> search.getIssueSearchListBinder() != null && titles(search).size() == 20);

        // scrolled to the end: the next page of the same search, following the first
        List<String> firstPage = titles(search);
        // A scroll far past the content reaches the end of the list, which asks for the next page.
        search.getIssueSearchListBinder().getRecyclerView().scrollBy(0, 100000);
        Idle.clockUntil(() -> !titles(search).equals(firstPage));
        List<String> shown = titles(search);
        // Compared with the tail of expected of the same length: an appended page must give all 25
        // titles in order, a replacing one ports 5 down to 1; a repeated port 6 or a skipped match
        // fails either way.
        assertEquals(expected.subList(expected.size() - shown.size(), expected.size()), shown);
    }
}
