/*
 * Tests the mine tab and the screens it opens: editing the name, uploading an avatar, reading
 * messages and keeping favourites. Each change is made through the screens and then checked on the
 * server's account or through MineRoutes, and some are also checked back on the tab. The static
 * helpers open, find and list are shared with ScanBookShareTest; list measures and lays out a
 * RecyclerView at a fixed size on every clock step so that its rows exist to be counted.
 */
package prof.wang.mine;

import static prof.wang.Idle.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.wangjiao.prof.wang.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import prof.wang.AppConfig;
import prof.wang.Idle;
import prof.wang.ResourceIds;
import prof.wang.activity.MainActivity;
import prof.wang.activity.MineCollectionActivity;
import prof.wang.activity.PWWebViewActivity;
import prof.wang.activity.PersonalChangePhoneEmailActivity;
import prof.wang.activity.PersonalInformationActivity;
import prof.wang.activity.PersonalMyMessageActivity;
import prof.wang.activity.PersonalMyMessageDetailActivity;
import prof.wang.core.library.imagepicker.activity.ImageGridActivity;
import standin.ApiServer;
import standin.MineRoutes;
import standin.Store;

/** The mine tab with name and avatar, messages and favourites, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Replaced in every setUp; the account and routes below read from it.
     */
    private ApiServer server;
    /**
     * The logged-in account, found by its phone number; tests check its fields after changes made
     * on screen.
     */
    private Store.Account alice;

    @Before
    public void setUp() {
        server = Idle.server();
        // Granted on the application before login, so the image picker and camera paths pass their
        // permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA");
        Idle.login(server);
        alice = server.store.findAccount("13800000001");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Screens are built straight from an intent and then given one clock step for their posted
        // work.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Idle.clockUntil(() -> true);
        return screen;
    }

    /** The main screen on its mine tab. */
    static ActivityController<MainActivity> mineTab() {
        // The controller is returned, not the activity, so a test can pause and resume the screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.pw_main_leader_tl)).getTabAt(4).select();
        // The header name view appearing shows the tab's fragment is in place.
        Idle.clockUntil(() -> main.findViewById(ResourceIds.pw_mine_head_name_tv) != null);
        // Clears intents recorded while loading, so later lookups see only what the test's clicks
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return controller;
    }

    /**
     * Depth first from the first child, with no visibility check, unlike the library tests'
     * helper.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static RecyclerView list(Activity screen, int count) {
        RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
        Idle.clockUntil(() -> {
            // Measured and laid out at 480 by 1600 on every poll so the RecyclerView creates rows
            // for its data; the laid-out children are counted, so a count larger than fits in that
            // height is never reached.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            return list.getChildCount() == count;
        });
        return list;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheNameAndAChangedNameReachesTabAndServer() {
        ActivityController<MainActivity> tab = mineTab();
        MainActivity main = tab.get();
        // The name the account was seeded with on the server.
        assertEquals("Alice", text(main, ResourceIds.pw_mine_head_name_tv));

        main.findViewById(ResourceIds.pw_mine_head_rl).performClick();
        PersonalInformationActivity info = open(PersonalInformationActivity.class, next(PersonalInformationActivity.class));
        info.findViewById(ResourceIds.pw_personal_info_name_miv).performClick();
        PersonalChangePhoneEmailActivity change = open(PersonalChangePhoneEmailActivity.class,
                next(PersonalChangePhoneEmailActivity.class));
        ((TextView) change.findViewById(R.id.pw_personal_change_content_et)).setText("Alicia");
        change.findViewById(R.id.pw_personal_change_confirm_btn).performClick();
        // Once the screen finishes, the server's account is expected to hold the new name.
        Idle.clockUntil(change::isFinishing);
        assertEquals("Alicia", alice.name);

        // Pause and resume give the tab its chance to read the account again; the wait checks that
        // the new name reaches the label.
        tab.pause().resume();
        Idle.clockUntil(() -> "Alicia".equals(text(main, ResourceIds.pw_mine_head_name_tv)));
    }

    @Test
    public void aPickedAvatarIsStoredByTheServer() throws Exception {
        // Opened directly from an empty intent, not through the tab.
        PersonalInformationActivity info = open(PersonalInformationActivity.class, new Intent());
        info.findViewById(ResourceIds.pw_personal_info_head_miv).performClick();
        // The click only records the picker intent, whose result is handed back below.
        Intent pick = next(ImageGridActivity.class);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        // Arbitrary bytes; only their round trip through the upload is checked.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(image.toPath(), bytes);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image.getPath());
        // Returns the picked path as the picker would; the request code and extra name must be the
        // ones the screen checks.
        shadowOf(info).receiveResult(pick, 1004, new Intent().putStringArrayListExtra("extra_selected_img_path_list", paths));
        // The avatar field fills once the server has taken the upload.
        Idle.clockUntil(() -> !alice.avatar.isEmpty());
        // Element 1 of the returned array holds the stored bytes.
        Object[] stored = MineRoutes.avatar(server, alice);
        assertArrayEquals(bytes, (byte[]) stored[1]);
    }

    @Test
    public void twoMessagesListAndReadingOneLowersTheUnreadCount() {
        MineRoutes.addMessage(server, alice, "notice", "one", "first", null);
        MineRoutes.addMessage(server, alice, "notice", "two", "second", null);
        MainActivity main = mineTab().get();
        TextView unread = main.findViewById(ResourceIds.pw_mine_item_message_miv).findViewById(R.id.pw_custom_mine_item_message_num_tv);
        // Two unread messages before either is opened.
        Idle.clockUntil(() -> "2".equals(unread.getText().toString()));

        main.findViewById(ResourceIds.pw_mine_item_message_miv).performClick();
        PersonalMyMessageActivity messages = open(PersonalMyMessageActivity.class, next(PersonalMyMessageActivity.class));
        RecyclerView list = list(messages, 2);
        // The message added last is listed first.
        assertEquals("two", ((TextView) list.getChildAt(0).findViewById(ResourceIds.pw_personal_message_title_tv)).getText().toString());
        list.getChildAt(0).performClick();
        open(PersonalMyMessageDetailActivity.class, next(PersonalMyMessageDetailActivity.class));
        // Opening one message marks it read, so the count on the tab drops from 2 to 1.
        Idle.clockUntil(() -> "1".equals(unread.getText().toString()));
    }

    @Test
    public void aFavouriteAddedFromAPageListsAndDeletingRemovesIt() throws Exception {
        // the page as the library's handbook list opens it
        Intent page = new Intent(RuntimeEnvironment.getApplication(), PWWebViewActivity.class)
                .putExtra("url", AppConfig.INSTANCE.getHandBookUrl("art-1")).putExtra("title", "Disk guide")
                .putExtra("params_id", "art-1").putExtra("params_title", "Disk guide")
                .putExtra("params_summary", "how to").putExtra("params_topic", "Ops")
                .putExtra("enable_func_menu", 2).putExtra("collection_type", "handbook").putExtra("load_type", 0);
        PWWebViewActivity web = open(PWWebViewActivity.class, page);
        // The collection menu item adds the page as a favourite on the server.
        shadowOf(web).clickMenuItem(R.id.pw_menu_web_action_collection);
        Idle.clockUntil(() -> MineRoutes.favourites(server, alice).size() == 1);

        MineCollectionActivity favourites = open(MineCollectionActivity.class, new Intent());
        RecyclerView list = list(favourites, 1);
        List<JSONObject> stored = MineRoutes.favourites(server, alice);
        // The stored favourite carries the params_id of the page.
        assertEquals("art-1", stored.get(0).getString("entityId"));
        // The right-hand swipe menu of the row; its first child is the delete action.
        ViewGroup menu = list.getChildAt(0).findViewById(R.id.smMenuViewRight);
        menu.getChildAt(0).performClick();
        Idle.clockUntil(() -> MineRoutes.favourites(server, alice).isEmpty());
        // A count of 0 waits until the deleted row has left the list.
        list(favourites, 0);
    }
}
