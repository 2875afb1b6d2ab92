/*
 * Observer for the view model's refresh results. Each change hands the new record list to the
 * binder's setData; setMDatas is used only for whole-list updates. A null list makes the not-null
 * check throw.
 */
package prof.wang.activity;

import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.data.BookRecordData;
import prof.wang.views.BaseRefreshRecycleViewListBinder;
import prof.wang.views.BookRecordListBinder;

final class RefreshRecordListObserver<T>
implements Observer<List<BookRecordData>> {
    final BookRecordListBinder binder;

    /**
     * Holds the same binder that the activity attaches to its layout.
     */
    RefreshRecordListObserver(BookRecordListBinder bookRecordListBinder) {
        this.binder = bookRecordListBinder;
    }

    @Override
    public final void onChanged(List<BookRecordData> list) {
        BaseRefreshRecycleViewListBinder baseRefreshRecycleViewListBinder = this.binder;
        Intrinsics.checkExpressionValueIsNotNull(list, "it");
        baseRefreshRecycleViewListBinder.setData(list);
    }
}
