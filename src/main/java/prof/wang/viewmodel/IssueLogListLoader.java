/*
 * Loads the stored attachment log list for an issue through IssueManager.getAttachment. A null
 * item or a null id raises a NullPointerException through Intrinsics.throwNpe, so the query never
 * runs without an id.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import prof.wang.data.IssueItemData;
import prof.wang.data.IssueLogListData;
import prof.wang.issue.IssueManager;

final class IssueLogListLoader extends Lambda<IssueLogListData> implements Function0<IssueLogListData> {
    final IssueItemData issueItem;

    IssueLogListLoader(IssueItemData issueItem) {
        super(0);
        this.issueItem = issueItem;
    }

    @Override
    public final IssueLogListData invoke() {
        String id = issueItem != null ? issueItem.getId() : null;
        if (id == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return IssueManager.INSTANCE.getAttachment(id);
    }
}
