/*
 * Reacts to a received issue log list by loading the stored chat logs for the issue. It creates a
 * Ref.ObjectRef holding an empty list and shares it between LogQueryTask, which replaces it with
 * the query result, and LogQueryCallback, which posts that list and the received list's status to
 * the presenter.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import java.util.ArrayList;

import prof.wang.data.IssueLogListData;
import prof.wang.util.AsyncLambdaTask;

final class LogListCallback extends Lambda implements Function1 {
    /**
     * When true the logs go to the history LiveData; otherwise they go to the chat LiveData.
     */
    final boolean append;

    final String issueId;

    final IssueDetailPresenter presenter;

    /**
     * Sequence number that LogQueryTask passes to the chat-log query; it may be null.
     */
    final Long seq;

    LogListCallback(IssueDetailPresenter issueDetailPresenter, String str, Long seq, boolean append) {
        super(1);
        this.presenter = issueDetailPresenter;
        this.issueId = str;
        this.seq = seq;
        this.append = append;
    }

    @Override
    public Object invoke(Object obj) {
        onIssueLogListReceived((IssueLogListData) obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void onIssueLogListReceived(IssueLogListData issueLogListData) {
        Intrinsics.checkParameterIsNotNull(issueLogListData, "issueLogListData");
        Ref.ObjectRef logsRef = new Ref.ObjectRef();
        logsRef.element = new ArrayList();
        new AsyncLambdaTask(new LogQueryTask(this, logsRef), new LogQueryCallback(this, logsRef, issueLogListData), false, 4, null).execute2();
    }
}
