/*
 * Looks up the latest stored copy of an issue by its id through IssueManager. When no stored copy
 * exists it falls back to the item it was given, and it returns null when no item was given.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import prof.wang.data.IssueItemData;
import prof.wang.issue.IssueManager;

final class IssueItemLoader extends Lambda<IssueItemData> implements Function0<IssueItemData> {
    final IssueItemData issueItem;

    IssueItemLoader(IssueItemData issueItem) {
        super(0);
        this.issueItem = issueItem;
    }

    @Override
    public final IssueItemData invoke() {
        IssueItemData issueItemData = this.issueItem;
        if (issueItemData != null) {
            IssueItemData issueDataById = IssueManager.INSTANCE.getIssueDataById(issueItemData.getId());
            // Example: an item whose id has no stored record comes back as the same object.
            return issueDataById != null ? issueDataById : this.issueItem;
        }
        return null;
    }
}
