/*
 * Lists issue sources in a refreshable list, each row showing the provider icon, the source name
 * and the AK id. When the list is empty, the empty state's add button forwards to an optional
 * create callback. initView puts a centered ProgressBar over the list, hidden at first, and
 * setLoading toggles it. Each setData call ends the pull-to-refresh and hides the spinner, so
 * callers only need to show it before a load.
 */
package prof.wang.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import prof.wang.ResourceIds;
import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.data.IssueSourceItemData;
import prof.wang.issue.IssueManager;

/**
 * 情况来源列表：来源类型的图标与名称。没有来源时空态页给出"添加情况来源"。
 */
public final class IssueSourceListBinder extends BaseRefreshRecycleViewListBinder<IssueSourceItemData> {
    /**
     * Optional; while it is null, a tap on the empty state's add button does nothing.
     */
    private Function0<Unit> onCreateClick;
    /**
     * Created in initView; the null check makes setLoading a no-op before that.
     */
    private ProgressBar loadingView;

    public IssueSourceListBinder(Context context) {
        super(context);
    }

    public final void setOnCreateClickListener(Function0<Unit> listener) {
        this.onCreateClick = listener;
    }

    /** 列表上的加载圈；新数据到了就收起 */
    public final void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initView(FrameLayout viewGroup) {
        super.initView(viewGroup);
        loadingView = new ProgressBar(getContext());
        loadingView.setVisibility(View.GONE);
        // -2 is LayoutParams.WRAP_CONTENT for both width and height, and Gravity.CENTER puts the
        // spinner in the middle of the frame.
        viewGroup.addView(loadingView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    }

    @Override
    public void setData(List<IssueSourceItemData> datas) {
        super.setData(datas);
        getRefreshView().onRefreshComplete();
        setLoading(false);
    }

    @Override
    public View onInitEmptyView() {
        // Inflated without a parent, so whoever shows this view supplies its layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pw_view_issue_source_empty, null);
        view.findViewById(R.id.pw_issue_source_empty_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCreateClick != null) {
                    onCreateClick.invoke();
                }
            }
        });
        return view;
    }

    @Override
    public BaseHeaderFooterAdapter<IssueSourceItemData> onInitAdapter() {
        return new SourceAdapter();
    }

    private final class SourceAdapter extends BaseHeaderFooterAdapter<IssueSourceItemData> {
        SourceAdapter() {
            super(new ArrayList<IssueSourceItemData>());
        }

        @Override
        public RecyclerView.ViewHolder onCreateNormalHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so that RecyclerView can attach the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pw_rv_issue_source_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindNormalHolder(RecyclerView.ViewHolder holder, int position) {
            // position is used directly as the data index, with no header offset applied.
            IssueSourceItemData source = getMDatas().get(position);
            // The icon resource comes from IssueManager by provider. Each field is looked up with
            // findViewById on every bind, because the holder keeps no view references.
            View view = holder.itemView;
            ((ImageView) view.findViewById(ResourceIds.pw_issue_source_image_iv)).setImageResource(
                    IssueManager.INSTANCE.getIssueSourceId(view.getContext(), source.getProvider()));
            ((TextView) view.findViewById(ResourceIds.pw_issue_source_title_tv)).setText(source.getName());
            ((TextView) view.findViewById(R.id.pw_issue_source_ak_tv)).setText(source.getAkId());
        }
    }
}
