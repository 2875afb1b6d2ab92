/*
 * Lists popup menu buttons in a RecyclerView, with single selection handled through
 * SelectableAdapter, which receives the initial selected position. Each row shows the button's
 * name left-aligned. A tap first reports the position to the selectItem callback, then records it
 * as selected and rebinds every row. The selected row is coloured with colorAccent and the others
 * with pw_list_title_color. Each holder gets a compatible background right after inflation.
 */
package prof.wang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.wangjiao.prof.wang.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import prof.wang.data.ListBtnData;
import prof.wang.views.CompatibleBgKt;

public final class ListPopAdapter extends SelectableAdapter<PopItemViewHolder> {
    private final Context context;
    private final List<ListBtnData> listBtnDatas;
    /**
     * Receives the tapped position, and is invoked before the selection state changes.
     */
    private final Function1<Integer, Unit> selectItem;

    public ListPopAdapter(Context context, List<ListBtnData> listBtnDatas, int select, Function1<? super Integer, Unit> selectItem) {
        super(select);
        this.context = context;
        this.listBtnDatas = listBtnDatas;
        // Narrows the wildcard type; the callback is only ever invoked with an Integer position.
        this.selectItem = (Function1<Integer, Unit>) selectItem;
    }

    @Override
    public int getItemCount() {
        return this.listBtnDatas.size();
    }

    public final Function1<Integer, Unit> getSelectItem() {
        return this.selectItem;
    }

    @Override
    public void onBindViewHolder(final PopItemViewHolder popItemViewHolder, final int position) {
        ListBtnData listBtnData = this.listBtnDatas.get(position);
        popItemViewHolder.getPopItemTextView().setText(listBtnData.getName());
        // Gravity.START | Gravity.CENTER_VERTICAL
        popItemViewHolder.getPopItemTextView().setGravity(8388627);
        // Runs on every bind because recycled holders may still carry another row's selected
        // colour.
        updateSelection(position, popItemViewHolder);
        View view = popItemViewHolder.itemView;
        // The listener captures this bind's position; the full rebind after a tap refreshes both
        // the listeners and the colours.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ListPopAdapter.this.getSelectItem().invoke(position);
                ListPopAdapter.this.setSelectedPosition(position);
                // A full refresh recolours both the previously selected row and the new one, whose
                // positions are not tracked separately here.
                ListPopAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setSelectedHolder(PopItemViewHolder popItemViewHolder) {
        popItemViewHolder.getPopItemTextView().setTextColor(ContextCompat.getColor(this.context, R.color.colorAccent));
    }

    @Override
    public void setUnSelectedHolder(PopItemViewHolder popItemViewHolder) {
        popItemViewHolder.getPopItemTextView().setTextColor(ContextCompat.getColor(this.context, R.color.pw_list_title_color));
    }

    @Override
    public PopItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pw_rv_list_pop, viewGroup, false);
        PopItemViewHolder popItemViewHolder = new PopItemViewHolder(inflate);
        CompatibleBgKt.setCompatibleBg(popItemViewHolder);
        return popItemViewHolder;
    }
}
