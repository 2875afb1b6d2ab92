/*
 * Checks MainActivity for a logged-in user on a fresh server. It covers the tab bar, the Intents
 * that arrive while the screen is open, the version prompt at start and a push notification that
 * opens an issue. open builds, resumes and shows the screen, then waits on the Idle clock. Later
 * Intents go through the controller's newIntent, as when the running screen receives another one.
 * tearDown closes the screens before the next test starts.
 */
package prof.wang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wangjiao.prof.wang.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prof.wang.AppConfig;
import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.fragments.MainIndexCalendarFragment;
import prof.wang.fragments.MainIndexLibraryFragment;
import prof.wang.fragments.MainIndexMineFragment;
import prof.wang.fragments.MainIssueFragment;
import prof.wang.fragments.TeamFragment;
import prof.wang.util.ViewUtils;
import standin.ApiServer;
import standin.IssueStore;
import standin.MineRoutes;
import standin.Store;

/** The main screen: its five tabs, the tab a link asks for, the update prompt, push and token routing. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Idle.server();
        Idle.grantStorage();
        Idle.login(server);
    }

    @After
    public void tearDown() {
        // a frame the main screen asked for is not drawn while the next test starts
        Idle.closeScreens();
    }

    private static ActivityController<MainActivity> open(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Idle.clockUntil(() -> true);
        return main;
    }

    @Test
    public void fiveTitledTabsEachOpenTheirOwnFragment() {
        MainActivity main = open(new Intent()).get();
        TabLayout tabs = main.findViewById(R.id.pw_main_leader_tl);
        // The expected fragment class and title for each tab, in tab order.
        Class<?>[] fragments = {MainIssueFragment.class, MainIndexCalendarFragment.class,
                MainIndexLibraryFragment.class, TeamFragment.class, MainIndexMineFragment.class};
        String[] titles = {"\u4e8b\u4ef6", "\u65e5\u5386", "\u77e5\u8bc6\u5e93", "\u56e2\u961f", "\u6211\u7684"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            tabs.getTabAt(i).select();
            Idle.clockUntil(() -> true);
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // ViewUtils finds the fragment at position i of the content pager, so each check is on
            // what the tab shows and not only on its title.
            assertEquals(fragments[i], ViewUtils.Companion.findSwitcherFragment(main, R.id.pw_main_content_cvp, i).getClass());
        }
    }

    @Test
    public void aLoopPageIntentOpensItsTabAndATokenLogsIn() {
        ActivityController<MainActivity> main = open(new Intent());
        // A loop_page Intent with page_index 3 turns the content pager to position 3 while the
        // screen stays open.
        main.newIntent(new Intent().putExtra("type", "loop_page").putExtra("page_index", 3));
        Idle.clockUntil(() -> true);
        assertEquals(3, ((ViewPager) main.get().findViewById(R.id.pw_main_content_cvp)).getCurrentItem());

        Store.Account bob = server.store.createAccount("13800000002", "b@b.c", "Bob", "secret");
        // Bob's token is made on the server, not through the app, so only the Intent below can
        // bring it into the app.
        String token = server.store.login(bob, "").token;
        main.newIntent(new Intent().putExtra("token", token));
        // A token Intent switches the app to that account. The wait ends when the cached account
        // name becomes Bob, and the token is then the one stored in AppConfig.
        Idle.clockUntil(() -> "Bob".equals(PWAccountManager.INSTANCE.getAccountInfoFromCache().getName()));
        assertEquals(token, AppConfig.INSTANCE.getToken(main.get()));
    }

    @Test
    public void onlyANewerVersionBringsTheUpdatePrompt() {
        // Each publish gives the server a version and one byte of content. No dialog follows 1.0
        // but a prompt follows 1.1, so only a version above the app's own brings the prompt.
        MineRoutes.publishVersion(server, "1.0", "same", new byte[1]);
        open(new Intent());
        // ShadowDialog keeps the latest dialog shown, so null means no dialog appeared in this
        // test.
        assertNull(ShadowDialog.getLatestDialog());

        MineRoutes.publishVersion(server, "1.1", "newer", new byte[1]);
        open(new Intent());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(prompt.findViewById(R.id.pw_version_update).isShown());
    }

    @Test
    public void aPushedIssueOpensItsDetail() throws Exception {
        // The pushed issue belongs to the logged-in user's cached team.
        Store.Team team = server.store.teams.get(PWAccountManager.INSTANCE.getTeamDataFromCache().getId());
        IssueStore.Issue issue = IssueStore.of(server).addIssue(team, server.store.findAccount("13800000001"),
                new JSONObject().put("title", "Disk full"));
        // The push payload as a JSON string: the team, the message type issue_add and the issue id
        // as entityId.
        String extra = new JSONObject().put("teamId", team.id).put("msgType", "issue_add").put("entityId", issue.id).toString();
        open(new Intent().putExtra("type", "notification").putExtra("cn.jpush.android.EXTRA", extra));
        // The detail is started through the application rather than the main screen, so the wait
        // polls the application's shadow.
        Idle.clockUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IssueDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertFalse(detail.getExtras().isEmpty());
    }
}
