/*
 * Observer that passes each new record list from the view model to the book record binder's
 * setMDatas, replacing its current data. A null list makes the not-null check throw.
 */
package prof.wang.activity;

import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.data.BookRecordData;
import prof.wang.views.BaseRecycleViewListBinder;
import prof.wang.views.BookRecordListBinder;

final class RecordListObserver<T>
implements Observer<List<BookRecordData>> {
    final BookRecordListBinder binder;

    /**
     * The binder is shared with the activity and with RefreshRecordListObserver.
     */
    RecordListObserver(BookRecordListBinder bookRecordListBinder) {
        this.binder = bookRecordListBinder;
    }

    @Override
    public final void onChanged(List<BookRecordData> list) {
        BaseRecycleViewListBinder baseRecycleViewListBinder = this.binder;
        Intrinsics.checkExpressionValueIsNotNull(list, "it");
        baseRecycleViewListBinder.setMDatas(list);
    }
}
