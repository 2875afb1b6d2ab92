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
import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.core.base.data.BaseData;
import prof.wang.core.dialog.LoadingDialog;
import prof.wang.core.net.request.HttpRequest;
import prof.wang.core.utils.UiUtils;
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
    public BaseHeaderFooterAdapter<IssueItemData> onInitAdapter() {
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
