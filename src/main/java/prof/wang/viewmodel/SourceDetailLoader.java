package prof.wang.viewmodel;

import prof.wang.api.PWHttpEngine;
import prof.wang.data.IssueItemData;
import prof.wang.data.SourceDetailData;

final class SourceDetailLoader extends f.h0.d.l<SourceDetailData> implements f.h0.c.a_2<SourceDetailData> {
    final IssueItemData issueItem;

    SourceDetailLoader(IssueItemData issueItem) {
        super(0);
        this.issueItem = issueItem;
    }

    @Override
    public final SourceDetailData invoke() {
        // The issue must carry a source id; a null id throws before any request is made.
        String issueSourceId = issueItem.getIssueSourceId();
        if (issueSourceId == null) {
            f.h0.d.k.a();
            throw null;
        }
        SourceDetailData sourceDetailData = (SourceDetailData) PWHttpEngine.INSTANCE.getIssueSourceDetail(issueSourceId).executeSync(f.h0.d.z.a(SourceDetailData.class), null);
        // A non-200 first response is returned unchanged.
        if (sourceDetailData.getCode() == 200) {
            // a source that has a parent is resolved to the parent's details
            String parentId = sourceDetailData.getParentId();
            if (parentId.length() > 0) {
                // Only one level is followed: the parent's own parent is not looked up, and the
                // parent response is returned whatever its code.
                sourceDetailData = (SourceDetailData) PWHttpEngine.INSTANCE.getIssueSourceDetail(parentId).executeSync(f.h0.d.z.a(SourceDetailData.class), null);
            }
        }
        return sourceDetailData;
    }
}
