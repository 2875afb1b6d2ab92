/*
 * Passes each loading flag to the binder. It unboxes with booleanValue, so emitted values are
 * expected to be non-null.
 */
package prof.wang.activity;

final class LoadingObserver<T> implements androidx.lifecycle.Observer<java.lang.Boolean> {
    private final prof.wang.views.IssueSourceListBinder binder;
    
    LoadingObserver(@org.jetbrains.annotations.NotNull()
    prof.wang.views.IssueSourceListBinder binder) {
        super();
        this.binder = binder;
    }
    
    @java.lang.Override()
    public final void onChanged(java.lang.Boolean it) {
        binder.setLoading(it.booleanValue());
    }
}
