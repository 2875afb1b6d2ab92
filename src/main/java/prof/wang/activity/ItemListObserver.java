/*
 * Forwards each emitted issue-source list to the binder as a full refresh, replacing the rows
 * already shown, unlike the appending SecondaryListObserver.
 */
package prof.wang.activity;

import prof.wang.views.BaseRefreshRecycleViewListBinder;

final class ItemListObserver<T> implements androidx.lifecycle.Observer<java.util.List<prof.wang.data.IssueSourceItemData>> {
    private final prof.wang.views.IssueSourceListBinder binder;
    
    ItemListObserver(@org.jetbrains.annotations.NotNull()
    prof.wang.views.IssueSourceListBinder binder) {
        super();
        this.binder = binder;
    }
    
    @java.lang.Override()
    public final void onChanged(java.util.List<prof.wang.data.IssueSourceItemData> it) {
        // setRefreshList is declared on BaseRefreshRecycleViewListBinder, so the binder is used
        // through that supertype.
        BaseRefreshRecycleViewListBinder refreshBinder = binder;
        refreshBinder.setRefreshList(it);
    }
}
