/*
 * A shared no-argument Kotlin function object whose call does nothing and returns Unit, for spots
 * that require a callback but need no action.
 */
package prof.wang.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyAction extends Lambda<Unit> implements Function0<Unit> {
    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public Unit invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() {
    }

    EmptyAction() {
        super(0);
    }
}
