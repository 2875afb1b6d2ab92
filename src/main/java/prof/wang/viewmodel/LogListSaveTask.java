package prof.wang.viewmodel;

import prof.wang.data.IssueLogListData;
import prof.wang.issue.IssueManager;

final class LogListSaveTask extends f.h0.d.l implements f.h0.c.a_2 {
    final IssueLogListData data;

    final LogListReceiver receiver;

    LogListSaveTask(IssueLogListData issueLogListData, LogListReceiver logListReceiver) {
        super(0);
        this.data = issueLogListData;
        this.receiver = logListReceiver;
    }

    @Override
    public Object invoke() {
        saveLogList();
        return kotlin.Unit.INSTANCE;
    }

    public final void saveLogList() {
        // The id comes from the receiver's handler, whose issue and id were already checked
        // non-null before the request was sent.
        IssueManager.INSTANCE.addAttachment(receiver.handler.issueItem.getId(), data);
    }
}
