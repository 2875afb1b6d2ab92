package prof.wang.viewmodel;

/**
 * This is a shared no-op completion for tasks whose result needs no handling.
 */
final class EmptyCallback extends f.h0.d.l implements f.h0.c.l {
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    EmptyCallback() {
        super(1);
    }

    @Override
    public Object a(Object obj) {
        ignore((kotlin.Unit) obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void ignore(kotlin.Unit unit) {
    }
}
