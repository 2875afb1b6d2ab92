/*
 * Writes the serialized watcher list to storage through IssueManager.updateWatchInfo, keyed by the
 * id of the issue held by the WatchReceiver that created this task. A null item raises a
 * NullPointerException before anything is written. The JSON string is also checked to be non-null
 * before the call, and a null string makes that check throw.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import prof.wang.data.IssueItemData;
import prof.wang.issue.IssueManager;

final class WatchersSaveTask extends Lambda implements Function0 {
    final String json;

    final WatchReceiver receiver;

    WatchersSaveTask(String str, WatchReceiver watchReceiver) {
        super(0);
        this.json = str;
        this.receiver = watchReceiver;
    }

    @Override
    public Object invoke() {
        saveWatchers();
        return kotlin.Unit.INSTANCE;
    }

    public final void saveWatchers() {
        IssueManager issueManager = IssueManager.INSTANCE;
        IssueItemData issueItemData = receiver.issueItem;
        if (issueItemData == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String id = issueItemData.getId();
        String jsonString = json;
        Intrinsics.checkExpressionValueIsNotNull(jsonString, "jsonString");
        issueManager.updateWatchInfo(id, jsonString);
    }
}
