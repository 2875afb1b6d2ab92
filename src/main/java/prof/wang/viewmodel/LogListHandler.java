/*
 * Shows a locally loaded log list and then refreshes it from the server. Non-empty local data is
 * posted to the presenter's log list LiveData right away. A request for the issue's attachment log
 * is then sent asynchronously, and LogListReceiver handles the response.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import prof.wang.api.PWHttpEngine;
import prof.wang.data.IssueItemData;
import prof.wang.data.IssueLogListData;

final class LogListHandler extends Lambda implements Function1 {
    final IssueDetailPresenter presenter;

    final IssueItemData issueItem;

    LogListHandler(IssueDetailPresenter issueDetailPresenter, IssueItemData issueItemData) {
        super(1);
        this.presenter = issueDetailPresenter;
        this.issueItem = issueItemData;
    }

    @Override
    public Object invoke(Object obj) {
        handleLogList((IssueLogListData) obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void handleLogList(IssueLogListData issueLogListData) {
        // A null or empty list posts nothing, but the network request is still made.
        if (issueLogListData != null && issueLogListData.getDatas().size() > 0) {
            presenter.getLogListLD().postValue(issueLogListData.getDatas());
        }
        PWHttpEngine companion = PWHttpEngine.INSTANCE;
        IssueItemData issueItemData = issueItem;
        String id = issueItemData != null ? issueItemData.getId() : null;
        // The request cannot be built without an issue id, so a NullPointerException is raised
        // here.
        if (id == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        companion.getAttachmentIssueLog(id).executeAsync(new LogListReceiver(this), Reflection.getOrCreateKotlinClass(IssueLogListData.class), -1);
    }
}
