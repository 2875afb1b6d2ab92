/*
 * Queries the stored chat logs for the callback's issue id and sequence from IssueManager, passing
 * 0L and "DESC". The result is written into the shared Ref.ObjectRef, replacing the empty list
 * LogListCallback put there, so LogQueryCallback sees it only if it runs after this task.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import prof.wang.issue.IssueManager;

final class LogQueryTask extends Lambda implements Function0 {
    final LogListCallback callback;

    final Ref.ObjectRef logsRef;

    LogQueryTask(LogListCallback logListCallback, Ref.ObjectRef logsRef) {
        super(0);
        this.callback = logListCallback;
        this.logsRef = logsRef;
    }

    @Override
    public Object invoke() {
        queryLogs();
        return kotlin.Unit.INSTANCE;
    }

    public final void queryLogs() {
        Ref.ObjectRef ref = logsRef;
        IssueManager issueManager = IssueManager.INSTANCE;
        LogListCallback logListCallback = callback;
        ref.element = issueManager.getChatIssueLogDatas(logListCallback.issueId, logListCallback.seq, 0L, "DESC");
    }
}
