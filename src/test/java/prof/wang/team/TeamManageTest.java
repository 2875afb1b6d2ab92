package prof.wang.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.jvm.JvmClassMappingKt;
import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.api.PWHttpEngine;
import prof.wang.core.base.data.BaseData;
import prof.wang.core.base.data.SimpleReturnData;
import prof.wang.data.ContentReturnData;
import prof.wang.data.CreateTeamData;
import prof.wang.data.RemoveTeamMemberData;
import prof.wang.data.TeamData;
import prof.wang.data.TeamMemberData;
import prof.wang.data.TeamMemberListData;
import prof.wang.data.TeamProductData;
import prof.wang.e.o.request.RequestExecutor;
import standin.ApiServer;
import standin.Store;
import standin.TeamManageRoutes;

/** Managing a team through the app's requests: create, invite, note, roles, remove, hand over, cancel. */
@RunWith(RobolectricTestRunner.class)
public class TeamManageTest {
    private ApiServer server;
    private Store.Account bob;
    /** Read after the server has started: the engine takes the server address once. */
    private PWHttpEngine engine;

    private static <T extends BaseData> T sync(RequestExecutor request, Class<T> type) {
        return request.executeSync(JvmClassMappingKt.getKotlinClass(type), null);
    }

    @Before
    public void setUp() {
        server = Idle.server();
        engine = PWHttpEngine.INSTANCE;
        server.store.createAccount("13800000001", "alice@example.com", "Alice", "secret");
        bob = server.store.createAccount("13800000002", "bob@example.com", "Bob", "secret");
        final String[] result = {null};
        PWAccountManager.INSTANCE.loginByPassword("13800000001", "secret", new PWAccountManager.ChangePwdTokenListener() {
            public void getChangePasswordToken(String token, Boolean isRegister) {}
            public void onLogining() {}
            public void onLoginSuccess(String account) { result[0] = "ok"; }
            public void onLoginFail(String ttl, int code, String errCode, String errMsg) { result[0] = errCode; }
        });
        Idle.until(() -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    /** Creates a shared team and switches to it, as the team manager screen does. */
    private TeamData createTeam() {
        CreateTeamData created = sync(engine.addTeam("Ops", "广东省", "深圳市", "internet", "We watch the cloud", "upgrade"),
                CreateTeamData.class);
        assertEquals(200, created.getCode());
        assertNotNull(created.getId());
        final Boolean[] switched = {null};
        PWAccountManager.INSTANCE.switchTeam(created.getId(), (ok, message) -> {
            switched[0] = ok;
            return kotlin.Unit.INSTANCE;
        });
        Idle.until(() -> switched[0] != null);
        assertTrue(switched[0]);
        return PWAccountManager.INSTANCE.getTeamDataFromCache();
    }

    private TeamMemberData member(String id) {
        TeamMemberListData list = sync(PWHttpEngine.getTeamAccountList$default(engine, null, null, null, null, null, null, 63, null),
                TeamMemberListData.class);
        for (TeamMemberData member : list.getTeamList()) {
            if (member.getId().equals(id)) {
                return member;
            }
        }
        return null;
    }

    @Test
    public void aNewTeamIsSharedAndOwnedByItsCreator() {
        TeamData team = createTeam();
        assertEquals("Ops", team.getName());
        assertEquals("multiAccount", team.getType());
        assertTrue(team.isAdmin());
        assertEquals("深圳市", team.getCity());
        assertEquals("We watch the cloud", team.getTags().getIntroduction());
        assertEquals(4, team.getPermissions().size());

        CreateTeamData modified = sync(engine.modifyTeam("Ops 2", "北京市", "北京市", "finance", ""), CreateTeamData.class);
        assertEquals(team.getId(), modified.getId());
        TeamData current = sync(engine.getTeam(), TeamData.class);
        assertEquals("Ops 2", current.getName());
        assertEquals("finance", current.getIndustry());
    }

    @Test
    public void invitingAnAccountByEmailAddsItAndABadAddressIsRefused() {
        createTeam();
        ContentReturnData invited = sync(engine.inviteTeamMember("email", "bob@example.com"), ContentReturnData.class);
        assertEquals(Boolean.TRUE, invited.getContentJsob());
        assertNotNull(member(bob.id));

        ContentReturnData stranger = sync(engine.inviteTeamMember("mobile", "13900000009"), ContentReturnData.class);
        assertEquals(Boolean.TRUE, stranger.getContentJsob());
        assertEquals(PWAccountManager.INSTANCE.getTeamDataFromCache().getId(), TeamManageRoutes.invitations.get("13900000009"));

        ContentReturnData bad = sync(engine.inviteTeamMember("email", "bob@nowhere"), ContentReturnData.class);
        assertEquals("home.auth.unsupportedEmailType", bad.getErrorCode());

        ContentReturnData qr = sync(engine.inviteTeamMember("qrcode", ""), ContentReturnData.class);
        assertTrue(((JSONObject) qr.getContentJsob()).optString("rv").startsWith("https://portal.example/invite?code="));
    }

    @Test
    public void notesRolesAndRemovalChangeTheMember() {
        createTeam();
        sync(engine.inviteTeamMember("mobile", "13800000002"), ContentReturnData.class);

        assertEquals(200, sync(engine.modifyTeamAccount(bob.id, "On call"), SimpleReturnData.class).getCode());
        assertEquals("On call", member(bob.id).getInTeamNote());

        List<Map<String, String>> roles = new ArrayList<>();
        Map<String, String> role = new HashMap<>();
        role.put("id", "sys.admin");
        role.put("operation", "add");
        roles.add(role);
        TeamMemberListData changed = sync(engine.modifyTeamAccountRoles(bob.id, roles, null), TeamMemberListData.class);
        assertNotNull(changed.getTeamList().get(0).memberIsSystemAdmin());
        role.put("operation", "remove");
        changed = sync(engine.modifyTeamAccountRoles(bob.id, roles, null), TeamMemberListData.class);
        assertNull(changed.getTeamList().get(0).memberIsSystemAdmin());

        RemoveTeamMemberData removed = sync(engine.removeTeamMember(bob.id), RemoveTeamMemberData.class);
        assertEquals(200, removed.getCode());
        assertEquals(bob.id, removed.getAccountIdsNotInTeam().get(0));
        assertNull(member(bob.id));
        RemoveTeamMemberData again = sync(engine.removeTeamMember(bob.id), RemoveTeamMemberData.class);
        assertEquals("home.account.notTheSameTeam", again.getErrorCode());
    }

    /** The uuid a verified SMS code gives, as PersonalInfoCodeVerificationActivity gets it. */
    private String verifiedUuid(String purpose) throws Exception {
        assertEquals(200, sync(engine.sendSmsVerifyCode("13800000001", purpose), ContentReturnData.class).getCode());
        String code = server.store.codes.get("13800000001");
        ContentReturnData verified = sync(engine.verifyCode("mobile", code, "verifycode", purpose), ContentReturnData.class);
        return ((JSONObject) verified.getContentJsob()).getString("uuid");
    }

    @Test
    public void handingOverTakesAVerifiedCode() throws Exception {
        TeamData team = createTeam();
        sync(engine.inviteTeamMember("mobile", "13800000002"), ContentReturnData.class);

        SimpleReturnData refused = sync(engine.transferTeamManager(bob.id, "made-up"), SimpleReturnData.class);
        assertEquals("home.auth.invalidIdentityToken", refused.getErrorCode());

        SimpleReturnData done = sync(engine.transferTeamManager(bob.id, verifiedUuid("owner_transfer")), SimpleReturnData.class);
        assertEquals(200, done.getCode());
        assertTrue(member(bob.id).isAdmin());
        assertFalse(sync(engine.getTeam(), TeamData.class).isAdmin());
        assertEquals(team.getId(), sync(engine.getTeam(), TeamData.class).getId());
    }

    @Test
    public void cancellingRemovesTheTeamAndMovesToAnother() throws Exception {
        TeamData team = createTeam();
        CreateTeamData cancelled = sync(engine.cancelTeam(verifiedUuid("team_cancel")), CreateTeamData.class);
        assertEquals(200, cancelled.getCode());
        assertEquals(team.getId(), cancelled.getId());
        TeamData current = sync(engine.getTeam(), TeamData.class);
        assertEquals("singleAccount", current.getType());
        CreateTeamData personal = sync(engine.cancelTeam(verifiedUuid("team_cancel")), CreateTeamData.class);
        assertEquals("home.team.cannotCancel", personal.getErrorCode());
    }

    @Test
    public void productsAreTheTeamsPlanAndServices() {
        TeamData team = createTeam();
        TeamProductData plain = sync(engine.getTeamProduct(), TeamProductData.class);
        assertEquals(TeamProductData.CODE_DEFAULT, plain.getTypeCode());
        assertEquals(0, plain.getManageds().size());

        TeamManageRoutes.Products products = new TeamManageRoutes.Products();
        products.cloudCare = TeamProductData.CODE_CLOUD_2;
        products.managed.add(TeamProductData.CODE_MANAGED_SAP);
        TeamManageRoutes.products.put(team.getId(), products);
        TeamProductData paid = sync(engine.getTeamProduct(), TeamProductData.class);
        assertEquals(TeamProductData.CODE_CLOUD_2, paid.getTypeCode());
        assertEquals(TeamProductData.CODE_MANAGED_SAP, paid.getManageds().get(0).getTypeCode());
    }

    @Test
    public void industriesAndAddressesAreConstants() throws Exception {
        ContentReturnData industry = sync(engine.getUtilsConst("industry"), ContentReturnData.class);
        JSONObject industries = ((JSONObject) industry.getContentJsob()).getJSONObject("industry");
        assertEquals("互联网", industries.getJSONObject("internet").getJSONObject("displayName").getString("zh_CN"));
        ContentReturnData address = sync(engine.getUtilsConst("address"), ContentReturnData.class);
        assertEquals("北京市", ((JSONObject) address.getContentJsob()).getJSONArray("address").getJSONObject(0).getString("name"));
    }
}
