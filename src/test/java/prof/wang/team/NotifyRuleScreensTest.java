/*
 * Drives the team's notification-rule screens the way a user does. setUp makes a team in which the
 * user is admin, switches to it, adds one rule through PWHttpEngine and opens the rule list from
 * the team tab, so each test starts with two rules: the team's default one and that rule. Screens
 * are chained by hand: next builds whichever screen the app started from its Intent, and done
 * finishes a screen and feeds its result to the screen that opened it. Views are found by their
 * shown text with click, find and row, and results are checked against NotifyRoutes.rules on the
 * server. tearDown destroys MainActivity and drains AsyncTask's serial queue.
 */
package prof.wang.team;

import static prof.wang.Idle.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.wangjiao.prof.wang.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kotlin.jvm.JvmClassMappingKt;
import prof.wang.Idle;
import prof.wang.activity.MainActivity;
import prof.wang.activity.MultiSelectActivity;
import prof.wang.activity.NotifyConditionActivity;
import prof.wang.activity.NotifyListActivity;
import prof.wang.activity.NotifyMoreActivity;
import prof.wang.activity.NotifyRuleActivity;
import prof.wang.activity.NotifyTimeActivity;
import prof.wang.api.PWHttpEngine;
import prof.wang.core.base.data.SimpleReturnData;
import prof.wang.core.components.TeamInfoItem;
import prof.wang.util.ViewUtils;
import standin.ApiServer;
import standin.NotifyRoutes;
import standin.Store;

/** The team's notification rules, from the team tab's notification entry. */
@RunWith(RobolectricTestRunner.class)
public class NotifyRuleScreensTest {
    private ApiServer server;
    private Store.Team team;
    /**
     * Kept so that tearDown can take MainActivity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> main;
    private NotifyListActivity list;

    @Before
    public void setUp() {
        server = Idle.server();
        Idle.grantStorage();
        Idle.login(server);
        team = server.store.createTeam("Ops", "multiAccount");
        // join returns the membership; setting isAdmin lets the user edit the team's rules.
        server.store.join(team, server.store.findAccount("13800000001")).isAdmin = true;
        Idle.switchTeam(team.id);
        // a rule of Alice's besides the team's default one
        HashMap<String, Object> rule = new HashMap<>();
        rule.put("level", Arrays.asList("danger"));
        // executeSync blocks until the server answers, so the rule exists before the list first
        // loads.
        PWHttpEngine.INSTANCE.addNotifyRule("Disk rule", "00:00", "23:59", "1,2,3", false, true, false, false, 1, rule,
                null, null).executeSync(JvmClassMappingKt.getKotlinClass(SimpleReturnData.class), null);
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ((TabLayout) main.get().findViewById(R.id.pw_main_leader_tl)).getTabAt(3).select();
        Idle.clockUntil(() -> true);
        ((Fragment) ViewUtils.Companion.findSwitcherFragment(main.get(), R.id.pw_main_content_cvp, 3)).requireView()
                .findViewById(R.id.pw_team_notify_tv).performClick();
        list = next(NotifyListActivity.class);
        // the user acts once the rules are listed
        row("Disk rule");
    }

    /** The screens' background work ends here, not against the next test's server. */
    @After
    public void tearDown() {
        // Destroying MainActivity before draining the queue stops it from adding work that would
        // run against the next test's server.
        main.pause().stop().destroy();
        // A no-op task on the serial executor finishes only after every task queued before it, so
        // waiting for it drains the queue.
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        Idle.until(last::isDone);
    }

