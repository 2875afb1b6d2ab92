/*
 * Renders filter buttons and highlights one of them, using the single selection stored by
 * SelectableAdapter. The selection is keyed by each ListBtnData id, not by its list position: the
 * constructor's select value, updateSelection during binding and setSelectedPosition on click all
 * work with ids. A click reports the id to selectItem, stores it, and redraws every row so the old
 * highlight is cleared.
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

public final class IssueFilterSelectAdapter extends SelectableAdapter<IssueSelectViewHolder> {
    private final Context context;
    private final List<ListBtnData> listBtnDatas;
    private final Function1<Integer, Unit> selectItem;

    /**
     * select is the id of the button highlighted at first, passed straight to SelectableAdapter.
     */
    public IssueFilterSelectAdapter(Context context, List<ListBtnData> listBtnDatas, int select, Function1<? super Integer, Unit> selectItem) {
        super(select);
        this.context = context;
        this.listBtnDatas = listBtnDatas;
        this.selectItem = (Function1<Integer, Unit>) selectItem;
    }

    public final Function1<Integer, Unit> getSelectItem() {
        return this.selectItem;
    }

    @Override
    public int getItemCount() {
        return this.listBtnDatas.size();
    }

    @Override
    public void setSelectedHolder(IssueSelectViewHolder viewHolder) {
        viewHolder.getTextView().setTextColor(ContextCompat.getColor(this.context, R.color.colorAccent));
        viewHolder.getTextView().setBackgroundResource(R.drawable.pw_action_btn_select);
    }

    @Override
    public void setUnSelectedHolder(IssueSelectViewHolder viewHolder) {
        viewHolder.getTextView().setTextColor(ContextCompat.getColor(this.context, R.color.pw_list_title_color));
        viewHolder.getTextView().setBackgroundResource(R.drawable.pw_action_btn_unselect);
    }

    @Override
    public IssueSelectViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pw_rv_issue_screen, viewGroup, false);
        return new IssueSelectViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(IssueSelectViewHolder holder, int position) {
        final ListBtnData listBtnData = this.listBtnDatas.get(position);
        holder.getTextView().setText(listBtnData.getName());
        // The value 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 plus CENTER_VERTICAL 16), which
        // centres the button text.
        holder.getTextView().setGravity(17);
        updateSelection(listBtnData.getId(), holder);
        // The listener is replaced on every bind, so a reused holder always captures the
        // listBtnData of the row it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                IssueFilterSelectAdapter.this.getSelectItem().invoke(Integer.valueOf(listBtnData.getId()));
                IssueFilterSelectAdapter.this.setSelectedPosition(listBtnData.getId());
                // A full refresh is needed because the row that was highlighted before is not
                // tracked. For example, moving from id 2 to id 5 must repaint both rows.
                IssueFilterSelectAdapter.this.notifyDataSetChanged();
            }
        });
    }
}
