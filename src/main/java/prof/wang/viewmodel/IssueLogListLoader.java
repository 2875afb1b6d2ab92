package prof.wang.viewmodel;

import prof.wang.data.IssueItemData;
import prof.wang.data.IssueLogListData;
import prof.wang.issue.IssueManager;

final class IssueLogListLoader extends f.h0.d.l<IssueLogListData> implements f.h0.c.a_2<IssueLogListData> {
    final IssueItemData issueItem;

    IssueLogListLoader(IssueItemData issueItem) {
        super(0);
        this.issueItem = issueItem;
    }

    @Override
    public final IssueLogListData invoke() {
        // A null issue or a null id throws here, so getAttachment is only ever called with a real
        // id.
        String id = issueItem != null ? issueItem.getId() : null;
        if (id == null) {
            f.h0.d.k.a();
            throw null;
        }
        return IssueManager.INSTANCE.getAttachment(id);
    }
}
