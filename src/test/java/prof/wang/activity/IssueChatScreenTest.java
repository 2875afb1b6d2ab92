package prof.wang.activity;

import static prof.wang.Idle.texts;
import static prof.wang.Idle.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wangjiao.prof.wang.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prof.wang.Idle;
import prof.wang.adapter.IssueChatListAdapter;
import prof.wang.core.library.imagepicker.activity.ImageGridActivity;
import prof.wang.data.IssueLogItemData;
import prof.wang.views.IssueChatListView;
import standin.IssueDetailRoutes;
import standin.IssueStore;
import standin.Store;

/** The discussion of an issue, opened from its detail: text, @mentions, an image, who read. */
@RunWith(RobolectricTestRunner.class)
public class IssueChatScreenTest extends IssueScreens {

    /**
     * Reaches the discussion the way a user does: the list, then the detail, then the arrow on the
     * detail.
     */
    private IssueChatActivity chat(IssueStore.Issue issue) {
        IssueDetailActivity detail = openFromList(list(issue.title), issue.title);
        detail.findViewById(R.id.pw_issue_detail_arrow_tv).performClick();
        // next() waits for the started screen and asserts it is the chat. The activity is built
        // from that very Intent, so it gets the extras the detail put in.
        IssueChatActivity chat = Robolectric.buildActivity(IssueChatActivity.class, next(IssueChatActivity.class)).setup().get();
        // a user writes once the first page (or the placeholder row) is in the list
        Idle.clockUntil(() -> !adapter(chat).getDatas().isEmpty());
        return chat;
    }

    /**
     * The list view's adapter, cast to IssueChatListAdapter. Its getDatas() is what the tests
     * poll, rather than the rendered rows.
     */
    private static IssueChatListAdapter adapter(IssueChatActivity chat) {
        return (IssueChatListAdapter) chat.<IssueChatListView>findViewById(R.id.pw_issue_chat_issue_log_list_iclv).getAdapter();
    }

    /**
     * Scans every stored log and keeps those for this issue and type. Issues are matched by
     * identity (==), so the argument must be the Issue object the store holds. The lock is held
     * because background requests add logs while the test polls. The returned copy can be read
     * without it, and it is empty, not null, when nothing matches, which is what the waits test
     * for.
     */
    private List<IssueStore.Log> logs(IssueStore.Issue issue, String type) {
        List<IssueStore.Log> logs = new ArrayList<>();
        synchronized (server) {
            for (IssueStore.Log log : IssueStore.of(server).logs.values()) {
                if (log.issue == issue && type.equals(log.type)) {
                    logs.add(log);
                }
            }
        }
        return logs;
    }

    /** Types "@", picks the member in the screen that opens, and comes back. */
    private static void mention(IssueChatActivity chat, String name) {
        ((EditText) chat.findViewById(R.id.pw_issue_chat_input_acet)).getText().append("@");
        // Appending "@" is what starts the member picker. next() both waits for that start and
        // asserts it is RemindMemberActivity.
        Intent pick = next(RemindMemberActivity.class);
        RemindMemberActivity remind = Robolectric.buildActivity(RemindMemberActivity.class, pick).setup().get();
        // The members load in the background, so the row is clicked only once the name shows.
        Idle.clockUntil(() -> shows(remind, name));
        assertTrue(clickRow(remind.getWindow().getDecorView(), name));
        // The picker's result goes back to the chat under the Intent it was started with.
        answer(chat, pick, remind);
    }

    @Test
    public void aTextIsSentOnlyWhenTyped() throws Exception {
        IssueStore.Issue issue = post("warning", "Disk full");
        IssueChatActivity chat = chat(issue);
        EditText input = chat.findViewById(R.id.pw_issue_chat_input_acet);
        View send = chat.findViewById(R.id.pw_issue_chat_send_btn);
        // nothing typed: no send button
        assertEquals(View.GONE, send.getVisibility());
        // setText alone makes the button visible. The check follows at once, with no looper run in
        // between.
        input.setText("cleaning /var/log");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // First the server must hold the text log, then the bubble must show. Only after that is
        // the button expected hidden again, as it was before anything was typed.
        Idle.clockUntil(() -> !logs(issue, "text").isEmpty());
        assertEquals("cleaning /var/log", logs(issue, "text").get(0).content);
        Idle.clockUntil(() -> shows(chat, "cleaning /var/log"));
        assertEquals(View.GONE, send.getVisibility());
    }

