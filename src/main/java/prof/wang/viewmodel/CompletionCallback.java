/*
 * Wraps a one-argument callback so that any Unit-taking completion hook calls it with true and
 * ignores the Unit it receives.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class CompletionCallback extends Lambda implements Function1 {
    final Function1 callback;

    CompletionCallback(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object obj) {
        notifyDone((kotlin.Unit) obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void notifyDone(kotlin.Unit unit) {
        // The value passed is always Boolean true.
        this.callback.invoke(true);
    }
}
