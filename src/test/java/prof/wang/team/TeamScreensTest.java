/*
 * Runs MainActivity's team tab and the screens it starts under Robolectric against a local API
 * server, checking both what the screens show and what the server's store holds afterwards. Each
 * test seeds the store, opens the tab, then clicks through. next() takes the Intent the app
 * started and builds that activity from it, row() waits until a member's row is laid out, and
 * confirm() presses the positive button of the latest popup. Results between screens are handed
 * back by hand with receiveResult. tearDown closes the main screen and drains the serial AsyncTask
 * queue before the next test.
 */
package prof.wang.team;

import static prof.wang.Idle.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.wangjiao.prof.wang.R;

import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.MainActivity;
import prof.wang.activity.PersonalInfoCodeVerificationActivity;
import prof.wang.activity.PersonalInfoVerificationActivity;
import prof.wang.activity.RemarkActivity;
import prof.wang.activity.TeamInvitationActivity;
import prof.wang.activity.TeamManagerActivity;
import prof.wang.activity.TeamMemberDetailActivity;
import prof.wang.activity.TeamOptSuccessActivity;
import prof.wang.activity.TeamSelectManagerActivity;
import prof.wang.core.components.SettingEditText;
import prof.wang.core.components.TeamInfoItem;
import prof.wang.util.ViewUtils;
import standin.ApiServer;
import standin.Store;

