package prof.wang.viewmodel;

final class CompletionCallback extends f.h0.d.l implements f.h0.c.l {
    final f.h0.c.l callback;

    CompletionCallback(f.h0.c.l callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object a(Object obj) {
        notifyDone((f.z) obj);
        return f.z.a;
    }

    public final void notifyDone(f.z unit) {
        // The incoming value is ignored and true is always reported to the wrapped callback.
        this.callback.a(true);
    }
}
