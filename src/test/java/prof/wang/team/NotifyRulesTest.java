package prof.wang.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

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
import prof.wang.data.CreateTeamData;
import prof.wang.data.NotifyData;
import prof.wang.data.NotifyFilter;
import prof.wang.data.NotifyListData;
import prof.wang.e.o.request.RequestExecutor;
import standin.ApiServer;

/** The notification rules of a team through the app's requests. */
@RunWith(RobolectricTestRunner.class)
public class NotifyRulesTest {
    /** Read after the server has started: the engine takes the server address once. */
    private PWHttpEngine engine;
    private static final String BASIC = NotifyFilter.APP.getValue() + "," + NotifyFilter.SMS.getValue() + ","
            + NotifyFilter.VOICE.getValue() + "," + NotifyFilter.EMAIL.getValue();

    private static <T extends BaseData> T sync(RequestExecutor request, Class<T> type) {
        return request.executeSync(JvmClassMappingKt.getKotlinClass(type), null);
    }

    @Before
    public void setUp() {
        ApiServer server = Idle.server();
        engine = PWHttpEngine.INSTANCE;
        server.store.createAccount("13800000001", "alice@example.com", "Alice", "secret");
        final String[] result = {null};
        PWAccountManager.INSTANCE.loginByPassword("13800000001", "secret", new PWAccountManager.ChangePwdTokenListener() {
            public void getChangePasswordToken(String token, Boolean isRegister) {}
            public void onLogining() {}
            public void onLoginSuccess(String account) { result[0] = "ok"; }
            public void onLoginFail(String ttl, int code, String errCode, String errMsg) { result[0] = errCode; }
        });
        Idle.until(() -> result[0] != null);
    }

    private List<NotifyData> list(String filter) {
        NotifyListData data = sync(engine.getNotifyListData(50, 1, filter), NotifyListData.class);
        assertEquals(200, data.getCode());
        return data.getDataList();
    }

    private HashMap<String, Object> rule() {
        HashMap<String, Object> rule = new HashMap<>();
        HashMap<String, String> tags = new HashMap<>();
        tags.put("env", "prod");
        rule.put("tags", tags);
        rule.put("level", Arrays.asList("danger"));
        rule.put("type", Arrays.asList("alarm", "security"));
        rule.put("issueSource", new ArrayList<String>());
        rule.put("origin", new ArrayList<String>());
        return rule;
    }

    @Test
    public void aTeamStartsWithItsDefaultRuleSubscribed() {
        List<NotifyData> rules = list(BASIC);
        assertEquals(1, rules.size());
        NotifyData rule = rules.get(0);
        assertTrue(rule.isDefault());
        assertTrue(rule.getSubscribed());
        assertTrue(rule.getAppNotification());
        assertEquals("0,1,2,3,4,5,6", rule.getWeekday());
        SimpleReturnData deleted = sync(engine.deleteNotifyRule(rule.getId()), SimpleReturnData.class);
        assertEquals("home.team.notificationRuleIsDefault", deleted.getErrorCode());
    }

    @Test
    public void aRuleIsAddedChangedSubscribedAndDeleted() {
        CreateTeamData added = sync(engine.addNotifyRule("Night alarms", "22:00", "23:59", "1,2,3", true, false, true,
                false, 1, rule(), null, null), CreateTeamData.class);
        assertEquals(200, added.getCode());
        String id = added.getId();
        NotifyData rule = list(BASIC).get(1);
        assertEquals(id, rule.getId());
        assertEquals("Night alarms", rule.getName());
        assertEquals("prod", rule.getTags().get("env"));
        assertEquals(Arrays.asList("alarm", "security"), rule.getType());
        assertTrue(rule.getEmailNotification());
        assertTrue(rule.getSmsNotification());
        assertTrue(rule.getSubscribed());

        SimpleReturnData again = sync(engine.subscribeNotifyRule(id), SimpleReturnData.class);
        assertEquals("home.team.notificationRuleAlreadySubscribe", again.getErrorCode());
        assertEquals(200, sync(engine.cancelSubscribeNotifyRule(id), SimpleReturnData.class).getCode());
        assertFalse(list(BASIC).get(1).getSubscribed());

        // made a DingTalk rule: gone from the basic list, in the DingTalk one
        SimpleReturnData updated = sync(engine.updateNotifyRule(id, "Night robot", "22:00", "23:59", "1,2,3", false,
                false, false, false, rule(), Arrays.asList("https://oapi.dingtalk.com/robot/send?access_token=x"), null),
                SimpleReturnData.class);
        assertEquals(200, updated.getCode());
        assertEquals(1, list(BASIC).size());
        List<NotifyData> dingtalk = list(NotifyFilter.DINGTALK.getValue());
        assertEquals(1, dingtalk.size());
        assertEquals("Night robot", dingtalk.get(0).getName());
        assertNotNull(dingtalk.get(0).getDingtalkAddress());

        assertEquals(200, sync(engine.deleteNotifyRule(id), SimpleReturnData.class).getCode());
        assertEquals(0, list(NotifyFilter.DINGTALK.getValue()).size());
    }
}
