package prof.wang.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import prof.wang.activity.IssueIgnoreActivity;
import prof.wang.adapter.IssueIgnoreAdapter;
import prof.wang.core.adapter.BaseHeaderFooterViewAdapter;
import prof.wang.data.MessageItemData;
import prof.wang.util.ViewUtils;

@kotlin.Metadata(d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\u000e\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00020\rH\u0016R$\u0010\b\u001a\u00020\u00072\u0006\u0010\u0006\u001a\u00020\u0007@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u0016\u0010\f\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013"}, d2 = {"Lprof/wang/views/IssueIgnoreBinder;", "Lprof/wang/views/BaseRefreshRecycleViewListBinder;", "Lprof/wang/data/MessageItemData;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "value", "", "isRecover", "()Z", "setRecover", "(Z)V", "mAdapter", "Lprof/wang/core/adapter/BaseHeaderFooterViewAdapter;", "initView", "", "viewGroup", "Landroid/widget/FrameLayout;", "onInitAdapter", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class IssueIgnoreBinder extends BaseRefreshRecycleViewListBinder<MessageItemData> {
    private BaseHeaderFooterViewAdapter<MessageItemData> mAdapter;

    public IssueIgnoreBinder(Context context) {
        super(context);
    }

    @Override
    public void initView(FrameLayout viewGroup) {
        super.initView(viewGroup);
        ViewUtils.INSTANCE.dp2px(getContext(), 8.0F);
        ((SwipeMenuRecyclerView) getRefreshView().getRefreshableView()).setPadding(0, 0, 0, 0);
        RecyclerGestureListener gestureListener = new RecyclerGestureListener(getContext());
        gestureListener.setOnHeadRightBtnClickListener(new IgnoreItemListener());
        ((SwipeMenuRecyclerView) getRefreshView().getRefreshableView()).a(gestureListener);
    }

    public final void setRecover(boolean value) {
        BaseHeaderFooterViewAdapter<MessageItemData> adapter = this.mAdapter;
        if (adapter != null && adapter instanceof IssueIgnoreAdapter) {
            ((IssueIgnoreAdapter) adapter).setRecover(value);
        }
    }

    @Override
    public BaseHeaderFooterViewAdapter<MessageItemData> onInitAdapter() {
        ArrayList<MessageItemData> list = new ArrayList<>();
        Context context = getContext();
        IssueIgnoreAdapter.OnSelectChangeListener listener = new IssueIgnoreAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(HashMap<Integer, String> map) {
                if (IssueIgnoreBinder.this.getContext() instanceof IssueIgnoreActivity) {
                    ((IssueIgnoreActivity) IssueIgnoreBinder.this.getContext()).updateSelectedItems(map);
                }
            }
        };
        this.mAdapter = new IssueIgnoreAdapter(list, context, listener);
        return this.mAdapter;
    }
}