    /** Waits for the screen the app opens next, and opens it with the app's Intent. */
    private static <T extends Activity> T next(Class<T> expected) {
        // Peeking leaves the Intent queued; getNextStartedActivity then takes it off.
        Idle.clockUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Closes a screen and hands its result to the screen that asked for it. */
    private static void done(Activity screen, Activity caller) {
        screen.finish();
        // Hands the caller the result code and Intent the screen set, as onActivityResult would
        // receive them.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Idle.clockUntil(() -> true);
    }

    /** Clicks the shown view with this text, or the clickable view around it. */
    private static void click(View root, String text) {
        // Waits until the text is shown, since lists and popups fill only after clock steps.
        Idle.clockUntil(() -> texts(root).contains(text));
        View view = find(root, text);
        // A label is often not clickable itself, so the walk climbs to the nearest clickable
        // ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Idle.clockUntil(() -> true);
    }

    private static View find(View view, String text) {
        // A depth-first search in child order that returns the first visible TextView whose text
        // equals the given one, or null if there is none.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the levels on the condition screen the rule screen opens. */
    private static void pickLevels(NotifyRuleActivity rule, String... levels) {
        rule.findViewById(R.id.pw_notify_rule_condition).performClick();
        NotifyConditionActivity condition = next(NotifyConditionActivity.class);
        // The level entry on the condition screen starts MultiSelectActivity with the rule's
        // current levels.
        condition.findViewById(R.id.pw_notify_rule_level).performClick();
        MultiSelectActivity select = next(MultiSelectActivity.class);
        for (String level : levels) {
            // Each click toggles one level, so levels already picked stay picked and are not
            // cleared.
            click(select.getWindow().getDecorView(), level);
        }
        select.finish();
        Idle.clockUntil(() -> true);
        // The condition screen's result goes to the rule screen; it is this result that the rule's
        // save sends.
        done(condition, rule);
    }

    /** The rule of that name on the server, or null. */
    private NotifyRoutes.Rule rule(String name) {
        // Server rules are kept per team id; both the match and the null when nothing matches
        // follow the stored name field.
        for (NotifyRoutes.Rule rule : NotifyRoutes.rules.get(team.id)) {
            if (name.equals(rule.fields.optString("name"))) {
                return rule;
            }
        }
        return null;
    }

    /** The row of the named rule in the list. */
    private View row(String name) {
        ViewGroup rows = list.findViewById(R.id.pw_notify_setting_fl);
        // the user scrolls down to it
        Idle.clockUntil(() -> {
            // Scrolls to the last item on every clock step, so the rows near the end get bound.
            list.notifySettingBinder.getRecyclerView().scrollToPosition(list.notifySettingBinder.getAdapter().getItemCount() - 1);
            return texts(rows).contains(name);
        });
        View row = find(rows, name);
        // Climbs to the direct child of the RecyclerView, the whole row, which holds the subscribe
        // label and the swipe menu.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void aWebHookRuleIsAddedWithItsSettings() throws Exception {
        // Switches the list's type filter from basic to custom through the popup it opens; a new
        // rule then has the custom type that offers callback addresses.
        click(list.getWindow().getDecorView(), list.getString(R.string.pw_notify_type_basic));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                list.getString(R.string.pw_notify_type_custom));
        list.onOptionsItemSelected(new RoboMenuItem(R.id.pw_menu_action_add_notify));
        NotifyRuleActivity rule = next(NotifyRuleActivity.class);
        ((TeamInfoItem) rule.findViewById(R.id.pw_notify_rule_name)).getContent().setText("Night alarms");
        pickLevels(rule, rule.getString(R.string.pw_issue_state_danger), rule.getString(R.string.pw_issue_state_warning));
        rule.findViewById(R.id.pw_notify_rule_time).performClick();
        NotifyTimeActivity time = next(NotifyTimeActivity.class);
        time.findViewById(R.id.pw_notify_time_start_ll).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the start to 22:00; the end keeps its default 23:59, which the row shows as "22:00
        // - 23:59".
        picker.updateTime(22, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        done(time, rule);
        rule.findViewById(R.id.pw_notify_rule_more).performClick();
        NotifyMoreActivity more = next(NotifyMoreActivity.class);
        View hooks = more.findViewById(R.id.pw_notify_custom_callback_rv);
        // Adds an empty address row to the callbacks list, and its field is then filled.
        click(hooks, more.getString(R.string.pw_notify_custom_address_add));
        ((EditText) hooks.findViewById(R.id.pw_notify_address_acev)).setText("https://hooks.example/night");
        done(more, rule);
        rule.onOptionsItemSelected(new RoboMenuItem(R.id.pw_menu_save));
        // The screen finishes only after the save succeeds, which makes finishing the sign that
        // the rule was stored.
        Idle.clockUntil(rule::isFinishing);
        done(rule, list);

        Idle.clockUntil(() -> texts(list.findViewById(R.id.pw_notify_setting_fl)).contains("Night alarms"));
        List<String> row = texts(list.findViewById(R.id.pw_notify_setting_fl));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("22:00 - 23:59", list.getString(R.string.pw_issue_state_danger),
                list.getString(R.string.pw_issue_state_warning))));
        JSONObject saved = rule("Night alarms").fields;
        // Levels are saved in the order they were picked.
        assertEquals("[\"danger\",\"warning\"]", saved.getJSONObject("rule").getJSONArray("level").toString());
        assertEquals("https://hooks.example/night", saved.getJSONArray("customAddress").getString(0));
    }

