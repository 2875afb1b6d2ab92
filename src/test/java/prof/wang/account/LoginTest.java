package prof.wang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prof.wang.AppConfig;
import prof.wang.Idle;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Idle.server();
        server.store.createAccount("13800000001", "a@b.c", "Alice", "secret");
    }

    @Test
    public void passwordLoginStoresTheAccount() {
        final String[] result = {null};
        PWAccountManager.INSTANCE.loginByPassword("13800000001", "secret", new PWAccountManager.ChangePwdTokenListener() {
            public void getChangePasswordToken(String token, Boolean isRegister) {}
            public void onLogining() {}
            public void onLoginSuccess(String account) { result[0] = "ok"; }
            public void onLoginFail(String ttl, int code, String errCode, String errMsg) { result[0] = errCode; }
        });
        Idle.until(() -> result[0] != null);
        assertEquals("ok", result[0]);
        assertTrue(AppConfig.INSTANCE.isAccountBind(RuntimeEnvironment.getApplication()));
        assertEquals("Alice", PWAccountManager.INSTANCE.getUser().getName());
    }
}
