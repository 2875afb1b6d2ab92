package prof.wang.viewmodel;

final class CompletionCallback extends f.h0.d.l implements f.h0.c.l {
    final f.h0.c.l callback;

    CompletionCallback(f.h0.c.l callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object a(Object obj) {
        notifyDone((kotlin.Unit) obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void notifyDone(kotlin.Unit unit) {
        // The incoming value is ignored and true is always reported to the wrapped callback.
        this.callback.a(true);
    }
}
