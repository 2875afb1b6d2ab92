/*
 * Zero-argument Kotlin lambda kept as a singleton. When invoked, it asks PWAccountManager to fetch
 * the system message type constants only when none are cached, then returns Unit.
 */
package prof.wang.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import prof.wang.account.PWAccountManager;

final class RefreshUserAction extends Lambda implements Function0 {

    public static final RefreshUserAction INSTANCE = new RefreshUserAction();

    RefreshUserAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
        // Any non-null cached value skips the fetch.
        if (PWAccountManager.INSTANCE.getSystemMessageTypeFromCache() == null) {
            PWAccountManager.INSTANCE.fetchMessageTypeConst();
        }
    }
}
