package prof.wang.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import com.wangjiao.prof.wang.R;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.JvmClassMappingKt;
import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.RemarkActivity;
import prof.wang.activity.TeamMemberDetailActivity;
import prof.wang.api.PWHttpEngine;
import prof.wang.core.components.SettingEditText;
import prof.wang.core.components.TeamInfoItem;
import prof.wang.data.TeamMemberData;
import prof.wang.data.TeamMemberListData;
import prof.wang.views.TeamMemberTagView;
import standin.ApiServer;
import standin.Store;

/** A member's page seen by the team's owner, and the remark screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailTest {
    private ApiServer server;
    private Store.Team team;
    private Store.Account bob;

    @Before
    public void setUp() {
        server = Idle.server();
        Store.Account alice = server.store.createAccount("13800000001", "alice@example.com", "Alice", "secret");
        bob = server.store.createAccount("13800000002", "bob@example.com", "Bob", "secret");
        team = server.store.createTeam("Ops", "multiAccount");
        server.store.join(team, alice).isAdmin = true;
        server.store.join(team, bob).note = "On call";
        final String[] result = {null};
        PWAccountManager.INSTANCE.loginByPassword("13800000001", "secret", new PWAccountManager.ChangePwdTokenListener() {
            public void getChangePasswordToken(String token, Boolean isRegister) {}
            public void onLogining() {}
            public void onLoginSuccess(String account) { result[0] = "ok"; }
            public void onLoginFail(String ttl, int code, String errCode, String errMsg) { result[0] = errCode; }
        });
        Idle.until(() -> result[0] != null);
        final Boolean[] switched = {null};
        PWAccountManager.INSTANCE.switchTeam(team.id, (ok, message) -> {
            switched[0] = ok;
            return kotlin.Unit.INSTANCE;
        });
        Idle.until(() -> switched[0] != null);
    }

    private TeamMemberData bobAsTheAppReadsIt() {
        TeamMemberListData list = PWHttpEngine.getTeamAccountList$default(PWHttpEngine.INSTANCE, null, null, null, null,
                null, null, 63, null).executeSync(JvmClassMappingKt.getKotlinClass(TeamMemberListData.class), null);
        for (TeamMemberData member : list.getTeamList()) {
            if (member.getId().equals(bob.id)) {
                return member;
            }
        }
        throw new AssertionError("no Bob");
    }

    private TeamMemberDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamMemberDetailActivity.class)
                .putExtra("member_key", bobAsTheAppReadsIt()).putExtra("key_canCall", true).putExtra("type_page", 3);
        return Robolectric.buildActivity(TeamMemberDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theOwnerSeesTheMemberAndCanRemoveIt() {
        TeamMemberDetailActivity activity = open();
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.pw_member_member_name)).getText().toString());
        assertEquals("On call", ((TextView) activity.findViewById(R.id.pw_remark_set)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.pw_member_tag_tv).getVisibility());
        TeamInfoItem call = activity.findViewById(R.id.pw_detail_call_tii);
        assertEquals("138 0000 0002", call.getContent().getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pw_detail_delete_btn).getVisibility());
    }

    @Test
    public void theRoleMenuMakesTheMemberASystemAdmin() {
        TeamMemberDetailActivity activity = open();
        assertEquals(activity.getString(R.string.pw_member_detail_set_manager),
                shadowOf(activity).getOptionsMenu().findItem(R.id.pw_team_manager).getTitle().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.pw_team_manager));
        Idle.until(() -> team.members.get(bob.id).roles.contains(Store.ROLE_SYSTEM_ADMIN));
        Idle.until(() -> activity.findViewById(R.id.pw_member_tag_tv).getVisibility() == View.VISIBLE);
        TeamMemberTagView tag = activity.findViewById(R.id.pw_member_tag_tv);
        assertEquals(activity.getString(R.string.pw_member_tag_system_admin), tag.getText().toString());
    }

    @Test
    public void aRemarkIsSavedAndReturned() {
        TeamMemberDetailActivity detail = open();
        detail.findViewById(R.id.pw_remark_set).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(RemarkActivity.class.getName(), started.getComponent().getClassName());

        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, started).setup().get();
        SettingEditText input = remark.findViewById(R.id.pw_remark_set);
        assertEquals("On call", input.getContentText());
        input.setContentText("Night shift");
        remark.onOptionsItemSelected(new RoboMenuItem(R.id.pw_menu_save));
        Idle.until(() -> "Night shift".equals(team.members.get(bob.id).note));
        Idle.until(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return remark.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
        Intent result = shadowOf(remark).getResultIntent();
        assertNotNull(result);
        assertEquals("Night shift", result.getStringExtra("name"));
        assertTrue(result.hasExtra("name"));
    }
}
