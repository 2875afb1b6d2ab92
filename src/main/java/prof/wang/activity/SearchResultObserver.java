/*
 * Forwards each list of strings emitted by the observed LiveData straight to the footer binder's
 * setData, called through its BaseRecycleViewListBinder type.
 */
package prof.wang.activity;

import androidx.lifecycle.Observer;

import java.util.List;

import prof.wang.views.BaseRecycleViewListBinder;
import prof.wang.views.FooterListBinder;

final class SearchResultObserver<T> implements Observer<List<String>> {
    final FooterListBinder binder;

    SearchResultObserver(FooterListBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onChanged(List<String> list) {
        BaseRecycleViewListBinder listBinder = binder;
        listBinder.setData(list);
    }
}
