package prof.wang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.wangjiao.prof.wang.R;

import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import prof.wang.data.ListBtnData;

@Metadata(d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\r\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B7\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0012\u0010\n\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\f0\u000b\u00a2\u0006\u0002\u0010\rJ\b\u0010\u0014\u001a\u00020\tH\u0016J\u0018\u0010\u0015\u001a\u00020\f2\u0006\u0010\u0016\u001a\u00020\u00022\u0006\u0010\u0017\u001a\u00020\tH\u0016J\u0018\u0010\u0018\u001a\u00020\u00022\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u0017\u001a\u00020\tH\u0016J\u0010\u0010\u001b\u001a\u00020\f2\u0006\u0010\u001c\u001a\u00020\u0002H\u0016J\u0010\u0010\u001d\u001a\u00020\f2\u0006\u0010\u001c\u001a\u00020\u0002H\u0016R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR\u0017\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011R\u001d\u0010\n\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\f0\u000b\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013\u00a8\u0006\u001e"}, d2 = {"Lprof/wang/adapter/IssueFilterSelectAdapter;", "Lprof/wang/adapter/SelectableAdapter;", "Lprof/wang/adapter/IssueSelectViewHolder;", "context", "Landroid/content/Context;", "listBtnDatas", "", "Lprof/wang/data/ListBtnData;", "select", "", "selectItem", "Lkotlin/Function1;", "", "(Landroid/content/Context;Ljava/util/List;ILkotlin/jvm/functions/Function1;)V", "getContext", "()Landroid/content/Context;", "getListBtnDatas", "()Ljava/util/List;", "getSelectItem", "()Lkotlin/jvm/functions/Function1;", "getItemCount", "onBindViewHolder", "holder", "p1", "onCreateViewHolder", "p0", "Landroid/view/ViewGroup;", "setSelectedHolder", "viewHolder", "setUnSelectedHolder", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class IssueFilterSelectAdapter extends SelectableAdapter<IssueSelectViewHolder> {
    private final Context context;
    private final List<ListBtnData> listBtnDatas;
    private final Function1<Integer, Unit> selectItem;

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
        holder.getTextView().setGravity(17);
        updateSelection(listBtnData.getId(), holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                IssueFilterSelectAdapter.this.getSelectItem().invoke(Integer.valueOf(listBtnData.getId()));
                IssueFilterSelectAdapter.this.setSelectedPosition(listBtnData.getId());
                IssueFilterSelectAdapter.this.notifyDataSetChanged();
            }
        });
    }
}
