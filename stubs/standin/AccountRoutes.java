// Part of the API server stand-in: log in by password or SMS code, codes, registration, passwords and
// the signed-in account.
package standin;

import org.json.JSONObject;

import standin.ApiServer.ApiError;
import standin.ApiServer.Call;
import standin.Store.Account;
import standin.Store.Session;

/**
 * Registers the account routes on the API server, and each handler works the same way: it reads
 * the request JSON from call.data(), checks it against the shared Store and either answers a
 * JSONObject or throws an ApiError with status 400, a message key and a text. Two Store maps link
 * calls to one another. passwordTokens maps a token or uuid to an account id and serves as both
 * the change-password token and the one-time uuid. newUsernames holds a pending mobile under that
 * uuid. Changing the mobile takes three calls in order: verifycode/verify, then verifycode/send
 * with a username, then modify_un.
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    /**
     * Routes are keyed by method and path. check-register answers whether any account matches the
     * given username, and the signed-in account route answers the account of the call's session.
     */
    static void register(ApiServer server) {
        server.route("POST", "/v1/auth/password-login", AccountRoutes::passwordLogin);
        server.route("POST", "/v1/auth/sms-login", AccountRoutes::smsLogin);
        server.route("POST", "/v1/auth/send-sms", call -> sendCode(call, "sms"));
        server.route("POST", "/v1/auth/send-email", call -> sendCode(call, "mail"));
        server.route("POST", "/v1/account/verifycode/send", AccountRoutes::sendAccountCode);
        server.route("POST", "/v1/account/verifycode/verify", AccountRoutes::verifyAccountCode);
        server.route("POST", "/v1/account/modify_un", AccountRoutes::modifyUsername);
        server.route("POST", "/v1/auth/register", AccountRoutes::register);
        server.route("POST", "/v1/auth/check-register",
                call -> new JSONObject().put("isRegister", call.store().findAccount(call.data().optString("username")) != null));
        server.route("GET", "/v1/auth/account", call -> call.session().account.toJson());
        server.route("POST", "/v1/auth/forgotten-password", AccountRoutes::forgottenPassword);
        server.route("POST", "/v1/auth/verify-old-password", AccountRoutes::verifyOldPassword);
        server.route("POST", "/v1/auth/change-password", AccountRoutes::changePassword);
        // The session is fetched only for the check made inside call.session(). The answer itself
        // is always an empty object.
        server.route("POST", "/v1/auth/heartbeat", call -> {
            call.session();
            return new JSONObject();
        });
    }

    /**
     * Opens a session for the account in the requested teamId through store.login. It answers the
     * session token, the isRegister flag, the password token (the empty string when the caller has
     * none) and the signed-in team id, which is "" when the session has no team.
     */
    private static JSONObject loggedIn(Call call, Account account, boolean isRegister, String passwordToken)
            throws Exception {
        Session session = call.store().login(account, call.data().optString("teamId"));
        return new JSONObject().put("authAccessToken", session.token).put("isRegister", isRegister)
                .put("changePasswordToken", passwordToken)
                .put("signInTeamId", session.team == null ? "" : session.team.id);
    }

    private static Object passwordLogin(Call call) throws Exception {
        JSONObject data = call.data();
        // An unknown username is reported before the password is looked at. The password check is
        // an exact string comparison.
        Account account = call.store().findAccount(data.optString("username"));
        if (account == null) {
            throw new ApiError(400, "home.auth.noSuchAccount", "no such account");
        }
        if (!account.password.equals(data.optString("password"))) {
            throw new ApiError(400, "home.auth.passwordIncorrect", "incorrect password");
        }
        return loggedIn(call, account, false, "");
    }

    /** An unknown mobile is registered on the spot and gets a token to set its password with. */
    private static Object smsLogin(Call call) throws Exception {
        JSONObject data = call.data();
        String mobile = data.optString("username");
        // The code is used up before the account lookup, so a wrong code never creates an account.
        if (!call.store().useCode(mobile, data.optString("verificationCode"))) {
            throw new ApiError(400, "home.auth.emailCodeIncorrect", "incorrect verify code");
        }
        Account account = call.store().findAccount(mobile);
        boolean isRegister = account == null;
        if (isRegister) {
            // The arguments follow register's order (mobile, email, name, password). The new
            // account therefore takes the mobile as its name and gets an empty e-mail and
            // password.
            account = call.store().createAccount(mobile, "", mobile, "");
        }
        // A password token is issued to existing accounts as well, not only to newly registered
        // ones.
        return loggedIn(call, account, isRegister, call.store().newPasswordToken(account));
    }

    private static Object sendCode(Call call, String channel) throws Exception {
        JSONObject data = call.data();
        String to = data.optString("to");
        if (to.isEmpty()) {
            throw new ApiError(400, "home.params.invalid", "no receiver");
        }
        // Only a code sent for t "register" is refused when the receiver already has an account.
        // Other purposes such as password reset need an existing account.
        if ("register".equals(data.optString("t")) && call.store().findAccount(to) != null) {
            throw new ApiError(400, "sms".equals(channel) ? "home.account.mobileExists" : "home.account.emailExists",
                    to + " is registered");
        }
        // The code is filed under the channel and purpose, for example "sms register" for the
        // send-sms route with t "register".
        call.store().sendCode(channel + " " + data.optString("t"), to);
        return new JSONObject().put("ok", true);
    }

    /**
     * Without a username: a code to the signed-in account's own mobile or e-mail (uType) before
     * changing it. With a username and the uuid of that check: a new e-mail is bound at once; a new
     * mobile gets a code, and modify_un changes it once that code comes back.
     */
    private static Object sendAccountCode(Call call) throws Exception {
        JSONObject data = call.data();
        Account account = call.session().account;
        String target = data.optString("username");
        boolean email = "email".equals(data.optString("uType"));
        if (target.isEmpty()) {
            call.store().sendCode("account " + data.optString("uType"), email ? account.email : account.mobile);
            return new JSONObject().put("ok", true);
        }
        String uuid = data.optString("uuid");
        // The uuid must come from verifycode/verify for this same signed-in account, so a uuid
        // issued to someone else is rejected.
        if (!account.id.equals(call.store().passwordTokens.get(uuid))) {
            throw new ApiError(400, "home.auth.invalidIdentityToken", "verify again");
        }
        if (call.store().findAccount(target) != null) {
            throw new ApiError(400, email ? "home.account.emailExists" : "home.account.mobileExists", target + " is used");
        }
        if (email) {
            // A new e-mail uses the uuid up at once. A new mobile keeps the uuid alive until
            // modify_un consumes it.
            call.store().passwordTokens.remove(uuid);
            account.email = target;
            return account.toJson();
        }
        call.store().newUsernames.put(uuid, target);
        call.store().sendCode("account new mobile", target);
        return new JSONObject().put("ok", true);
    }

    /** The code sent to the new mobile changes the account's mobile. */
    private static Object modifyUsername(Call call) throws Exception {
        JSONObject data = call.data();
        Account account = call.session().account;
        String uuid = data.optString("uuid");
        String mobile = call.store().newUsernames.get(uuid);
        // The uuid must still be both pending in newUsernames and tied to this account in
        // passwordTokens.
        if (mobile == null || !account.id.equals(call.store().passwordTokens.get(uuid))) {
            throw new ApiError(400, "home.auth.invalidIdentityToken", "verify again");
        }
        // The code is checked against the new mobile, the one that verifycode/send texted.
        if (!call.store().useCode(mobile, data.optString("verificationCode"))) {
            throw new ApiError(400, "home.auth.emailCodeIncorrect", "incorrect verify code");
        }
        // Both entries are removed only after success, so a wrong code leaves the uuid usable for
        // another try.
        call.store().passwordTokens.remove(uuid);
        call.store().newUsernames.remove(uuid);
        account.mobile = mobile;
        return account.toJson();
    }

    /** Checks a code sent to the account's own mobile, or its password, and answers a one-time uuid. */
    private static Object verifyAccountCode(Call call) throws Exception {
        JSONObject data = call.data();
        Account account = call.session().account;
        String given = data.optString("verificationCode");
        // With verificationCodeType "password", the given value is compared with the password and
        // no code is used up.
        if ("password".equals(data.optString("verificationCodeType"))) {
            if (!account.password.equals(given)) {
                throw new ApiError(400, "home.auth.passwordIncorrect", "incorrect password");
            }
        } else if (!call.store().useCode("email".equals(data.optString("uType")) ? account.email : account.mobile, given)) {
            throw new ApiError(400, "home.auth.emailCodeIncorrect", "incorrect verify code");
        }
        // The uuid is stored among the password tokens, so change-password also accepts it, and it
        // expires in the same one-time way.
        return new JSONObject().put("uuid", call.store().newPasswordToken(account));
    }

    private static Object register(Call call) throws Exception {
        JSONObject data = call.data();
        String mobile = data.optString("mobile");
        String email = data.optString("email");
        // The mobile must be free and the e-mail is checked only when one is given. The code is
        // used up only after both checks pass, so a taken mobile does not waste the code.
        if (call.store().findAccount(mobile) != null) {
            throw new ApiError(400, "home.account.mobileExists", mobile + " is registered");
        }
        if (!email.isEmpty() && call.store().findAccount(email) != null) {
            throw new ApiError(400, "home.account.emailExists", email + " is registered");
        }
        if (!call.store().useCode(mobile, data.optString("verificationCode"))) {
            throw new ApiError(400, "home.auth.emailCodeIncorrect", "incorrect verify code");
        }
        Account account = call.store().createAccount(mobile, email, data.optString("name"), data.optString("password"));
        // A new account is signed in straight away and isRegister stays false here, unlike SMS
        // login.
        return loggedIn(call, account, false, "");
    }

    private static Object forgottenPassword(Call call) throws Exception {
        JSONObject data = call.data();
        String username = data.optString("username");
        Account account = call.store().findAccount(username);
        if (account == null) {
            throw new ApiError(400, "home.auth.noSuchAccount", "no such account");
        }
        // The code must have been sent to the username itself, whether that is a mobile or an
        // e-mail.
        if (!call.store().useCode(username, data.optString("verificationCode"))) {
            throw new ApiError(400, "home.auth.emailCodeIncorrect", "incorrect verify code");
        }
        return new JSONObject().put("changePasswordToken", call.store().newPasswordToken(account));
    }

    private static Object verifyOldPassword(Call call) throws Exception {
        Account account = call.session().account;
        if (!account.password.equals(call.data().optString("oldPassword"))) {
            throw new ApiError(400, "home.auth.passwordIncorrect", "incorrect password");
        }
        return new JSONObject().put("changePasswordToken", call.store().newPasswordToken(account));
    }

    private static Object changePassword(Call call) throws Exception {
        JSONObject data = call.data();
        // remove both looks the token up and consumes it, so each token changes the password once.
        // An unknown or already used token gives null.
        String accountId = call.store().passwordTokens.remove(data.optString("changePasswordToken"));
        if (accountId == null) {
            throw new ApiError(400, "home.auth.invalidIdentityToken", "invalid token");
        }
        Account account = call.store().accounts.get(accountId);
        account.password = data.optString("password");
        // A fresh session is opened after the change, so the answer carries a new access token.
        return loggedIn(call, account, false, "");
    }
}
