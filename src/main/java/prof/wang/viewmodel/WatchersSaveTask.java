package prof.wang.viewmodel;

import prof.wang.data.IssueItemData;
import prof.wang.issue.IssueManager;

final class WatchersSaveTask extends f.h0.d.l implements f.h0.c.a_2 {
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
        // A null issue throws before updateWatchInfo, so nothing is written without an id.
        if (issueItemData == null) {
            f.h0.d.k.a();
            throw null;
        }
        String id = issueItemData.getId();
        String jsonString = json;
        f.h0.d.k.a((Object) jsonString, "jsonString");
        // The serialized list replaces the issue's stored watch info.
        issueManager.updateWatchInfo(id, jsonString);
    }
}
