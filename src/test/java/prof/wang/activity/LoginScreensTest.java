/*
 * Walks the account screens: password and SMS login, registration, password reset and mobile
 * change. Each screen is built with Robolectric from the Intent the previous one started, read
 * through Idle.next. Fields are filled by setting their text directly and buttons are pressed with
 * performClick. Between steps the test waits on the Idle clock for a toast, for controls to be
 * enabled again or for the next Intent. Verification codes come from the server store's codes map,
 * keyed by mobile, once a screen has asked for one. passwordLogin calls PWAccountManager without a
 * screen to check which password the server accepts.
 */
package prof.wang.activity;

import static prof.wang.Idle.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import prof.wang.AppConfig;
import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.login.LoginCodeVerificationActivity;
import standin.ApiServer;

/** Log in, register, reset the password and change the mobile, through the screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * The mobile of the account that setUp creates with the password secret1a.
     */
    private static final String PHONE = "13800000001";
    private ApiServer server;

    @Before
    public void setUp() {
        server = Idle.server();
        // the user allows the storage the login and main screens ask for
        Idle.grantStorage();
        // Each test starts from this one account on a fresh server, with nobody logged in.
        server.store.createAccount(PHONE, "a@b.c", "Alice", "secret1a");
    }

    /**
     * setup() takes the screen through create, start and resume, so its views exist and respond to
     * clicks.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * The code view holds one TextView per character, and each character goes into its own box in
     * order. For example "1234" sets children 0 to 3 to "1", "2", "3" and "4". The code must not
     * be longer than the number of boxes.
     */
    private static void typeCode(Activity screen, String code) {
        ViewGroup boxes = screen.findViewById(R.id.pw_personal_mobile_verification_code_vcv);
        for (int i = 0; i < code.length(); i++) {
            ((TextView) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /**
     * Waits until the most recent toast's text equals this text exactly; an earlier toast with
     * different text does not end the wait.
     */
    private static void toast(String text) {
        Idle.clockUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the user can type and tap these again, as after a refused attempt. */
    private static void enabled(Activity screen, int... ids) {
        // Every listed view must be enabled in the same check; each id must exist on the screen,
        // or findViewById returns null.
        Idle.clockUntil(() -> Arrays.stream(ids).allMatch(id -> screen.findViewById(id).isEnabled()));
    }

    /**
     * Returns "ok" on success or the server's error code on failure. The one-element array lets
     * the anonymous listener hand its result back to this method.
     */
    private static String passwordLogin(String account, String password) {
        final String[] result = {null};
        PWAccountManager.INSTANCE.loginByPassword(account, password, new PWAccountManager.ChangePwdTokenListener() {
            public void getChangePasswordToken(String token, Boolean isRegister) {}
            public void onLogining() {}
            public void onLoginSuccess(String name) { result[0] = "ok"; }
            public void onLoginFail(String ttl, int code, String errCode, String errMsg) { result[0] = errCode; }
        });
        // onLogining and the token callback leave the result null, so only a success or a failure
        // ends the wait.
        Idle.until(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void aPasswordLoginOpensMainAndAWrongPasswordStaysWithTheMessage() {
        // Login type 1 opens the password form, with the mobile and password fields used below.
        OldLoginActivity login = open(OldLoginActivity.class, new Intent().putExtra("login_type", 1));
        type(login, R.id.pw_login_pwd_mobile_et, PHONE);
        type(login, R.id.pw_login_pwd_pwd_et, "wrong1a");
        login.findViewById(R.id.pw_login_login_btn).performClick();
        // After the wrong-password toast, the screen must stay open with its fields usable for a
        // second try.
        toast("\u5bc6\u7801\u9519\u8bef");
        assertFalse(login.isFinishing());
        enabled(login, R.id.pw_login_pwd_mobile_et, R.id.pw_login_pwd_pwd_et, R.id.pw_login_login_btn);

        type(login, R.id.pw_login_pwd_pwd_et, "secret1a");
        login.findViewById(R.id.pw_login_login_btn).performClick();
        // Reaching MainActivity is the success. After it, AppConfig reports the account as bound
        // and the cached account name is the one from setUp.
        next(MainActivity.class);
        assertTrue(AppConfig.INSTANCE.isAccountBind(login));
        assertEquals("Alice", PWAccountManager.INSTANCE.getAccountInfoFromCache().getName());
    }

    @Test
    public void anSmsLoginTakesTheCodeTheServerSent() {
        // Login type 0 opens the SMS form, with its send-code link.
        OldLoginActivity login = open(OldLoginActivity.class, new Intent().putExtra("login_type", 0));
        type(login, R.id.pw_login_pwd_mobile_et, PHONE);
        TextView send = login.findViewById(R.id.pw_login_verifycode_send_tv);
        send.performClick();
        // The test reads the store's code only after the send label's text changes to contain this
        // character.
        Idle.clockUntil(() -> send.getText().toString().contains("秒"));
        // Any code other than the one the server sent is refused, with the toast below.
        type(login, R.id.pw_login_verifycode_et, "000000");
        login.findViewById(R.id.pw_login_login_btn).performClick();
        toast("\u9a8c\u8bc1\u7801\u9519\u8bef");
        enabled(login, R.id.pw_login_verifycode_et, R.id.pw_login_login_btn);

        // The store's codes map is keyed by mobile, so this reads the code sent to PHONE.
        type(login, R.id.pw_login_verifycode_et, server.store.codes.get(PHONE));
        login.findViewById(R.id.pw_login_login_btn).performClick();
        next(MainActivity.class);
    }

    @Test
    public void registeringLogsTheNewAccountIn() {
        OldLoginActivity login = open(OldLoginActivity.class, new Intent().putExtra("login_type", 1));
        TextView link = login.findViewById(R.id.pw_login_register_tv);
        ((android.text.Spanned) link.getText()).getSpans(0, link.length(), android.text.style.ClickableSpan.class)[0].onClick(link);
        RegisterActivity register = open(RegisterActivity.class, next(RegisterActivity.class));
        // A second mobile, so registration does not collide with the account from setUp.
        type(register, R.id.pw_register_phone_et, "13800000002");
        TextView send = register.findViewById(R.id.pw_register_verifycode_send_tv);
        send.performClick();
        Idle.clockUntil(() -> send.getText().toString().contains("秒"));
        type(register, R.id.pw_register_verifycode_et, server.store.codes.get("13800000002"));
        type(register, R.id.pw_register_name_et, "Bob");
        type(register, R.id.pw_register_pwd_et, "abc12345");
        type(register, R.id.pw_register_email_et, "bob@example.com");
        register.findViewById(R.id.pw_register_btn).performClick();
        next(MainActivity.class);
        assertEquals("Bob", PWAccountManager.INSTANCE.getAccountInfoFromCache().getName());
        // The new account can then log in by its email with the password it registered.
        assertEquals("ok", passwordLogin("bob@example.com", "abc12345"));
    }

    @Test
    public void aResetPasswordReplacesTheOldOne() {
        OldLoginActivity login = open(OldLoginActivity.class, new Intent().putExtra("login_type", 1));
        login.findViewById(R.id.pw_login_forget_tv).performClick();
        Intent forgot = next(PersonalChangePhoneEmailActivity.class);
        // The same change screen serves several flows by pageType: 9 here for entering the
        // account, 10 below for the new password.
        assertEquals(9, forgot.getIntExtra("pageType", 0));
        Activity account = open(PersonalChangePhoneEmailActivity.class, forgot);
        type(account, R.id.pw_personal_change_content_et, PHONE);
        account.findViewById(R.id.pw_personal_change_confirm_btn).performClick();

        Activity code = open(LoginCodeVerificationActivity.class, next(LoginCodeVerificationActivity.class));
        // Filling the boxes is enough to move on; no button is pressed before the next Intent is
        // read.
        typeCode(code, server.store.codes.get(PHONE));
        Intent setPassword = next(PersonalChangePhoneEmailActivity.class);
        assertEquals(10, setPassword.getIntExtra("pageType", 0));
        Activity password = open(PersonalChangePhoneEmailActivity.class, setPassword);
        type(password, R.id.pw_personal_change_content_et, "newpass1a");
        password.findViewById(R.id.pw_personal_change_confirm_btn).performClick();
        next(MainActivity.class);

        // The old password now fails with the server's incorrect-password code, while the new one
        // succeeds.
        assertEquals("home.auth.passwordIncorrect", passwordLogin(PHONE, "secret1a"));
        assertEquals("ok", passwordLogin(PHONE, "newpass1a"));
    }

    @Test
    public void theMobileChangesAfterBothCodes() {
        // The change-mobile screens act on the logged-in account, so the test logs in first.
        assertEquals("ok", passwordLogin(PHONE, "secret1a"));
        Activity verify = open(PersonalInfoVerificationActivity.class, new Intent().putExtra("fromType", 1));
        // The first code goes to the current mobile. After the new number is entered, a second
        // code goes to that number.
        verify.findViewById(R.id.pw_personal_change_mobile_verification_cv).performClick();
        Activity oldCode = open(PersonalInfoCodeVerificationActivity.class, next(PersonalInfoCodeVerificationActivity.class));
        typeCode(oldCode, server.store.codes.get("13800000001"));

        Intent change = next(PersonalChangePhoneEmailActivity.class);
        // pageType 1 is the mobile form of the shared change screen.
        assertEquals(1, change.getIntExtra("pageType", 0));
        Activity mobile = open(PersonalChangePhoneEmailActivity.class, change);
        type(mobile, R.id.pw_personal_change_content_et, "13900000003");
        mobile.findViewById(R.id.pw_personal_change_confirm_btn).performClick();
        Activity newCode = open(PersonalInfoCodeVerificationActivity.class, next(PersonalInfoCodeVerificationActivity.class));
        typeCode(newCode, server.store.codes.get("13900000003"));
        // back to the open personal information screen, the finished verification screens above it cleared
        int back = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Masking with both bits makes the check pass only when both flags are set, whatever other
        // flags the Intent carries.
        assertEquals(back, next(PersonalInformationActivity.class).getFlags() & back);
        // The store finds the account under the new number only once the change is saved.
        assertEquals("13900000003", server.store.findAccount("13900000003").mobile);
    }
}
