/*
 * Publishes the chat logs that LogQueryTask stored in the shared reference. It clears loading,
 * posts the list to the history or chat LiveData, records the last entry's sequence number on the
 * presenter, and reports an error if the original log list response was not code 200.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import java.util.List;

import prof.wang.data.IssueLogItemData;
import prof.wang.data.IssueLogListData;

final class LogQueryCallback extends Lambda implements Function1 {
    final LogListCallback callback;

    final IssueLogListData listData;

    final Ref.ObjectRef logsRef;

    LogQueryCallback(LogListCallback logListCallback, Ref.ObjectRef logsRef, IssueLogListData issueLogListData) {
        super(1);
        this.callback = logListCallback;
        this.logsRef = logsRef;
        this.listData = issueLogListData;
    }

    @Override
    public Object invoke(Object obj) {
        onLogsUpdated((kotlin.Unit) obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void onLogsUpdated(kotlin.Unit unit) {
        callback.presenter.getLoadingLD().postValue(false);
        IssueDetailPresenter issueDetailPresenter = callback.presenter;
        (callback.append ? issueDetailPresenter.getHistoryLogListLD() : issueDetailPresenter.getChatLogListLD()).postValue((List) logsRef.element);
        // An empty list leaves the presenter's last sequence unchanged; a last entry whose seq is
        // null stores 0.
        if (((List) logsRef.element).size() > 0) {
            IssueDetailPresenter issueDetailPresenter2 = callback.presenter;
            Long seq = ((IssueLogItemData) CollectionsKt.lastOrNull((List) logsRef.element)).getSeq();
            IssueDetailPresenter.setLastSeq(issueDetailPresenter2, seq != null ? seq.longValue() : 0L);
        }
        // The error is posted after the stored logs are shown, so local entries stay visible when
        // the fetch fails.
        if (listData.getCode() != 200) {
            callback.presenter.getErrorLD().postValue(listData.getErrorMsg());
        }
    }
}
