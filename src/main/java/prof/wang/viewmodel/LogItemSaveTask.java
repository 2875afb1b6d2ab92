/*
 * Stores one issue log item through IssueManager.setIssueLogItemData as a Function0 that returns
 * Unit, always passing false as the second argument.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import prof.wang.data.IssueLogItemData;
import prof.wang.issue.IssueManager;

final class LogItemSaveTask extends Lambda implements Function0 {
    final IssueLogItemData logItem;

    LogItemSaveTask(IssueLogItemData issueLogItemData) {
        super(0);
        this.logItem = issueLogItemData;
    }

    @Override
    public Object invoke() {
        saveLogItem();
        return kotlin.Unit.INSTANCE;
    }

    public final void saveLogItem() {
        IssueManager.INSTANCE.setIssueLogItemData(logItem, false);
    }
}
