package prof.wang.activity;

import prof.wang.views.BaseRecycleViewListBinder;

final class SecondaryListObserver<T> implements androidx.lifecycle.Observer<java.util.List<prof.wang.data.IssueSourceItemData>> {
    private final prof.wang.views.IssueSourceListBinder binder;
    
    SecondaryListObserver(@org.jetbrains.annotations.NotNull()
    prof.wang.views.IssueSourceListBinder binder) {
        super();
        this.binder = binder;
    }
    
    @java.lang.Override()
    public final void onChanged(java.util.List<prof.wang.data.IssueSourceItemData> it) {
        BaseRecycleViewListBinder listBinder = binder;
        // The secondary list is the next page, added after the rows shown; the main list, which
        // ItemListObserver hands to setRefreshList, replaces them.
        listBinder.appendData(it);
    }
}
