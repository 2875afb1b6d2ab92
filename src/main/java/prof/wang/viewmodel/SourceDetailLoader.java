/*
 * Fetches an issue source's details synchronously from the server. If that reply has code 200 and
 * names a parent, the parent's details are fetched and returned instead. A null source id raises a
 * NullPointerException before any request is made.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import prof.wang.api.PWHttpEngine;
import prof.wang.data.IssueItemData;
import prof.wang.data.SourceDetailData;

final class SourceDetailLoader extends Lambda<SourceDetailData> implements Function0<SourceDetailData> {
    final IssueItemData issueItem;

    SourceDetailLoader(IssueItemData issueItem) {
        super(0);
        this.issueItem = issueItem;
    }

    @Override
    public final SourceDetailData invoke() {
        String issueSourceId = issueItem.getIssueSourceId();
        if (issueSourceId == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        SourceDetailData sourceDetailData = (SourceDetailData) PWHttpEngine.INSTANCE.getIssueSourceDetail(issueSourceId).executeSync(Reflection.getOrCreateKotlinClass(SourceDetailData.class), null);
        if (sourceDetailData.getCode() == 200) {
            // a source that has a parent is resolved to the parent's details
            String parentId = sourceDetailData.getParentId();
            // An empty parent id keeps the first reply. Only one level is followed: the parent's
            // reply is returned as-is, whatever its own code or parent.
            if (parentId.length() > 0) {
                sourceDetailData = (SourceDetailData) PWHttpEngine.INSTANCE.getIssueSourceDetail(parentId).executeSync(Reflection.getOrCreateKotlinClass(SourceDetailData.class), null);
            }
        }
        // A non-200 first reply is returned unchanged, so the caller can read its code and error
        // message.
        return sourceDetailData;
    }
}
