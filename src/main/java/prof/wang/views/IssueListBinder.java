/*
 * Lists issues in a refreshable swipe-menu list owned by a Fragment. Clicking an item sends an
 * analytics event and starts IssueDetailActivity from the fragment for a result, passing the issue
 * and a localized title for its type. The empty view shows a health-statement string. scrollTop
 * posts a jump back to the first item.
 */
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
import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.core.views.IntListener;
import prof.wang.data.IssueItemData;
import prof.wang.util.ViewUtils;

public final class IssueListBinder extends BaseRefreshRecycleViewListBinder<IssueItemData> {
    private final Fragment mContext;

    public IssueListBinder(Fragment mContext) {
        // Fragment.getContext is null when the fragment is not attached, so this binder must be
        // built while it is attached or construction throws.
        super(Objects.requireNonNull(mContext.getContext()));
        this.mContext = mContext;
    }

    @Override
    public void initView(FrameLayout viewGroup) {
        super.initView(viewGroup);
        // Converts 8dp to pixels for equal left and right padding; top and bottom stay 0.
        int padding = ViewUtils.Companion.dp2px(getContext(), 8.0F);
        ((SwipeMenuRecyclerView) getRefreshView().getRefreshableView()).setPadding(padding, 0, padding, 0);
        ((SwipeMenuRecyclerView) getRefreshView().getRefreshableView()).setHasFixedSize(false);
    }

    @Override
    public BaseHeaderFooterAdapter<IssueItemData> onInitAdapter() {
        Context context = getContext();
        ArrayList<IssueItemData> list = new ArrayList<>();
        IntListener listener = new IntListener() {
            @Override
            public void onChanged(int position) {
                IssueEvent event = new IssueEvent();
                event.clickIssueItem();
                event.send();
                IssueItemData data = IssueListBinder.this.getItem(position);
                // Title of the issue type, looked up from the string resources by type
                int identifier = IssueListBinder.this.getContext().getResources()
                        .getIdentifier("pw_issue_type_title_" + data.getType(), "string", IssueListBinder.this.getContext().getPackageName());
                // For a type of 3, the name looked up is pw_issue_type_title_3; getIdentifier
                // returns 0 when no such string exists, and the title becomes empty.
                String issueType = identifier != 0 ? IssueListBinder.this.getContext().getText(identifier).toString() : "";
                Intent intent = new Intent(IssueListBinder.this.getContext(), IssueDetailActivity.class);
                intent.putExtra("issue_data", data);
                intent.putExtra("issue_type", issueType);
                // Started from the fragment, so the result with request code 2006 is delivered to
                // the fragment rather than to its activity.
                IssueListBinder.this.getMContext().startActivityForResult(intent, 2006);
            }
        };
        return new IssueListAdapter(context, list, listener);
    }

    @Override
    public View onInitEmptyView() {
        // Inflated with no parent, so the caller decides where the view is attached.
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
            // Posting defers the scroll until the view's queued work has run; the view is fetched
            // again and null-checked inside the runnable because it may be gone by then.
            recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    RecyclerView view = IssueListBinder.this.getRecyclerView();
                    if (view != null) {
                        view.scrollToPosition(0);
                    }
                }
            });
        }
    }
}
