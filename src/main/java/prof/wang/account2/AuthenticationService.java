/*
 * Hosts an AccountAuthenticator in a bound service. Each concrete subclass builds it in
 * createAuthenticator, and binding clients receive its binder.
 */
package prof.wang.account2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import prof.wang.logging.Logger;

public abstract class AuthenticationService extends Service {

    private AccountAuthenticator authenticator;

    protected abstract AccountAuthenticator createAuthenticator(Context ctx);

    @Override
    public void onCreate() {
        Logger.verbose("AuthenticationService", "SampleSyncAdapter Authentication Service started.");
        // Built here because the platform runs onCreate before onBind, which reads this field. One
        // authenticator serves every bind to this service instance.
        authenticator = createAuthenticator(this);
    }

    @Override
    public void onDestroy() {
        Logger.verbose("AuthenticationService", "SampleSyncAdapter Authentication Service stopped.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.verbose("AuthenticationService", "getBinder()...  returning the AccountAuthenticator binder for intent " + intent);
        return authenticator.getIBinder();
    }
}
