/*
 * Shows ignored messages in a refreshable swipe-menu list through an IssueIgnoreAdapter. initView
 * clears the list's padding and attaches a RecyclerGestureListener. The adapter reports selection
 * changes, which are forwarded to the hosting IssueIgnoreActivity. setRecover passes a flag down
 * to the adapter.
 */
package prof.wang.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import prof.wang.activity.IssueIgnoreActivity;
import prof.wang.adapter.IssueIgnoreAdapter;
import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.data.MessageItemData;
import prof.wang.util.ViewUtils;

public final class IssueIgnoreBinder extends BaseRefreshRecycleViewListBinder<MessageItemData> {
    /**
     * Set only in onInitAdapter, so setRecover has no effect before the adapter is created.
     */
    private BaseHeaderFooterAdapter<MessageItemData> mAdapter;

    public IssueIgnoreBinder(Context context) {
        super(context);
    }

    @Override
    public void initView(FrameLayout viewGroup) {
        super.initView(viewGroup);
        ViewUtils.Companion.dp2px(getContext(), 8.0F);
        ((SwipeMenuRecyclerView) getRefreshView().getRefreshableView()).setPadding(0, 0, 0, 0);
        RecyclerGestureListener gestureListener = new RecyclerGestureListener(getContext());
        // The listener given here declares no methods of its own.
        gestureListener.setOnHeadRightBtnClickListener(new IgnoreItemListener());
        ((SwipeMenuRecyclerView) getRefreshView().getRefreshableView()).addOnItemTouchListener(gestureListener);
    }

    public final void setRecover(boolean value) {
        BaseHeaderFooterAdapter<MessageItemData> adapter = this.mAdapter;
        if (adapter != null && adapter instanceof IssueIgnoreAdapter) {
            ((IssueIgnoreAdapter) adapter).setRecover(value);
        }
    }

    @Override
    public BaseHeaderFooterAdapter<MessageItemData> onInitAdapter() {
        ArrayList<MessageItemData> list = new ArrayList<>();
        Context context = getContext();
        IssueIgnoreAdapter.OnSelectChangeListener listener = new IssueIgnoreAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(HashMap<Integer, String> map) {
                // Selection maps reach the activity only when the context is an
                // IssueIgnoreActivity; in any other host they are dropped.
                if (IssueIgnoreBinder.this.getContext() instanceof IssueIgnoreActivity) {
                    ((IssueIgnoreActivity) IssueIgnoreBinder.this.getContext()).onDataSelectChange(map);
                }
            }
        };
        this.mAdapter = new IssueIgnoreAdapter(list, context, listener);
        return this.mAdapter;
    }
}
