/*
 * Saves a received log list as the issue's attachment data through IssueManager.addAttachment. It
 * reaches the issue id through the receiver's handler, so it uses the same item that
 * LogListHandler was built with.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import prof.wang.data.IssueLogListData;
import prof.wang.issue.IssueManager;

final class LogListSaveTask extends Lambda implements Function0 {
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
        IssueManager.INSTANCE.addAttachment(receiver.handler.issueItem.getId(), data);
    }
}
