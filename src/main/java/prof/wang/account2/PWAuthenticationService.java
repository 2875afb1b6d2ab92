package prof.wang.account2;

import android.content.Context;

import prof.wang.AppConfig;

/**
 * The account service the system binds to for accounts of the app's type, so that the login can
 * be kept as an Android account.
 */
public final class PWAuthenticationService extends AuthenticationService {
    @Override
    protected AccountAuthenticator createAuthenticator(Context ctx) {
        return new AccountAuthenticator(ctx, AppConfig.ACCOUNT_TYPE);
    }
}
