/*
 * Records a new assignee for an issue: it sets the assignee string on the in-memory item, passes
 * the change to IssueManager.updateAssignAccountInfo with the issue id and the id from
 * getAssignAccountInfo, and then posts an IssueItemHolder event on the default EventBus. When the
 * item, its id or its account info is missing, an empty string is used instead, so the update call
 * and the event still happen.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import prof.wang.data.IssueItemData;
import prof.wang.holders.IssueItemHolder;
import prof.wang.issue.IssueManager;

final class AssigneeSaveTask extends Lambda implements Function0 {
    final String accountInfo;

    final IssueItemData issueItem;

    AssigneeSaveTask(IssueItemData issueItemData, String str) {
        super(0);
        this.issueItem = issueItemData;
        this.accountInfo = str;
    }

    @Override
    public Object invoke() {
        saveAssignee();
        return kotlin.Unit.INSTANCE;
    }

    public final void saveAssignee() {
        String id;
        String str;
        IssueItemData.AccountInfo assignAccountInfo;
        String id2;
        IssueItemData issueItemData = issueItem;
        if (issueItemData != null) {
            issueItemData.setAssignedToAccountInfoString(accountInfo);
        }
        IssueManager issueManager = IssueManager.INSTANCE;
        IssueItemData issueItemData2 = issueItem;
        String str2 = "";
        if (issueItemData2 == null || (id = issueItemData2.getId()) == null) {
            id = str2;
        }
        String str3 = accountInfo;
        IssueItemData issueItemData3 = issueItem;
        // The account id is read after the string setter above has already run on the same item.
        if (issueItemData3 == null || (assignAccountInfo = issueItemData3.getAssignAccountInfo()) == null || (id2 = assignAccountInfo.getId()) == null) {
            str = str2;
        } else {
            str = id2;
        }
        issueManager.updateAssignAccountInfo(id, str3, str);
        // The event is posted only after the IssueManager call returns.
        org.greenrobot.eventbus.EventBus.getDefault().post(new IssueItemHolder(null, true));
    }
}
