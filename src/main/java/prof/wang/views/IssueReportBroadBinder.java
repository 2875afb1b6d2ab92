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
import prof.wang.api.ApiClient;
import prof.wang.core.adapter.BaseHeaderFooterViewAdapter;
import prof.wang.core.base.data.BaseData;
import prof.wang.core.dialog.LoadingDialog;
import prof.wang.core.net.request.HttpRequest;
import prof.wang.core.utils.UiUtils;
import prof.wang.core.views.IntListener;
import prof.wang.data.IssueDetailData;
import prof.wang.data.IssueItemData;

@kotlin.Metadata(d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0002J\u0010\u0010\f\u001a\u00020\t2\u0006\u0010\r\u001a\u00020\u000eH\u0016J\u000e\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00020\u0007H\u0016R\u0016\u0010\u0006\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010"}, d2 = {"Lprof/wang/views/IssueReportBroadBinder;", "Lprof/wang/views/BaseRefreshRecycleViewListBinder;", "Lprof/wang/data/IssueItemData;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "mAdapter", "Lprof/wang/core/adapter/BaseHeaderFooterViewAdapter;", "gotoIssueDetail", "", "issueId", "", "initView", "viewGroup", "Landroid/widget/FrameLayout;", "onInitAdapter", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class IssueReportBroadBinder extends BaseRefreshRecycleViewListBinder<IssueItemData> {
    private BaseHeaderFooterViewAdapter<IssueItemData> mAdapter;

    public IssueReportBroadBinder(Context context) {
        super(context);
    }

    private final void gotoIssueDetail(String issueId) {
        Ref.ObjectRef<Object> requestRef = new Ref.ObjectRef<>();
        requestRef.element = null;
        // Cancelling the loading dialog cancels the pending request
        final LoadingDialog dialog = UiUtils.Companion.showLoading$default(UiUtils.Companion, getContext(), new DismissAction(requestRef), null, 4, null);
        requestRef.element = ApiClient.Companion.getIssueDetail(issueId).enqueue(new HttpRequest.ResponseCallback() {
            @Override
            public void onResponse(int code, Object o) {
                onResponse(code, (BaseData) o);
            }

            public void onResponse(int code, BaseData data) {
                IssueDetailData detailData = (IssueDetailData) data;
                LoadingDialog.dismiss$default(dialog, false, 1, null);
                if (detailData.getCode() == 200) {
                    Intent intent = new Intent(IssueReportBroadBinder.this.getContext(), IssueDetailActivity.class);
                    intent.putExtra("issue_data", detailData.getIssueItemData());
                    IssueReportBroadBinder.this.getContext().startActivity(intent);
                } else {
                    UiUtils.Companion.showToast(detailData.getErrorMsg());
                }
            }
        }, Reflection.getOrCreateKotlinClass(IssueDetailData.class), -1);
    }

    @Override
    public void initView(FrameLayout viewGroup) {
        super.initView(viewGroup);
        RecyclerView refreshableView = (SwipeMenuRecyclerView) getRefreshView().getRefreshableView();
        HorizontalDividerDecoration.Builder builder = new HorizontalDividerDecoration.Builder(getContext());
        builder.color(0);
        builder.size(1);
        refreshableView.a(builder.build());
    }

    @Override
    public BaseHeaderFooterViewAdapter<IssueItemData> onInitAdapter() {
        ArrayList<IssueItemData> list = new ArrayList<>();
        Context context = getContext();
        IntListener listener = new IntListener() {
            @Override
            public void onItemClick(int position) {
                IssueItemData data = IssueReportBroadBinder.this.getItem(position);
                gotoIssueDetail(data.getId());
            }
        };
        this.mAdapter = new IssueReportAdapter(list, context, listener);
        return this.mAdapter;
    }
}
