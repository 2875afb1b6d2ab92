/*
 * Shows ignored items and, in recover mode, lets the user tick rows to restore. The selection is a
 * map from data index to item id. Each change, including the clear when recover mode ends, sends a
 * copy of the map to the listener, so the listener never holds the adapter's own map. Every mode
 * change rebinds all rows so that checkbox visibility follows the mode.
 */
package prof.wang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;
import java.util.List;

import prof.wang.ResourceIds;
import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.data.MessageItemData;

/**
 * 已忽略的列表。恢复模式下每行带勾选框，点行切换勾选，选中的 (位置, id) 交给监听者；退出恢复模式清空选择。
 */
public final class IssueIgnoreAdapter extends BaseHeaderFooterAdapter<MessageItemData> {
    private final Context context;
    private final OnSelectChangeListener listener;
    /**
     * Keys are data indexes, not adapter positions, so header rows do not shift them.
     */
    private final HashMap<Integer, String> selected = new HashMap<>();
    private boolean recover;

    public IssueIgnoreAdapter(List<MessageItemData> datas, Context context, OnSelectChangeListener listener) {
        super(datas);
        this.context = context;
        this.listener = listener;
    }

    public final void setRecover(boolean recover) {
        this.recover = recover;
        // The listener is called here only when something was selected. Leaving recover mode with
        // nothing selected sends no update.
        if (!recover && !selected.isEmpty()) {
            selected.clear();
            listener.onSelectChanged(new HashMap<>(selected));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pw_rv_issue_ignore_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindNormalHolder(RecyclerView.ViewHolder holder, int position) {
        // Converts the adapter position into an index in the data list. That index is used for the
        // item, the divider check and the selection key.
        final int index = getRealPosition(position);
        final MessageItemData item = getMDatas().get(index);
        View view = holder.itemView;
        ((TextView) view.findViewById(ResourceIds.pw_issue_ignore_text_tv)).setText(item.getTitle());
        final CheckBox checkBox = view.findViewById(ResourceIds.pw_issue_ignore_cb);
        checkBox.setVisibility(recover ? View.VISIBLE : View.GONE);
        // The tick comes from the map, not the view, because a recycled row would otherwise show
        // another row's state.
        checkBox.setChecked(selected.containsKey(index));
        // Only the last data item hides its divider, and INVISIBLE keeps the divider's space.
        view.findViewById(ResourceIds.pw_issue_ignore_line).setVisibility(
                index == getMDatas().size() - 1 ? View.INVISIBLE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside recover mode the listener stays attached but does nothing.
                if (!recover) {
                    return;
                }
                // Tapping a row toggles it: two taps on index 2 add and then remove that key,
                // which leaves the map as it was.
                if (selected.containsKey(index)) {
                    selected.remove(index);
                } else {
                    selected.put(index, item.getId());
                }
                checkBox.setChecked(selected.containsKey(index));
                listener.onSelectChanged(new HashMap<>(selected));
            }
        });
    }

    public interface OnSelectChangeListener {
        void onSelectChanged(HashMap<Integer, String> map);
    }
}
