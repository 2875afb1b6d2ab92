/*
 * Drives the settings, feedback, about and version-history screens of the mine tab under
 * Robolectric, and checks both what the screens show and the server or preference state each
 * action leaves behind. Before each test, setUp makes a new ApiServer, grants storage and logs in,
 * so every screen opens as a signed-in user. A screen is reached in one of two ways: fromTab
 * clicks a mine-tab entry and builds the screen from the Intent the app starts, while open builds
 * it directly. Actions that ask for confirmation are finished with confirmMenu, which taps the
 * first button of the bottom menu in the newest window.
 */
package prof.wang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prof.wang.mine.MineTabTest.mineTab;
import static prof.wang.Idle.next;
import static prof.wang.mine.MineTabTest.open;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import prof.wang.AppConfig;
import prof.wang.Idle;
import prof.wang.ResourceIds;
import prof.wang.activity.LaunchActivity;
import prof.wang.api.PWHttpEngine;
import prof.wang.activity.MainActivity;
import prof.wang.activity.MineAboutProfWangActivity;
import prof.wang.activity.MineSuggestActivity;
import prof.wang.activity.OldLoginActivity;
import prof.wang.activity.SettingActivity;
import prof.wang.activity.VersionIntroductionActivity;
import prof.wang.imagepicker.PickerConfig;
import standin.ApiServer;
import standin.MineRoutes;

