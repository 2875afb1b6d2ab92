/*
 * Saves an issue's extra JSON through IssueManager.addExtraData. The key is the id of the item
 * held by the DetailReceiver that created this task, which runs it with AsyncLambdaTask after a
 * successful detail fetch.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import prof.wang.issue.IssueManager;

final class ExtraJsonSaveTask extends Lambda implements Function0 {
    final String extraJson;

    final DetailReceiver receiver;

    ExtraJsonSaveTask(String str, DetailReceiver detailReceiver) {
        super(0);
        this.extraJson = str;
        this.receiver = detailReceiver;
    }

    @Override
    public Object invoke() {
        saveExtraJson();
        return kotlin.Unit.INSTANCE;
    }

    public final void saveExtraJson() {
        IssueManager.INSTANCE.addExtraData(receiver.issueItem.getId(), extraJson);
    }
}
