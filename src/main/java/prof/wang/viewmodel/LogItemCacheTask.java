/*
 * Function1 that ignores its Unit argument and registers a log item under the given id with the
 * comment manager from AttachmentUploadManager.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import prof.wang.data.IssueLogItemData;
import prof.wang.issue2.AttachmentUploadManager;

final class LogItemCacheTask extends Lambda implements Function1 {
    final String id;

    final IssueLogItemData logItem;

    LogItemCacheTask(String str, IssueLogItemData issueLogItemData) {
        super(1);
        this.id = str;
        this.logItem = issueLogItemData;
    }

    @Override
    public Object invoke(Object obj) {
        cacheLogItem((kotlin.Unit) obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void cacheLogItem(kotlin.Unit unit) {
        // createCommentManager is called again on every invocation.
        AttachmentUploadManager.Companion.createCommentManager().addUploadFile(id, logItem);
    }
}
