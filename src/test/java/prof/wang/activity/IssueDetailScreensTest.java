/*
 * Exercises the issue detail screen, opened in each test from the issue list: assigning, solving,
 * watching, ignoring, and a discussion with a mention. Actions go through the detail's views, its
 * options menu and confirm dialogs. Each test waits until the change shows both in the server's
 * issue record and on screen. Results from picker screens go back with answer(), and the ignore
 * result goes to the list with receiveResult.
 */
package prof.wang.activity;

import static prof.wang.Idle.texts;
import static prof.wang.Idle.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prof.wang.Idle;
import standin.IssueStore;
import standin.Store;

/** The issue detail, opened from the issue list as the app opens it: status, assignee, watch, ignore. */
@RunWith(RobolectricTestRunner.class)
public class IssueDetailScreensTest extends IssueScreens {

    @Test
    public void detailShowsTheIssueAndChangesStatusAndAssignee() throws Exception {
        Store.Account bob = server.store.createAccount("13800000002", "b@b.c", "Bob", "secret");
        server.store.join(team, bob);
        IssueStore.Issue issue = post("danger", "Disk full");
        MainActivity main = list("Disk full");
        IssueDetailActivity detail = openFromList(main, "Disk full");
        TextView status = detail.findViewById(R.id.pw_issue_detail_status_istv);
        // Two separate contains checks, since the status text holds more than either string.
        assertTrue(status.getText().toString().contains(detail.getString(R.string.pw_issue_state_danger)));
        assertTrue(status.getText().toString().contains(detail.getString(R.string.pw_issue_detail_status_created)));
        TextView assignee = detail.findViewById(R.id.pw_issue_detail_assign_member_name_tv);
        // With no one assigned, the line shows the no-one-handles string.
        assertEquals(detail.getString(R.string.pw_issue_assign_no_one_handle), assignee.getText().toString());

        // assign Bob through the member picker
        detail.findViewById(R.id.pw_issue_detail_assign_ll).performClick();
        Intent pick = next(SelectMemberActivity.class);
        SelectMemberActivity select = Robolectric.buildActivity(SelectMemberActivity.class, pick).setup().get();
        Idle.clockUntil(() -> shows(select, "Bob"));
        assertTrue(clickRow(select.getWindow().getDecorView(), "Bob"));
        // The picker's result returns to the detail under the Intent it was started with.
        answer(detail, pick, select);
        Idle.clockUntil(() -> "Bob".equals(assignee.getText().toString()));
        // The server's issue now holds Bob's account as assignee.
        assertEquals(bob, issue.assignee);

        // mark it solved
        detail.findViewById(R.id.pw_issue_detail_fix_tv).performClick();
        // Solving goes through a confirmation dialog, which is accepted here.
        confirmDialog();
        Idle.clockUntil(() -> status.getText().toString().contains(detail.getString(R.string.pw_issue_detail_fixed)));
        // recovered is the status the server stores for a solved issue.
        assertEquals("recovered", issue.status);
        // the list behind shows it solved
        Idle.clockUntil(() -> shows(main, main.getString(R.string.pw_issue_list_fixed)));
    }

    @Test
    public void watchThenUnwatchFlipsBack() throws Exception {
        IssueStore.Issue issue = post("warning", "Open port");
        IssueDetailActivity detail = openFromList(list("Open port"), "Open port");
        // the creator watches from the start; the user taps once the detail has loaded
        assertTrue(issue.watchers.contains(alice.id));
        // Opening the detail must have shown a dialog, or getLatestDialog returns null here. Its
        // dismissal is taken as the load finishing.
        Idle.clockUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        shadowOf(detail).clickMenuItem(R.id.pw_menu_issue_detail_watch);
        // the server has let go and the menu offers to watch again
        String watch = detail.getString(R.string.pw_issue_detail_watch);
        // Both must hold before the second click, so the toggle has settled on the server and in
        // the menu title.
        Idle.clockUntil(() -> !issue.watchers.contains(alice.id)
                && watch.contentEquals(shadowOf(detail).getOptionsMenu().findItem(R.id.pw_menu_issue_detail_watch).getTitle()));
        shadowOf(detail).clickMenuItem(R.id.pw_menu_issue_detail_watch);
        Idle.clockUntil(() -> issue.watchers.contains(alice.id));
    }

    @Test
    public void ignoringRemovesTheIssueFromTheList() throws Exception {
        IssueStore.Issue issue = post("info", "Certificate renewal");
        // A second issue stays listed, so the check tells removal of the ignored issue apart from
        // an emptied list.
        post("info", "Backup done");
        MainActivity main = list("Certificate renewal");
        IssueDetailActivity detail = openFromList(main, "Certificate renewal");
        shadowOf(detail).clickMenuItem(R.id.pw_menu_issue_detail_ignore);
        confirmDialog();
        // Ignoring finishes the detail, and its result code is read from the shadow afterwards.
        Idle.clockUntil(detail::isFinishing);
        assertTrue(issue.ignored);
        // the list hears the result under the request code it asked with
        shadowOf(main).receiveResult(new Intent(main, IssueDetailActivity.class), shadowOf(detail).getResultCode(), null);
        Idle.clockUntil(() -> !shows(main, "Certificate renewal"));
        assertTrue(shows(main, "Backup done"));
        assertFalse(shows(main, "Certificate renewal"));
    }

    @Test
    public void pickingAMemberInTheDiscussionKeepsTheTypedText() throws Exception {
        Store.Account bob = server.store.createAccount("13800000002", "b@b.c", "Bob", "secret");
        server.store.join(team, bob);
        post("warning", "Disk full");
        IssueDetailActivity detail = openFromList(list("Disk full"), "Disk full");
        detail.findViewById(R.id.pw_issue_detail_add_discuss).performClick();
        // The discussion dialog is taken only once it is showing and holds the comment field.
        Idle.clockUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pw_dialog_comment_et) != null);
        Dialog discuss = ShadowDialog.getLatestDialog();
        EditText comment = discuss.findViewById(R.id.pw_dialog_comment_et);
        // The typed text already contains "@" inside an address. That text must survive, with the
        // mention added after it.
        comment.setText("mail ops@example.com");
        // The cursor goes to the end, where the picked mention is expected to be inserted.
        comment.setSelection(comment.length());
        // the contact icon opens the member picker; the text before it stays as typed
        discuss.findViewById(R.id.pw_dialog_discuss_contact_iv).performClick();
        Intent pick = next(RemindMemberActivity.class);
        RemindMemberActivity remind = Robolectric.buildActivity(RemindMemberActivity.class, pick).setup().get();
        Idle.clockUntil(() -> shows(remind, "Bob"));
        assertTrue(clickRow(remind.getWindow().getDecorView(), "Bob"));
        answer(detail, pick, remind);
        Idle.clockUntil(() -> comment.getText().toString().contains("@Bob"));
        // The full text is the failure message, so a mismatch shows what the field held.
        assertTrue(comment.getText().toString(), comment.getText().toString().startsWith("mail ops@example.com@Bob"));
    }
}
