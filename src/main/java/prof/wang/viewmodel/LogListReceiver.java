/*
 * Handles the attachment-log response. When the code is 200 and the list is non-empty, it posts
 * the entries to the presenter's log list LiveData and saves them for the issue through
 * LogListSaveTask. Any other response changes nothing, so whatever LogListHandler posted earlier
 * stays shown.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Intrinsics;
import prof.wang.core.base.data.BaseData;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.data.IssueLogListData;
import prof.wang.util.AsyncLambdaTask;

public final class LogListReceiver implements HttpEngine.DataListener {
    final LogListHandler handler;

    public LogListReceiver(LogListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onData(int i, Object obj) {
        onReceivedData(i, (BaseData) obj);
    }

    public void onReceivedData(int i, BaseData baseData) {
        Intrinsics.checkParameterIsNotNull(baseData, "data");
        IssueLogListData issueLogListData = (IssueLogListData) baseData;
        if (issueLogListData.getCode() == 200 && issueLogListData.getDatas().size() > 0) {
            handler.presenter.getLogListLD().postValue(issueLogListData.getDatas());
            new AsyncLambdaTask(new LogListSaveTask(issueLogListData, this), null, false, 6, null).execute2();
        }
    }
}
