package prof.wang.viewmodel;

import prof.wang.data.IssueLogItemData;
import prof.wang.upload.UploadManager;

final class LogItemCacheTask extends f.h0.d.l implements f.h0.c.l {
    final String id;

    final IssueLogItemData logItem;

    LogItemCacheTask(String str, IssueLogItemData issueLogItemData) {
        super(1);
        this.id = str;
        this.logItem = issueLogItemData;
    }

    @Override
    public Object a(Object obj) {
        cacheLogItem((f.z) obj);
        return f.z.a;
    }

    public final void cacheLogItem(f.z unit) {
        // The log item is handed to UploadManager under the given id; the value passed in is not
        // used.
        UploadManager.Companion.getInstance().addUploadFile(id, logItem);
    }
}
