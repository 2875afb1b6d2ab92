/*
 * Shared no-op Function1 for completion hooks that need no follow-up, such as the watcher save
 * started by WatchReceiver; it accepts a Unit and returns Unit.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class EmptyCallback extends Lambda implements Function1 {
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    EmptyCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        ignore((kotlin.Unit) obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void ignore(kotlin.Unit unit) {
    }
}
