package prof.wang.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tubb.smrv.SwipeMenuRecyclerView;
import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.Objects;

import prof.wang.activity.IssueDetailActivity;
import prof.wang.adapter.IssueListAdapter;
import prof.wang.analytics.IssueEvent;
import prof.wang.core.adapter.BaseHeaderFooterViewAdapter;
import prof.wang.core.views.IntListener;
import prof.wang.data.IssueItemData;
import prof.wang.util.ViewUtils;

@kotlin.Metadata(d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016J\u000e\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u00020\rH\u0016J\b\u0010\u000e\u001a\u00020\u000fH\u0016J\u0006\u0010\u0010\u001a\u00020\tR\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\u0011"}, d2 = {"Lprof/wang/views/IssueListBinder;", "Lprof/wang/views/BaseRefreshRecycleViewListBinder;", "Lprof/wang/data/IssueItemData;", "mContext", "Landroidx/fragment/app/Fragment;", "(Landroidx/fragment/app/Fragment;)V", "getMContext", "()Landroidx/fragment/app/Fragment;", "initView", "", "viewGroup", "Landroid/widget/FrameLayout;", "onInitAdapter", "Lprof/wang/core/adapter/BaseHeaderFooterViewAdapter;", "onInitEmptyView", "Landroid/view/View;", "scrollTop", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class IssueListBinder extends BaseRefreshRecycleViewListBinder<IssueItemData> {
    private final Fragment mContext;

    public IssueListBinder(Fragment mContext) {
        super(Objects.requireNonNull(mContext.getContext()));
        this.mContext = mContext;
    }

    @Override
    public void initView(FrameLayout viewGroup) {
        super.initView(viewGroup);
        int padding = ViewUtils.INSTANCE.dp2px(getContext(), 8.0F);
        ((SwipeMenuRecyclerView) getRefreshView().getRefreshableView()).setPadding(padding, 0, padding, 0);
        ((SwipeMenuRecyclerView) getRefreshView().getRefreshableView()).setHasFixedSize(false);
    }

    @Override
    public BaseHeaderFooterViewAdapter<IssueItemData> onInitAdapter() {
        Context context = getContext();
        ArrayList<IssueItemData> list = new ArrayList<>();
        IntListener listener = new IntListener() {
            @Override
            public void onItemClick(int position) {
                IssueEvent event = new IssueEvent();
                event.clickIssueItem();
                event.send();
                IssueItemData data = IssueListBinder.this.getItem(position);
                // Title of the issue type, looked up from the string resources by type
                int identifier = IssueListBinder.this.getContext().getResources()
                        .getIdentifier("pw_issue_type_title_" + data.getType(), "string", IssueListBinder.this.getContext().getPackageName());
                String issueType = identifier != 0 ? IssueListBinder.this.getContext().getText(identifier).toString() : "";
                Intent intent = new Intent(IssueListBinder.this.getContext(), IssueDetailActivity.class);
                intent.putExtra("issue_data", data);
                intent.putExtra("issue_type", issueType);
                IssueListBinder.this.getMContext().startActivityForResult(intent, 2006);
            }
        };
        return new IssueListAdapter(context, list, listener);
    }

    @Override
    public View onInitEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pw_issue_list_empty_layout, null);
        TextView emptyView = (TextView) view.findViewById(R.id.pw_issue_list_empty_string_tv);
        emptyView.setText(getContext().getString(R.string.pw_main_index_health_statement));
        return view;
    }

    public final Fragment getMContext() {
        return mContext;
    }

    public final void scrollTop() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    RecyclerView view = IssueListBinder.this.getRecyclerView();
                    if (view != null) {
                        view.i(0);
                    }
                }
            });
        }
    }
}
