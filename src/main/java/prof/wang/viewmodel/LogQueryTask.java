package prof.wang.viewmodel;

import prof.wang.issue.IssueManager;

final class LogQueryTask extends f.h0.d.l implements f.h0.c.a_2 {
    final LogListCallback callback;

    final f.h0.d.y logsRef;

    LogQueryTask(LogListCallback logListCallback, f.h0.d.y logsRef) {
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
        f.h0.d.y ref = logsRef;
        IssueManager issueManager = IssueManager.INSTANCE;
        LogListCallback logListCallback = callback;
        // This writes the query result into the shared holder, newest first ("DESC") and based on
        // the callback's seq; LogQueryCallback reads the holder afterwards.
        ref.a = issueManager.getChatIssueLogDatas(logListCallback.issueId, logListCallback.seq, 0L, "DESC");
    }
}
