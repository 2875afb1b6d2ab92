/*
 * Implements the platform account authenticator for one auth-token type fixed at construction, so
 * the account framework can query it. Only getAuthToken and getAuthTokenLabel compare the
 * requested type against that stored type. The other callbacks return fixed bundles without
 * reading the response, account or options, and editProperties always throws.
 */
package prof.wang.account2;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import prof.wang.core.R;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;
    /**
     * Compared with equals against the caller's type, so matching is exact and case-sensitive.
     */
    private final String authTokenType;

    public AccountAuthenticator(Context context, String authTokenType) {
        super(context);
        this.context = context;
        this.authTokenType = authTokenType;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        return new Bundle();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return new Bundle();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        // A mismatched type returns a bundle holding only an error message, and the response
        // object is not called.
        if (!authTokenType.equals(this.authTokenType)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");return result;
        }
        final Bundle result = new Bundle();
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // Any other type yields null, meaning there is no label for it.
        if (authTokenType.equals(this.authTokenType)) {
            return context.getString(R.string.app_name);
        }
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return new Bundle();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        final Bundle result = new Bundle();
        // Reports the features as unsupported whatever the features array holds.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
