package prof.wang.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Do-nothing callback, so a failed feedback submit keeps the screen open.
 * Shared do-nothing callback; invoke returns Unit because Function0 must yield a value.
 */
final class NoOpAction extends Lambda implements Function0 {

    public static final NoOpAction INSTANCE = new NoOpAction();

    public static final NoOpAction instance = INSTANCE;

    NoOpAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
    }

    public final void invokeVoid() {
    }
}
