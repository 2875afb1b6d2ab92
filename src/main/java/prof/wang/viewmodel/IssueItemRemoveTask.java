package prof.wang.viewmodel;

import prof.wang.data.IssueItemData;
import prof.wang.issue.IssueManager;

final class IssueItemRemoveTask extends f.h0.d.l implements f.h0.c.a_2 {
    final IssueItemData issueItem;

    IssueItemRemoveTask(IssueItemData issueItemData) {
        super(0);
        this.issueItem = issueItemData;
    }

    @Override
    public Object invoke() {
        readIssue();
        return f.z.a;
    }

    public final void readIssue() {
        // Only readIssue is called here, not readIssueLog; the item must be non-null.
        IssueManager.INSTANCE.readIssue(issueItem.getId());
    }
}
