/*
 * Applies the result of a watch toggle request for an issue. Loading is cleared for every
 * response. On code 200 it flips and posts the presenter's watching flag, adds or removes the
 * current account id in the item's watcher list, serializes that list with Gson, and saves it
 * through WatchersSaveTask with EmptyCallback as the completion hook. Other codes post the error
 * message and leave the flag and the list as they were.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

import prof.wang.core.base.data.BaseData;
import prof.wang.core.base.data.SimpleReturnData;
import prof.wang.data.IssueItemData;
import prof.wang.data.UserData;
import prof.wang.account.PWAccountManager;
import prof.wang.util.AsyncLambdaTask;
import prof.wang.e.o.request.HttpEngine;

public final class WatchReceiver implements HttpEngine.DataListener {
    final IssueItemData issueItem;

    final IssueDetailPresenter presenter;

    public WatchReceiver(IssueDetailPresenter issueDetailPresenter, IssueItemData issueItemData) {
        this.presenter = issueDetailPresenter;
        this.issueItem = issueItemData;
    }

    @Override
    public void onData(int i, Object obj) {
        onReceivedData(i, (BaseData) obj);
    }

    public void onReceivedData(int i, BaseData baseData) {
        Intrinsics.checkParameterIsNotNull(baseData, "data");
        SimpleReturnData simpleReturnData = (SimpleReturnData) baseData;
        presenter.getLoadingLD().postValue(false);
        if (simpleReturnData.getCode() == 200) {
            IssueDetailPresenter issueDetailPresenter = presenter;
            // The flag is toggled rather than read from the reply. Example: false becomes true,
            // and the account id is then added to the list.
            issueDetailPresenter.setWatching(!issueDetailPresenter.isWatching());
            presenter.getWatchLD().postValue(Boolean.valueOf(presenter.isWatching()));
            UserData accountInfoFromCache = PWAccountManager.INSTANCE.getAccountInfoFromCache();
            String id;
            if (accountInfoFromCache == null || (id = accountInfoFromCache.getId()) == null) {
                // With no cached account, the empty string is what gets added or removed.
                id = "";
            }
            if (presenter.isWatching()) {
                IssueItemData issueItemData = issueItem;
                if (issueItemData != null) {
                    List<String> watchAccountList = issueItemData.getWatchAccountList();
                    if (watchAccountList != null) {
                        watchAccountList.add(id);
                    }
                }
            } else {
                IssueItemData issueItemData2 = issueItem;
                if (issueItemData2 != null) {
                    List<String> watchAccountList2 = issueItemData2.getWatchAccountList();
                    if (watchAccountList2 != null) {
                        // List.remove(Object) drops only the first matching entry and does nothing
                        // when the id is absent.
                        watchAccountList2.remove(id);
                    }
                }
            }
            com.google.gson.Gson converter = new com.google.gson.Gson();
            IssueItemData issueItemData3 = issueItem;
            // A null item or a null list is serialized by Gson as the JSON text null, which is
            // still handed to the save task.
            String watchListJson = converter.toJson(issueItemData3 != null ? issueItemData3.getWatchAccountList() : null);
            new AsyncLambdaTask(new WatchersSaveTask(watchListJson, this), EmptyCallback.INSTANCE, false, 4, null).execute2();
            return;
        }
        presenter.getErrorLD().postValue(simpleReturnData.getErrorMsg());
    }
}
