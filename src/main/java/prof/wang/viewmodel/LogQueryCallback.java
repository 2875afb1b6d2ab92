package prof.wang.viewmodel;

import java.util.List;

import prof.wang.data.IssueLogItemData;
import prof.wang.data.IssueLogListData;

final class LogQueryCallback extends f.h0.d.l implements f.h0.c.l {
    final LogListCallback callback;

    final IssueLogListData listData;

    final f.h0.d.y logsRef;

    LogQueryCallback(LogListCallback logListCallback, f.h0.d.y logsRef, IssueLogListData issueLogListData) {
        super(1);
        this.callback = logListCallback;
        this.logsRef = logsRef;
        this.listData = issueLogListData;
    }

    @Override
    public Object a(Object obj) {
        onLogsUpdated((kotlin.Unit) obj);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * This runs after LogQueryTask has filled logsRef, so the list there is the local query
     * result.
     */
    public final void onLogsUpdated(kotlin.Unit unit) {
        callback.presenter.getLoadingLD().postValue(false);
        IssueDetailPresenter issueDetailPresenter = callback.presenter;
        (callback.append ? issueDetailPresenter.getHistoryLogListLD() : issueDetailPresenter.getChatLogListLD()).postValue((List) logsRef.a);
        if (((List) logsRef.a).size() > 0) {
            IssueDetailPresenter issueDetailPresenter2 = callback.presenter;
            // The seq of the chosen entry becomes the last seq; a null seq is stored as 0.
            Long seq = ((IssueLogItemData) f.c0.k.h((List) logsRef.a)).getSeq();
            IssueDetailPresenter.setLastSeq(issueDetailPresenter2, seq != null ? seq.longValue() : 0L);
        }
        // Local entries are shown even when the server call failed; the error is reported as well.
        if (listData.getCode() != 200) {
            callback.presenter.getErrorLD().postValue(listData.getErrorMsg());
        }
    }
}
