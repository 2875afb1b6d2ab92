/*
 * A single shared one-argument Kotlin function that unboxes its Boolean, ignores it and returns
 * Unit; the about screen hands it to showUpdateDialog.
 */
package prof.wang.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpBooleanCallback extends Lambda implements Function1 {
    public static final NoOpBooleanCallback INSTANCE = new NoOpBooleanCallback();

    NoOpBooleanCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // The cast and unboxing throw if the argument is not a Boolean.
        onValueChanged(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void onValueChanged(boolean z) {
    }
}
