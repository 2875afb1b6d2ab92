/*
 * Wraps IssueManager.readIssue for the given item's id as a Function0 that returns Unit. The item
 * must be non-null, because its id is read without a check.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import prof.wang.data.IssueItemData;
import prof.wang.issue.IssueManager;

final class IssueItemRemoveTask extends Lambda implements Function0 {
    final IssueItemData issueItem;

    IssueItemRemoveTask(IssueItemData issueItemData) {
        super(0);
        this.issueItem = issueItemData;
    }

    @Override
    public Object invoke() {
        readIssue();
        return Unit.INSTANCE;
    }

    public final void readIssue() {
        IssueManager.INSTANCE.readIssue(issueItem.getId());
    }
}
