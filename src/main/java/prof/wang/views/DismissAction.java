package prof.wang.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import prof.wang.e.o.request.StateCallback;

// Cancels the request held in the reference, if one has been started.
final class DismissAction extends Lambda implements Function0 {
    final Ref.ObjectRef dialogRef;

    DismissAction(Ref.ObjectRef dialogRef) {
        super(0);
        this.dialogRef = dialogRef;
    }

    @Override
    public Object invoke() {
        startCallback();
        return Unit.INSTANCE;
    }

    public final void startCallback() {
        // The element must be a StateCallback or null; anything else fails this cast.
        StateCallback task = (StateCallback) this.dialogRef.element;
        // The element stays null until enqueue returns, so dismissing earlier cancels nothing.
        if (task != null) {
            task.onStart();
        }
    }
}