/** The team tab and the team screens it opens, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class TeamScreensTest {
    private ApiServer server;
    private Store.Team team;
    private Store.Account alice;
    private Store.Account bob;
    private ActivityController<MainActivity> main;
    /** The Intent of the screen opened last */
    private Intent intent;

    @Before
    public void setUp() {
        server = Idle.server();
        Idle.grantStorage();
        Idle.login(server);
        alice = server.store.findAccount("13800000001");
        bob = server.store.createAccount("13800000002", "bob@example.com", "Bob", "secret");
        // Created empty; intoOps adds Alice and Bob. The test that skips intoOps never uses this
        // team.
        team = server.store.createTeam("Ops", "multiAccount");
    }

    /** Alice and Bob in the team Ops, Alice current in it; one of them its owner. */
    private void intoOps(boolean aliceOwns) {
        // join returns the membership, whose isAdmin is set so exactly one of the two owns Ops;
        // this flag decides which admin actions the screens offer.
        server.store.join(team, alice).isAdmin = aliceOwns;
        server.store.join(team, bob).isAdmin = !aliceOwns;
        // Done before teamTab is built, so the tab opens on Ops.
        Idle.switchTeam(team.id);
    }

    /** The main screen on its team tab. */
    private View teamTab() {
        // setup() runs create, start, resume and visible, so the TabLayout exists before tab 3 is
        // selected.
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ((TabLayout) main.get().findViewById(R.id.pw_main_leader_tl)).getTabAt(3).select();
        Idle.clockUntil(() -> true);
        // Index 3 matches the tab selected above; requireView throws if that fragment has no view
        // yet.
        return ((Fragment) ViewUtils.Companion.findSwitcherFragment(main.get(), R.id.pw_main_content_cvp, 3)).requireView();
    }

    /** Back on the main screen from a screen it opened. */
    private void back() {
        // Pausing and resuming stands in for returning from the opened screen; the tests rely on
        // this to see changes made elsewhere, such as Carol appearing in the list after the
        // invite.
        main.pause().resume();
        Idle.clockUntil(() -> true);
    }

    /** The screens' background work ends here, not against the next test's server. */
    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        // The FutureTask is queued behind every task already on the serial executor, so once it is
        // done all AsyncTasks queued before it have finished and none reaches the next test's
        // server.
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        Idle.until(last::isDone);
    }

    /** Waits for the screen the app opens next, and opens it with the app's Intent. */
    private <T extends Activity> T next(Class<T> expected) {
        // Peeks first so the wait doesn't consume the Intent; getNextStartedActivity then removes
        // it, so a later next() sees only screens started after this one.
        Idle.clockUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Robolectric does not start the activity by itself; building it from the app's Intent
        // passes the extras on, such as fromType.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The row of the named member in the screen's member list, once the name is laid out wide enough to read. */
    private static View row(View screen, String name) {
        // Waits for a width above 0 as well as a match, so the row is measured and laid out before
        // the test clicks inside it.
        Idle.clockUntil(() -> find(screen, name) != null && find(screen, name).getWidth() > 0);
        // Climbs from the name's TextView to the child directly under the RecyclerView, which is
        // the whole row holding smContentView and the swipe menu.
        for (View view = find(screen, name); view != null; view = (View) view.getParent()) {
            if (view.getParent() instanceof RecyclerView) {
                return view;
            }
        }
        // Only reached when the shown name sits in no RecyclerView.
        throw new AssertionError(name);
    }

    private static View find(View view, String name) {
        // isShown skips hidden views and the match is on the exact text, so a partly matching or
        // invisible name doesn't count.
        if (view instanceof TextView && view.isShown() && name.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth first in child order; the first visible match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The confirm button of the popup just shown. */
    private static void confirm() {
        // Waits until some popup has been shown, then clicks the positive button inside its
        // content view.
        Idle.clockUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pw_confirm_pop_positive_tv).performClick();
    }

    @Test
    public void theTabListsTheTeamsMembers() {
        intoOps(true);
        View tab = teamTab();
        row(tab, "Bob");
        // row() has already waited for Bob, so the list is loaded by the time Alice is looked for.
        assertTrue(texts(tab.findViewById(R.id.pw_team_number_rv)).contains("Alice"));
    }

    @Test
    public void invitingAnAccountAddsItToTheList() {
        intoOps(true);
        // Carol has an account but is not a member of Ops, so only the invite by email can bring
        // her into the list.
        server.store.createAccount("13800000003", "carol@example.com", "Carol", "secret");
        View tab = teamTab();
        tab.findViewById(R.id.pw_invitation_email_cv).performClick();
        TeamInvitationActivity invite = next(TeamInvitationActivity.class);
        ((TeamInfoItem) invite.findViewById(R.id.pw_invitation_way_tif)).getContent().setText("carol@example.com");
        invite.findViewById(R.id.pw_invitation_submit_btn).performClick();
        // The invite screen finishes itself after submitting; only then does back() refresh the
        // tab.
        Idle.clockUntil(invite::isFinishing);
        back();
        row(tab, "Carol");
    }

    @Test
    public void aRemarkAndARoleShowOnTheMember() {
        intoOps(true);
        View tab = teamTab();
        row(tab, "Bob").findViewById(R.id.smContentView).performClick();
        TeamMemberDetailActivity detail = next(TeamMemberDetailActivity.class);
        detail.findViewById(R.id.pw_remark_set).performClick();
        RemarkActivity remark = next(RemarkActivity.class);
        // Kept because the next call to next() overwrites intent; receiveResult needs the Intent
        // the detail screen started RemarkActivity with.
        Intent asked = intent;
        ((SettingEditText) remark.findViewById(R.id.pw_remark_set)).setContentText("Night shift");
        // The save menu item is fired by calling onOptionsItemSelected directly, with a
        // RoboMenuItem carrying only the id.
        remark.onOptionsItemSelected(new RoboMenuItem(R.id.pw_menu_save));
        Idle.clockUntil(remark::isFinishing);
        // Robolectric does not route results back by itself; this hands RemarkActivity's result
        // code and Intent to the detail screen.
        shadowOf(detail).receiveResult(asked, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("Night shift", ((TextView) detail.findViewById(R.id.pw_remark_set)).getText().toString());

        // The team-manager item gives Bob the system admin role; both the tag on screen and the
        // store's roles are checked.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.pw_team_manager));
        Idle.clockUntil(() -> detail.findViewById(R.id.pw_member_tag_tv).isShown());
        assertEquals(detail.getString(R.string.pw_member_tag_system_admin),
                ((TextView) detail.findViewById(R.id.pw_member_tag_tv)).getText().toString());
        assertTrue(team.members.get(bob.id).roles.contains(Store.ROLE_SYSTEM_ADMIN));
        back();
        // The remark must also appear in Bob's row after returning to the tab.
        Idle.clockUntil(() -> texts(row(tab, "Bob")).contains("Night shift"));
    }

    @Test
    public void removingAMemberDropsIt() {
        intoOps(true);
        View tab = teamTab();
        ((ViewGroup) row(tab, "Bob").findViewById(R.id.smMenuViewRight)).getChildAt(0).performClick();
        // Deleting first asks for confirmation in a popup.
        confirm();
        // Waits until Bob's row is gone from the list, then checks that the store dropped the
        // membership too.
        Idle.clockUntil(() -> !texts(tab.findViewById(R.id.pw_team_number_rv)).contains("Bob"));
        assertFalse(team.members.containsKey(bob.id));
    }

    @Test
    public void aNewTeamIsCurrentAndInTheSwitcher() {
        // No intoOps here: the team is created from the tab in the state left by login.
        View tab = teamTab();
        tab.findViewById(R.id.pw_team_create_tv).performClick();
        TeamManagerActivity manager = next(TeamManagerActivity.class);
        ((TeamInfoItem) manager.findViewById(R.id.pw_team_manager_name)).getContent().setText("Night watch");
        manager.onOptionsItemSelected(new RoboMenuItem(R.id.pw_menu_save));
        // Saving opens the success screen; by then the cache must already hold the new team as
        // current.
        next(TeamOptSuccessActivity.class);
        assertEquals("Night watch", PWAccountManager.INSTANCE.getTeamDataFromCache().getName());
        Idle.clockUntil(() -> texts(tab).contains("Night watch"));
        // Tapping the team name opens the switcher popup, which must list the new team.
        tab.findViewById(R.id.pw_team_main_team_name_tv).performClick();
        Idle.clockUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View switcher = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Idle.clockUntil(() -> texts(switcher).contains("Night watch"));
    }

    @Test
    public void aMemberWithoutAdminIsNotOfferedTheAdminActions() {
        // Bob owns Ops here, and Alice, the logged-in account, is a plain member.
        intoOps(false);
        View tab = teamTab();
        View bobsRow = row(tab, "Bob");
        assertFalse(tab.findViewById(R.id.pw_team_invite_ll).isShown());
        bobsRow.findViewById(R.id.smContentView).performClick();
        TeamMemberDetailActivity detail = next(TeamMemberDetailActivity.class);
        assertFalse(detail.findViewById(R.id.pw_detail_delete_btn).isShown());
        // A null item means the admin entry was left out of the detail screen's menu altogether.
        assertNull(shadowOf(detail).getOptionsMenu().findItem(R.id.pw_team_manager));
    }

    /** The code check the team's owner passes: the code the server sent, typed into its boxes. */
    private void passTheCodeCheck(int fromType) {
        Activity verify = next(PersonalInfoVerificationActivity.class);
        // The callers pass 12 when handing over and 11 when cancelling; the screen must receive
        // the same value in its Intent.
        assertEquals(fromType, intent.getIntExtra("fromType", 0));
        verify.findViewById(R.id.pw_personal_change_mobile_verification_cv).performClick();
        Activity check = next(PersonalInfoCodeVerificationActivity.class);
        ViewGroup boxes = check.findViewById(R.id.pw_personal_mobile_verification_code_vcv);
        // The code the store recorded for Alice's mobile number, the one the server sent.
        String code = server.store.codes.get("13800000001");
        // Types one character per box in order; no submit click follows, so the flow goes on once
        // the boxes are filled.
        for (int i = 0; i < code.length(); i++) {
            ((TextView) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void handingOverMakesTheChosenMemberTheOwner() {
        intoOps(true);
        teamTab().findViewById(R.id.pw_team_manager_tv).performClick();
        next(TeamManagerActivity.class).findViewById(R.id.pw_team_manager_transfer).performClick();
        TeamSelectManagerActivity select = next(TeamSelectManagerActivity.class);
        row(select.findViewById(R.id.pw_select_manager_rv), "Bob")
                .findViewById(R.id.smContentView).performClick();
        confirm();
        passTheCodeCheck(12);
        next(TeamOptSuccessActivity.class);
        // Waits for the cached team to lose admin, then checks both sides of the swap in the
        // store.
        Idle.clockUntil(() -> !PWAccountManager.INSTANCE.getTeamDataFromCache().isAdmin());
        assertTrue(team.members.get(bob.id).isAdmin);
        assertFalse(team.members.get(alice.id).isAdmin);
    }

    @Test
    public void cancellingTheTeamMovesToAnother() {
        intoOps(true);
        teamTab().findViewById(R.id.pw_team_manager_tv).performClick();
        next(TeamManagerActivity.class).findViewById(R.id.pw_team_manager_cancel).performClick();
        confirm();
        passTheCodeCheck(11);
        next(TeamOptSuccessActivity.class);
        // After cancelling, the app falls back to a team of type singleAccount, and Ops must be
        // gone from the store.
        Idle.clockUntil(() -> "singleAccount".equals(PWAccountManager.INSTANCE.getTeamDataFromCache().getType()));
        assertFalse(server.store.teams.containsKey(team.id));
    }
}
