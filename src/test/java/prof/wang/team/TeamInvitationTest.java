/*
 * Tests TeamInvitationActivity, whose mode is chosen by the int extra type: 2 invites by mobile
 * and 3 shows a QR code. setUp makes two accounts and a team in which the first account is admin,
 * logs that account in by password and waits for the answer. It then points every session at the
 * team, so invitations made by the app go into it. The second account is the one invited.
 */
package prof.wang.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.wangjiao.prof.wang.R;

import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.TeamInvitationActivity;
import prof.wang.core.components.CommonEditText;
import prof.wang.core.components.TeamInfoItem;
import standin.ApiServer;
import standin.Store;

/** Inviting into the team by e-mail, mobile and QR code from TeamInvitationActivity. */
@RunWith(RobolectricTestRunner.class)
public class TeamInvitationTest {
    private ApiServer server;
    private Store.Team team;
    /**
     * The account invited by mobile; its id is looked for among the team's members.
     */
    private Store.Account bob;

    @Before
    public void setUp() {
        server = Idle.server();
        Store.Account alice = server.store.createAccount("13800000001", "alice@example.com", "Alice", "secret");
        bob = server.store.createAccount("13800000002", "bob@example.com", "Bob", "secret");
        team = server.store.createTeam("Ops", "multiAccount");
        server.store.join(team, alice).isAdmin = true;
        // Holds "ok" on success or the error code on failure, so the wait below ends either way.
        final String[] result = {null};
        PWAccountManager.INSTANCE.loginByPassword("13800000001", "secret", new PWAccountManager.ChangePwdTokenListener() {
            public void getChangePasswordToken(String token, Boolean isRegister) {}
            public void onLogining() {}
            public void onLoginSuccess(String account) { result[0] = "ok"; }
            public void onLoginFail(String ttl, int code, String errCode, String errMsg) { result[0] = errCode; }
        });
        Idle.until(() -> result[0] != null);
        // Set after login, when the session exists, so the app's requests act on this team.
        server.store.sessions.values().forEach(session -> session.team = team);
    }

    private TeamInvitationActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamInvitationActivity.class).putExtra("type", type);
        ActivityController<TeamInvitationActivity> controller = Robolectric.buildActivity(TeamInvitationActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void aMobileNeedsAllElevenDigits() {
        TeamInvitationActivity activity = open(2);
        TeamInfoItem input = activity.findViewById(R.id.pw_invitation_way_tif);
        Button submit = activity.findViewById(R.id.pw_invitation_submit_btn);
        // Seven digits are too few, so submitting stays disabled.
        input.getContent().setText("1380000");
        assertFalse(submit.isEnabled());
        input.getContent().setText("13800000002");
        // The eleven digits are shown in groups of 3, 4 and 4, with spaces between.
        assertEquals("138 0000 0002", input.getContent().getText().toString());
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The invitation is sent to the server, which adds the account to the team.
        Idle.until(() -> team.members.containsKey(bob.id));
    }

    @Test
    public void pastedDigitsLeaveTheCursorAfterThem() {
        TeamInvitationActivity activity = open(2);
        CommonEditText content = ((TeamInfoItem) activity.findViewById(R.id.pw_invitation_way_tif)).getContent();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("mobile", "1380000"));
        content.onTextContextMenuItem(android.R.id.paste);
        // The pasted seven digits are formatted as they are inserted, and the cursor ends at the
        // text's end, position 8.
        assertEquals("138 0000", content.getText().toString());
        assertEquals(8, content.getSelectionEnd());
        clipboard.setPrimaryClip(ClipData.newPlainText("mobile", "0002"));
        content.onTextContextMenuItem(android.R.id.paste);
        assertEquals("138 0000 0002", content.getText().toString());
        // The second paste completes the number, and the cursor moves to position 13, after the
        // last group.
        assertEquals(13, content.getSelectionEnd());
    }

    @Test
    public void theQrCodeIsFetchedOnOpening() {
        TeamInvitationActivity activity = open(3);
        ImageView code = activity.findViewById(R.id.pw_team_invitation_scan);
        // In QR mode the input row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.pw_invitation_way_tif).getVisibility());
        // The code image is fetched when the screen opens, so the test waits until the view holds
        // a bitmap.
        Idle.until(() -> code.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
    }
}
