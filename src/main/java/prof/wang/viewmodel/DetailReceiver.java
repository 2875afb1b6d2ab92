/*
 * Handles the issue-detail HTTP response for IssueDetailPresenter. On code 200 it hands the fresh
 * extra JSON to the presenter and saves it for the issue through ExtraJsonSaveTask. On any other
 * code it falls back to the extra JSON the issue item already holds and then posts the error
 * message.
 */
package prof.wang.viewmodel;

import kotlin.jvm.internal.Intrinsics;
import prof.wang.core.base.data.BaseData;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.data.IssueDetailData;
import prof.wang.data.IssueItemData;
import prof.wang.util.AsyncLambdaTask;

public final class DetailReceiver implements HttpEngine.DataListener {
    /**
     * Supplies the id the save task uses and the cached extra JSON used as the fallback on error.
     */
    final IssueItemData issueItem;

    final IssueDetailPresenter presenter;

    public DetailReceiver(IssueDetailPresenter issueDetailPresenter, IssueItemData issueItemData) {
        this.presenter = issueDetailPresenter;
        this.issueItem = issueItemData;
    }

    @Override
    public void onData(int i, Object obj) {
        onReceivedData(i, (BaseData) obj);
    }

    public void onReceivedData(int i, BaseData baseData) {
        Intrinsics.checkParameterIsNotNull(baseData, "data");
        IssueDetailData issueDetailData = (IssueDetailData) baseData;
        // Loading is cleared before the code is checked, so it ends on both success and failure.
        presenter.getLoadingLD().postValue(false);
        if (issueDetailData.getCode() == 200) {
            String extraJSON = issueDetailData.getIssueItemData().getExtraJSON();
            // A null or empty extra JSON on success leaves the presenter and storage untouched.
            if (!(extraJSON == null || extraJSON.length() == 0)) {
                IssueDetailPresenter.setExtraJson(presenter, extraJSON);
                new AsyncLambdaTask(new ExtraJsonSaveTask(extraJSON, this), null, false, 6, null).execute2();
                return;
            }
            return;
        }
        String extraJSON2 = issueItem.getExtraJSON();
        if (!(extraJSON2 == null || extraJSON2.length() == 0)) {
            IssueDetailPresenter issueDetailPresenter = presenter;
            String extraJSON3 = issueItem.getExtraJSON();
            if (extraJSON3 != null) {
                IssueDetailPresenter.setExtraJson(issueDetailPresenter, extraJSON3);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        // The error is posted even when the cached extra JSON was applied just above.
        presenter.getErrorLD().postValue(issueDetailData.getErrorMsg());
    }
}
