/*
 * Lists issues in a refreshable list and, on a click, fetches the issue's full detail before
 * opening IssueDetailActivity. gotoIssueDetail shows a loading dialog whose cancel action is a
 * DismissAction holding a shared reference. That reference is then filled with the request
 * returned by executeAsync, so the dialog can reach the request once it exists. The response
 * handler closes the dialog and either opens the detail screen or shows the error as a toast.
 */
package prof.wang.views;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;

import divider.recycler.decoration.HorizontalDividerDecoration;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import prof.wang.activity.IssueDetailActivity;
import prof.wang.adapter.IssueReportAdapter;
import prof.wang.api.PWHttpEngine;
import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.core.base.data.BaseData;
import prof.wang.dialog.LoadDialog;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.utils.DialogUtil;
import prof.wang.core.views.IntListener;
import prof.wang.data.IssueDetailData;
import prof.wang.data.IssueItemData;

public final class IssueReportBroadBinder extends BaseRefreshRecycleViewListBinder<IssueItemData> {
    private BaseHeaderFooterAdapter<IssueItemData> mAdapter;

    public IssueReportBroadBinder(Context context) {
        super(context);
    }

    private final void gotoIssueDetail(String issueId) {
        Ref.ObjectRef<Object> requestRef = new Ref.ObjectRef<>();
        // Stays null until executeAsync returns; a cancel before then finds null and does nothing.
        requestRef.element = null;
        // Cancelling the loading dialog cancels the pending request
        final LoadDialog dialog = DialogUtil.DialogHelper.showLoading$default(DialogUtil.Companion, getContext(), new DismissAction(requestRef), null, 4, null);
        requestRef.element = PWHttpEngine.INSTANCE.getIssueDetail(issueId).executeAsync(new HttpEngine.DataListener<BaseData>() {
            @Override
            public void onData(int code, BaseData data) {
                // The response is parsed as IssueDetailData because that class is passed to
                // executeAsync, so this cast matches it.
                IssueDetailData detailData = (IssueDetailData) data;
                // The dialog is closed before branching so it goes away on both success and error.
                LoadDialog.dismissDialog$default(dialog, false, 1, null);
                // Only code 200 opens the detail screen; any other code shows the response's error
                // message.
                if (detailData.getCode() == 200) {
                    Intent intent = new Intent(IssueReportBroadBinder.this.getContext(), IssueDetailActivity.class);
                    intent.putExtra("issue_data", detailData.getIssueItemData());
                    IssueReportBroadBinder.this.getContext().startActivity(intent);
                } else {
                    DialogUtil.Companion.showToast(detailData.getErrorMsg());
                }
            }
        }, Reflection.getOrCreateKotlinClass(IssueDetailData.class), -1);
    }

    @Override
    public void initView(FrameLayout viewGroup) {
        super.initView(viewGroup);
        RecyclerView refreshableView = (SwipeMenuRecyclerView) getRefreshView().getRefreshableView();
        HorizontalDividerDecoration.Builder builder = new HorizontalDividerDecoration.Builder(getContext());
        // Color 0 is fully transparent, so the size-1 divider adds spacing without a visible line.
        builder.color(0);
        builder.size(1);
        refreshableView.addItemDecoration(builder.build());
    }

    @Override
    public BaseHeaderFooterAdapter<IssueItemData> onInitAdapter() {
        ArrayList<IssueItemData> list = new ArrayList<>();
        Context context = getContext();
        IntListener listener = new IntListener() {
            @Override
            public void onChanged(int position) {
                IssueItemData data = IssueReportBroadBinder.this.getItem(position);
                // The clicked item's id is sent as-is to the detail request.
                gotoIssueDetail(data.getId());
            }
        };
        this.mAdapter = new IssueReportAdapter(list, context, listener);
        return this.mAdapter;
    }
}