    @Test
    public void editingTheLevelsChangesThemOnTheServer() throws Exception {
        row("Disk rule").performClick();
        NotifyRuleActivity rule = next(NotifyRuleActivity.class);
        // The rule already has danger, so adding info gives ["danger","info"].
        pickLevels(rule, rule.getString(R.string.pw_issue_state_info));
        rule.onOptionsItemSelected(new RoboMenuItem(R.id.pw_menu_save));
        Idle.clockUntil(rule::isFinishing);
        assertEquals("[\"danger\",\"info\"]", rule("Disk rule").fields.getJSONObject("rule").getJSONArray("level").toString());
    }

    @Test
    public void subscribingAndUnsubscribingFlipTheRule() {
        String alice = server.store.findAccount("13800000001").id;
        // The setUp rule starts with the user subscribed, so the first tap unsubscribes.
        row("Disk rule").findViewById(R.id.pw_notify_setting_subscribe_tv).performClick();
        Idle.clockUntil(() -> !rule("Disk rule").subscribers.contains(alice));
        // After unsubscribing, the row offers to subscribe again.
        Idle.clockUntil(() -> texts(row("Disk rule")).contains(list.getString(R.string.pw_notify_rule_subscribe)));
        row("Disk rule").findViewById(R.id.pw_notify_setting_subscribe_tv).performClick();
        Idle.clockUntil(() -> rule("Disk rule").subscribers.contains(alice));
        Idle.clockUntil(() -> texts(row("Disk rule")).contains(list.getString(R.string.pw_notify_rule_cancel_subscribe)));
    }

    @Test
    public void deletingARuleDropsIt() {
        ((ViewGroup) row("Disk rule").findViewById(R.id.smMenuViewRight)).getChildAt(0).performClick();
        Idle.clockUntil(() -> rule("Disk rule") == null);
        Idle.clockUntil(() -> !texts(list.findViewById(R.id.pw_notify_setting_fl)).contains("Disk rule"));
    }

    @Test
    public void aRuleWithoutANameIsRefused() {
        list.onOptionsItemSelected(new RoboMenuItem(R.id.pw_menu_action_add_notify));
        NotifyRuleActivity rule = next(NotifyRuleActivity.class);
        rule.onOptionsItemSelected(new RoboMenuItem(R.id.pw_menu_save));
        // Runs pending work, so the refusal toast has been shown.
        Idle.clockUntil(() -> true);
        assertEquals(rule.getString(R.string.pw_notify_rule_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(rule.isFinishing());
        // Still only the default rule and the setUp rule: nothing was sent.
        assertEquals(2, NotifyRoutes.rules.get(team.id).size());
    }
}