    @Test
    public void mentionsAreStoredByIdAndTheReadStatusListsWhoRead() throws Exception {
        Store.Account bob = server.store.createAccount("13800000002", "b@b.c", "Bob", "secret");
        Store.Account carol = server.store.createAccount("13800000003", "c@b.c", "Carol", "secret");
        server.store.join(team, bob);
        server.store.join(team, carol);
        IssueStore.Issue issue = post("warning", "Disk full");
        IssueChatActivity chat = chat(issue);
        mention(chat, "Bob");
        mention(chat, "Carol");
        ((EditText) chat.findViewById(R.id.pw_issue_chat_input_acet)).getText().append("please look");
        chat.findViewById(R.id.pw_issue_chat_send_btn).performClick();
        Idle.clockUntil(() -> !logs(issue, "text").isEmpty());
        IssueStore.Log log = logs(issue, "text").get(0);
        // The mention map in the stored log's extra is keyed by account id, with the display name
        // as value. The content itself carries "@" and the id, not the name.
        JSONObject accounts = log.extra.getJSONObject("atInfoJSON").getJSONObject("accountIdMap");
        assertEquals("Bob", accounts.getString(bob.id));
        assertEquals("Carol", accounts.getString(carol.id));
        assertTrue(log.content.contains("@" + bob.id));

        // the message tells how many have not read it; tapping that lists them
        String unread = chat.getString(R.string.pw_issue_chat_unread_format, 2);
        Idle.clockUntil(() -> shows(chat, unread));
        assertTrue(clickText(chat.getWindow().getDecorView(), unread));
        // The read-status screen is built from the Intent the tap started.
        RemindReadStatusActivity status = Robolectric.buildActivity(RemindReadStatusActivity.class,
                next(RemindReadStatusActivity.class)).setup().get();
        Idle.clockUntil(() -> shows(status, "Bob") && shows(status, "Carol"));
    }

    @Test
    public void anImageFromThePickerIsUploadedAndShown() throws Exception {
        // The same file's bytes are compared later with what the server stored.
        File picture = devicePicture("disk.png", 40);
        IssueStore.Issue issue = post("warning", "Disk full");
        IssueChatActivity chat = chat(issue);
        // The add button offers choices within the chat window, so the image row is found by its
        // text on the decor view.
        chat.findViewById(R.id.pw_issue_chat_input_add_ibtn).performClick();
        Idle.clockUntil(() -> shows(chat, chat.getString(R.string.pw_issue_chat_add_image)));
        assertTrue(clickRow(chat.getWindow().getDecorView(), chat.getString(R.string.pw_issue_chat_add_image)));
        Intent pick = next(ImageGridActivity.class);
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        // the grid lists the device's picture; tapping it previews it, and "done" returns it
        Idle.clockUntil(() -> grid.<android.widget.GridView>findViewById(R.id.imagepicker_gv).getAdapter().getCount() == 1);
        android.widget.GridView gridView = grid.findViewById(R.id.imagepicker_gv);
        // The first cell is made through the adapter's getView, and its thumbnail is clicked to
        // select the only picture.
        gridView.getAdapter().getView(0, null, gridView).findViewById(prof.wang.imagepicker.IdRes.imagepicker_item_grid_thumb_iv).performClick();
        // Waiting for the complete item to become visible makes sure the selection has registered
        // before that item is clicked.
        Idle.clockUntil(() -> org.robolectric.Shadows.shadowOf(grid).getOptionsMenu().findItem(R.id.imagepicker_menu_complete).isVisible());
        org.robolectric.Shadows.shadowOf(grid).clickMenuItem(R.id.imagepicker_menu_complete);
        // The grid's result returns to the chat under the pick Intent, and the upload starts from
        // there.
        answer(chat, pick, grid);

        // the server stores the file once it has written the log
        Idle.clockUntil(() -> !logs(issue, "attachment").isEmpty()
                && IssueDetailRoutes.state(server).files.containsKey(logs(issue, "attachment").get(0).id));
        IssueStore.Log log = logs(issue, "attachment").get(0);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), IssueDetailRoutes.state(server).files.get(log.id).bytes);
        // Looks for the first attachment row with send status 0 and checks that its meta keeps the
        // original name. If there is no such row yet, the wait goes on.
        Idle.clockUntil(() -> {
            for (IssueLogItemData data : adapter(chat).getDatas()) {
                if ("attachment".equals(data.getType()) && data.getSendStatus() == 0) {
                    return "disk.png".equals(data.getMetaJson().getOriginalFileName());
                }
            }
            return false;
        });
    }

    @Test
    public void aWideImageKeepsItsShape() throws Exception {
        IssueStore.Issue issue = post("warning", "Disk full");
        // limit is 60% of the screen width in pixels, cast down. For example, a 480-pixel-wide
        // screen gives 288.
        int limit = (int) (RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels * 0.6);
        // wider than the box, but less than twice as wide
        int width = limit * 3 / 2;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // The file is attached on the server as a comment, under its lock, before the chat opens.
        // That way the image is part of the first page the chat loads.
        IssueDetailRoutes.Upload upload = new IssueDetailRoutes.Upload();
        upload.fileName = "wide.png";
        upload.bytes = png.toByteArray();
        upload.account = alice;
        synchronized (server) {
            IssueDetailRoutes.attach(server, issue, upload, "comment");
        }
        IssueChatActivity chat = chat(issue);
        Idle.clockUntil(() -> chat.findViewById(R.id.pw_issue_chat_msg_img_photo_iv) != null);
        ViewGroup.LayoutParams box = chat.findViewById(R.id.pw_issue_chat_msg_img_photo_iv).getLayoutParams();
        // The width is held to limit, and the height is scaled by the same ratio. The
        // multiplication comes first so that integer division does not truncate the ratio to 0:
        // with limit 288 and width 432, the height is 30*288/432 = 20.
        assertEquals(limit, box.width);
        assertEquals(30 * limit / width, box.height);
    }
}
