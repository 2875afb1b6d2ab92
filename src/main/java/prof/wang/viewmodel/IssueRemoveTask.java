/*
 * For one issue id, calls IssueManager.readIssue and then readIssueLog, in that order, as a
 * Function0 that returns Unit.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import prof.wang.issue.IssueManager;

final class IssueRemoveTask extends Lambda implements Function0 {
    final String issueId;

    IssueRemoveTask(String str) {
        super(0);
        this.issueId = str;
    }

    @Override
    public Object invoke() {
        readIssueAndLog();
        return Unit.INSTANCE;
    }

    public final void readIssueAndLog() {
        IssueManager.INSTANCE.readIssue(issueId);
        IssueManager.INSTANCE.readIssueLog(issueId);
    }
}