/** Settings (push, cache, log out), feedback, version history and the unauthorised log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * Server of the current test, replaced in setUp; tests seed it before acting, or read it
     * afterwards to see what the app sent.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Idle.server();
        Idle.grantStorage();
        // Login is given the server, so it must follow the server's creation.
        Idle.login(server);
    }

    /** Opens the screen an entry of the mine tab leads to. */
    private static <T extends android.app.Activity> T fromTab(int entry, Class<T> type) {
        MainActivity main = mineTab().get();
        main.findViewById(entry).performClick();
        // The screen is built from the Intent the click itself started, so extras the app adds
        // reach it just as they would on a device.
        return open(type, next(type));
    }

    /** Taps the confirming button of the bottom menu showing over the screen. */
    @SuppressWarnings("unchecked")
    private static void confirmMenu() throws Exception {
        // WindowManagerGlobal is not public API, so its singleton and its private mViews list of
        // window root views are reached by reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
        // The last root is the window added most recently, which here is the bottom menu the
        // preceding click opened.
        RecyclerView buttons = roots.get(roots.size() - 1).findViewById(R.id.pw_pop_menu_sub_button_rv);
        // No layout pass runs on its own here, so each clock step measures the RecyclerView at an
        // exact 480 px width with an unspecified height and lays it out, until the adapter has
        // bound at least one button.
        Idle.clockUntil(() -> {
            buttons.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
            buttons.layout(0, 0, 480, buttons.getMeasuredHeight());
            return buttons.getChildCount() > 0;
        });
        // The confirming action is the menu's first row.
        buttons.getChildAt(0).performClick();
    }

    @Test
    public void pushOffAfterTheTipAndOnAgainReachTheStandIn() throws Exception {
        SettingActivity settings = fromTab(ResourceIds.pw_mine_item_setting_miv, SettingActivity.class);
        CompoundButton push = settings.findViewById(ResourceIds.pw_setting_message_miv).findViewById(R.id.pw_custom_mine_item_switch);
        // A signed-in user starts with push switched on.
        assertTrue(push.isChecked());
        push.performClick();
        // Switching push off shows a tip that must be confirmed before anything changes.
        confirmMenu();
        assertTrue(JPushInterface.isPushStopped(settings));
        assertFalse(AppConfig.INSTANCE.getPushSwitchStatus(settings));
        // Switching back on needs no confirmation; both the push library and the stored preference
        // follow at once.
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(settings));
        assertTrue(AppConfig.INSTANCE.getPushSwitchStatus(settings));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        File folder = PickerConfig.getInstance().getPickerDir(RuntimeEnvironment.getApplication());
        folder.mkdirs();
        // Writes 4096 zero bytes, so the cache has a non-zero size before it is cleared.
        Files.write(new File(folder, "picked.jpg").toPath(), new byte[4096]);
        SettingActivity settings = open(SettingActivity.class, new Intent());
        TextView size = settings.findViewById(ResourceIds.pw_setting_clear_cache_miv).findViewById(R.id.pw_custom_mine_item_message_num_tv);
        // The size label before clearing; a change in its text signals that clearing has finished.
        String before = size.getText().toString();
        settings.findViewById(ResourceIds.pw_setting_clear_cache_miv).performClick();
        confirmMenu();
        Idle.clockUntil(() -> !before.equals(size.getText().toString()));
        assertFalse(new File(folder, "picked.jpg").exists());
    }

    @Test
    public void logOutReturnsToTheLoginAndANewStartShowsTheLogin() throws Exception {
        // Marks the guide as already shown, so that a new start has no guide screen to show.
        AppConfig.INSTANCE.setGuideShowed(RuntimeEnvironment.getApplication(), true);
        SettingActivity settings = open(SettingActivity.class, new Intent());
        settings.findViewById(ResourceIds.pw_setting_out_btn).performClick();
        confirmMenu();
        // Confirming log out makes the app start LaunchActivity, and the account is unbound by
        // then.
        Intent start = next(LaunchActivity.class);
        assertFalse(AppConfig.INSTANCE.isAccountBind(settings));
        open(LaunchActivity.class, start);
        // Moves the main looper on 1.1 seconds, so the launch screen's delayed step runs before
        // the next started screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        next(OldLoginActivity.class);
    }

    @Test
    public void feedbackTextReachesTheServerAndEmptyTextIsNotSent() {
        MineSuggestActivity suggest = fromTab(ResourceIds.pw_mine_item_suggest_miv, MineSuggestActivity.class);
        // With no text, the submit button is disabled, so empty feedback cannot be sent.
        assertFalse(suggest.findViewById(ResourceIds.pw_suggest_submit_btn).isEnabled());
        ((TextView) suggest.findViewById(ResourceIds.pw_suggest_et)).setText("The chart is slow");
        suggest.findViewById(ResourceIds.pw_suggest_submit_btn).performClick();
        // Waits until the server holds exactly one feedback entry, the one just sent.
        Idle.clockUntil(() -> MineRoutes.feedback(server).size() == 1);
        assertEquals("The chart is slow", MineRoutes.feedback(server).get(0).optString("content"));
    }

    @Test
    public void theVersionHistoryListsTheServersVersions() {
        // Versions are published in the order 1.0, then 1.1; the assertions below expect the newer
        // one first.
        MineRoutes.publishVersion(server, "1.0", "first", null);
        MineRoutes.publishVersion(server, "1.1", "faster charts", null);
        MineAboutProfWangActivity about = fromTab(ResourceIds.pw_mine_item_about_miv, MineAboutProfWangActivity.class);
        about.findViewById(ResourceIds.pw_about_function_miv).performClick();
        VersionIntroductionActivity history = open(VersionIntroductionActivity.class, next(VersionIntroductionActivity.class));
        ListView list = history.findViewById(ResourceIds.pw_version_content_lv);
        // The adapter fills only after the server answers, so the clock runs until both versions
        // have arrived.
        Idle.clockUntil(() -> list.getAdapter().getCount() == 2);
        // Builds the list's child views, since getChildAt returns nothing until rows are laid out.
        shadowOf(list).populateItems();
        assertEquals("faster charts", ((TextView) list.getChildAt(0).findViewById(ResourceIds.pw_version_content)).getText().toString());
        assertEquals("first", ((TextView) list.getChildAt(1).findViewById(ResourceIds.pw_version_content)).getText().toString());
    }

    @Test
    public void aRequestAnsweredUnauthorisedLogsOutWithTheTip() throws Exception {
        // the engine signs out through the application it was first made in (in the app, the only one)
        Field engineContext = PWHttpEngine.class.getDeclaredField("context");
        engineContext.setAccessible(true);
        Application app = (Application) engineContext.get(null);
        // With every server session dropped, the next request's token is no longer known, and the
        // server answers unauthorised.
        server.store.sessions.clear();
        // one request, so that no later answer signs out again after the test
        MineSuggestActivity suggest = open(MineSuggestActivity.class, new Intent());
        ((TextView) suggest.findViewById(ResourceIds.pw_suggest_et)).setText("The chart is slow");
        suggest.findViewById(ResourceIds.pw_suggest_submit_btn).performClick();
        // The toast shows the tip text from the engine's application, and the account is unbound
        // after it.
        Idle.clockUntil(() -> ShadowToast.showedToast(app.getString(R.string.pw_tip_log_out_un_auth)));
        assertFalse(AppConfig.INSTANCE.isAccountBind(app));
    }
}
