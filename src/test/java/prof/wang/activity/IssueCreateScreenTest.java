package prof.wang.activity;

import static prof.wang.Idle.texts;
import static prof.wang.Idle.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.wangjiao.prof.wang.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prof.wang.Idle;
import prof.wang.ResourceIds;
import prof.wang.account.PWAccountManager;
import prof.wang.core.components.SettingEditText;
import prof.wang.core.library.imagepicker.activity.ImageGridActivity;
import standin.IssueDetailRoutes;
import standin.IssueStore;

/** Creating an issue from the list and a child issue from a detail; the picker and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class IssueCreateScreenTest extends IssueScreens {

    /**
     * Sets the title through SettingEditText's inner text field and the description directly. The
     * finish item's enabled state is read right after, with no looper run between.
     */
    private static void fill(IssueCreateActivity create, String title, String description) {
        create.<SettingEditText>findViewById(ResourceIds.pw_issue_create_title_set).getContentTextTiet().setText(title);
        create.<EditText>findViewById(ResourceIds.pw_issue_create_description_et).setText(description);
    }

    /**
     * The finish action is looked up in the options menu that Robolectric keeps for the activity.
     * Its isEnabled shows whether sending is allowed.
     */
    private static MenuItem finish(IssueCreateActivity create) {
        return shadowOf(create).getOptionsMenu().findItem(R.id.pw_menu_action_finish);
    }

    /**
     * A linear search for an exact title over all stored issues. It returns the first match in
     * iteration order, or null while no such issue exists, and the tests poll it until it is
     * non-null.
     */
    private IssueStore.Issue issueTitled(String title) {
        synchronized (server) {
            for (IssueStore.Issue issue : IssueStore.of(server).issues.values()) {
                if (title.equals(issue.title)) {
                    return issue;
                }
            }
        }
        return null;
    }

    /** The file the server keeps attached to the issue, read under the lock its requests hold. */
    private IssueDetailRoutes.Upload attachmentOf(String title) {
        synchronized (server) {
            IssueStore.Issue issue = issueTitled(title);
            // The file is found through the issue's latest issueDetailExtra log, whose id keys the
            // stored upload. A null at any step means the issue or its file is not there yet.
            // issueTitled takes the same monitor again, which Java's reentrant locks allow.
            IssueStore.Log log = issue == null ? null : IssueStore.of(server).latestLog(issue, "issueDetailExtra");
            return log == null ? null : IssueDetailRoutes.state(server).files.get(log.id);
        }
    }

    @Test
    public void anIssueWithAnImageIsCreatedFromTheList() throws Exception {
        File picture = devicePicture("disk.png", 40);
        // The team type is set on both sides, the server's team and the app's cached team data, so
        // both see multiAccount.
        team.type = "multiAccount";
        PWAccountManager.INSTANCE.getTeamDataFromCache().setType("multiAccount");
        // list is given this title to wait for, so an issue with it is posted first.
        post("info", "Backup done");
        MainActivity main = list("Backup done");
        main.findViewById(ResourceIds.pw_issue_list_create_issue_tv).performClick();
        Intent request = next(IssueCreateActivity.class);
        IssueCreateActivity create = Robolectric.buildActivity(IssueCreateActivity.class, request).setup().get();

        // without a title the issue can't be sent
        fill(create, "  ", "95% used");
        assertFalse(finish(create).isEnabled());

        fill(create, "Disk full on db-1", "95% used");
        assertTrue(finish(create).isEnabled());
        // The warning level is chosen here, and the stored level is checked after sending.
        create.findViewById(ResourceIds.pw_issue_create_warning_stv).performClick();

        // attach a picture from the picker: it lists the device's picture and returns the one tapped
        create.findViewById(ResourceIds.pw_issue_create_attach_add_iv).performClick();
        // The attach choices come up in a PopupWindow, taken as the latest one the application
        // showed. clickRow is retried inside clockUntil until the photos row can be clicked.
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Idle.clockUntil(() -> clickRow(menu.getContentView(), create.getString(R.string.pw_sheet_photos)));
        Intent pick = next(ImageGridActivity.class);
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        GridView gridView = grid.findViewById(R.id.imagepicker_gv);
        Idle.clockUntil(() -> gridView.getAdapter().getCount() == 1);
        gridView.getAdapter().getView(0, null, gridView).findViewById(prof.wang.imagepicker.IdRes.imagepicker_item_grid_thumb_iv).performClick();
        answer(create, pick, grid);
        // Exactly one pending upload is expected on the server, before the issue itself is sent.
        Idle.clockUntil(() -> IssueDetailRoutes.state(server).pending.size() == 1);
        Idle.clockUntil(() -> shows(create, "disk.png"));
        // sending waits, as the screen asks, until the upload shows as done
        Idle.clockUntil(() -> shows(create, create.getString(R.string.pw_issue_create_attachment_upload_success)));

        shadowOf(create).clickMenuItem(R.id.pw_menu_action_finish);
        Idle.clockUntil(() -> attachmentOf("Disk full on db-1") != null);
        assertEquals("warning", issueTitled("Disk full on db-1").level);
        // The bytes stored for the issue must equal the device file.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), attachmentOf("Disk full on db-1").bytes);

        // the screen closes with OK, and the list shows the new issue
        Idle.clockUntil(create::isFinishing);
        // The create screen's result is handed to the list under the Intent the list started it
        // with.
        answer(main, request, create);
        Idle.clockUntil(() -> shows(main, "Disk full on db-1"));
    }

    @Test
    public void takingAPhotoWithoutACameraAppStartsNothing() throws Exception {
        team.type = "multiAccount";
        PWAccountManager.INSTANCE.getTeamDataFromCache().setType("multiAccount");
        post("info", "Backup done");
        list("Backup done").findViewById(ResourceIds.pw_issue_list_create_issue_tv).performClick();
        IssueCreateActivity create = Robolectric.buildActivity(IssueCreateActivity.class, next(IssueCreateActivity.class)).setup().get();
        // With the camera permission granted, the outcome depends only on whether any app answers
        // the camera Intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // no app on this device answers the camera's intent
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        create.findViewById(ResourceIds.pw_issue_create_attach_add_iv).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Idle.clockUntil(() -> clickRow(menu.getContentView(), create.getString(R.string.pw_sheet_take_photos)));
        // A null here shows that no camera Intent was started from the create screen.
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void aChildIssueCreatedFromADetailListsUnderItsParent() throws Exception {
        IssueStore.Issue parent = post("danger", "Disk full");
        IssueDetailActivity detail = openFromList(list("Disk full"), "Disk full");
        // The create-son item in the detail's menu opens the create screen for a child of this
        // issue.
        shadowOf(detail).clickMenuItem(R.id.pw_menu_issue_detail_create_son);
        IssueCreateActivity create = Robolectric.buildActivity(IssueCreateActivity.class, next(IssueCreateActivity.class)).setup().get();
        // the parent shows on the create screen
        assertTrue(shows(create, "Disk full"));
        fill(create, "Clean the logs", "rotate /var/log");
        shadowOf(create).clickMenuItem(R.id.pw_menu_action_finish);
        Idle.clockUntil(() -> issueTitled("Clean the logs") != null);
        // The stored child carries the id of the issue its detail was opened on.
        assertEquals(parent.id, issueTitled("Clean the logs").parentId);
        Idle.clockUntil(create::isFinishing);
        // Once the create screen closes, the detail should list the child by its title in the son
        // string.
        Idle.clockUntil(() -> shows(detail, detail.getString(R.string.pw_issue_detail_chat_son_son, "Clean the logs")));
    }

    @Test
    public void theViewerShowsTwoImagesAndSwipes() throws Exception {
        IssueStore.Issue issue = post("info", "Dashboards");
        // The two pictures are attached on the server as issueDetailExtra uploads, cpu.png and
        // then mem.day2.png.
        for (String name : new String[]{"cpu.png", "mem.day2.png"}) {
            IssueDetailRoutes.Upload upload = new IssueDetailRoutes.Upload();
            upload.fileName = name;
            upload.bytes = Files.readAllBytes(devicePicture(name, 40).toPath());
            upload.account = alice;
            IssueDetailRoutes.attach(server, issue, upload, "issueDetailExtra");
        }
        IssueDetailActivity detail = openFromList(list("Dashboards"), "Dashboards");
        Idle.clockUntil(() -> shows(detail, "mem.day2.png"));
        // The second picture is tapped, so the viewer should open on index 1.
        assertTrue(clickRow(detail.getWindow().getDecorView(), "mem.day2.png"));
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, next(ImageViewerActivity.class)).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pw_image_viewer_vpf);
        // The pager's adapter is set up after the viewer starts, so the wait covers both the
        // adapter and the current page.
        Idle.clockUntil(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
        assertEquals(2, pager.getAdapter().getCount());
        // Moving to item 0 stands for the swipe back to the first image.
        pager.setCurrentItem(0);
        Idle.clockUntil(() -> pager.getCurrentItem() == 0);
    }
}
