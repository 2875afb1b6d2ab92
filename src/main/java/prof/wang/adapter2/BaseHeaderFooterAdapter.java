package prof.wang.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Metadata;

import prof.wang.app.LayoutRes;
import prof.wang.app.ViewIdRes;

@Metadata(d1 = "\0D\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0010\u000b\n\u0002\b\u000b\n\u0002\u0010\u0002\n\u0002\b\f\n\u0002\u0018\u0002\n\u0002\b\t\b\u0016\u0018\0 6*\b\b\0\u0010\u0001*\u00020\u00022\b\u0012\u0004\u0012\u00020\u00040\u0003:\u00046789B\u0013\u0012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00028\u00000\u0006\u00a2\u0006\u0002\u0010\u0007J\u0016\u0010#\u001a\u00020$2\f\u0010%\u001a\b\u0012\u0004\u0012\u00028\u00000\u0006H\u0016J\b\u0010&\u001a\u00020\u000fH\u0016J\u0010\u0010'\u001a\u00020\u000f2\u0006\u0010(\u001a\u00020\u000fH\u0016J\u000e\u0010)\u001a\u00020\u000f2\u0006\u0010(\u001a\u00020\u000fJ\u0010\u0010*\u001a\u00020$2\u0006\u0010+\u001a\u00020\u0004H\u0016J\u0010\u0010,\u001a\u00020$2\u0006\u0010+\u001a\u00020\u0004H\u0016J\u0018\u0010-\u001a\u00020$2\u0006\u0010+\u001a\u00020\u00042\u0006\u0010(\u001a\u00020\u000fH\u0016J\u0018\u0010.\u001a\u00020$2\u0006\u0010+\u001a\u00020\u00042\u0006\u0010(\u001a\u00020\u000fH\u0016J\u0010\u0010/\u001a\u00020\u00042\u0006\u00100\u001a\u000201H\u0016J\u0010\u00102\u001a\u00020\u00042\u0006\u00100\u001a\u000201H\u0016J\u0018\u00103\u001a\u00020\u00042\u0006\u00100\u001a\u0002012\u0006\u00104\u001a\u00020\u000fH\u0016J\u0018\u00105\u001a\u00020\u00042\u0006\u00100\u001a\u0002012\u0006\u00104\u001a\u00020\u000fH\u0016R\u001c\u0010\b\u001a\u0004\u0018\u00010\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u001a\u0010\u000e\u001a\u00020\u000fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R \u0010\u0005\u001a\b\u0012\u0004\u0012\u00028\u00000\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0007R\u001a\u0010\u0017\u001a\u00020\u0018X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u001a\"\u0004\b\u001b\u0010\u001cR\u001a\u0010\u001d\u001a\u00020\u0018X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u001a\"\u0004\b\u001f\u0010\u001cR\u001a\u0010 \u001a\u00020\u000fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b!\u0010\u0011\"\u0004\b\"\u0010\u0013\u00a8\u0006:", d2 = {"Lprof/wang/core/adapter/BaseHeaderFooterViewAdapter;",
        "T", "", "Landroidx/recyclerview/widget/RecyclerView$Adapter;",
        "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "mDatas", "", "(Ljava/util/List;)V", "footTextView",
        "Landroid/widget/TextView;", "getFootTextView", "()Landroid/widget/TextView;", "setFootTextView",
        "(Landroid/widget/TextView;)V", "lastAppendDataCount", "", "getLastAppendDataCount", "()I",
        "setLastAppendDataCount", "(I)V", "getMDatas", "()Ljava/util/List;", "setMDatas", "mUserFooter", "",
        "getMUserFooter", "()Z", "setMUserFooter", "(Z)V", "mUserHeader", "getMUserHeader", "setMUserHeader",
        "pageSize", "getPageSize", "setPageSize", "appendDatas", "", "datas", "getItemCount", "getItemViewType",
        "position", "getRealPosition", "onBindFooterHolder", "holder", "onBindHeaderHolder", "onBindNormalHolder",
        "onBindViewHolder", "onCreateFooterHolder", "parent", "Landroid/view/ViewGroup;", "onCreateHeaderHolder",
        "onCreateNormalHolder", "viewType", "onCreateViewHolder", "Companion", "FooterViewHolder", "HeaderViewHolder",
        "UnDefineViewHolder", "pw_core_release"}, mv = {1, 1, 16})
public class BaseHeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> mDatas;
    private int pageSize;
    private int lastAppendDataCount;
    private boolean mUserFooter;
    private boolean mUserHeader;
    private TextView footTextView;

    static {
        new Companion();
    }

    public final void setFootTextView(TextView footTextView) {
        this.footTextView = footTextView;
    }

    public void appendDatas(List<T> datas) {
        lastAppendDataCount = datas.size();
        mDatas.addAll(datas);
    }

    public boolean getMUserFooter() {
        return mUserFooter;
    }

    public void setMUserFooter(boolean mUserFooter) {
        this.mUserFooter = mUserFooter;
    }

    public RecyclerView.ViewHolder onCreateFooterHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.pw_share_list_item_footer_layout, parent, false);
        FooterViewHolder footerViewHolder = new FooterViewHolder(view);
        footTextView = footerViewHolder.getTextView();
        return footerViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch(viewType) {
            case 100:
                holder = this.onCreateFooterHolder(parent);
                break;
            case 101:
                holder = this.onCreateHeaderHolder(parent);
                break;
            default:
                holder = this.onCreateNormalHolder(parent, viewType);
        }

        return holder;
    }

    public final List<T> getMDatas() {
        return mDatas;
    }

    public final void setMDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    public boolean getMUserHeader() {
        return mUserHeader;
    }

    public void setMUserHeader(boolean mUserHeader) {
        this.mUserHeader = mUserHeader;
    }

    public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
        return new HeaderViewHolder(new View(parent.getContext()));
    }

    public RecyclerView.ViewHolder onCreateNormalHolder(ViewGroup parent, int viewType) {
        return new UnDefineViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch(holder.getItemViewType()) {
            case 100:
                this.onBindFooterHolder(holder);
                break;
            case 101:
                this.onBindHeaderHolder(holder);
                break;
            default:
                this.onBindNormalHolder(holder, position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && this.getMUserHeader()) {
            return 101;
        } else {
            return position == this.getItemCount() - 1 && this.getMUserFooter() ? 100 : 0;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (getMUserFooter() ? '\u0001' : 0) + (getMUserHeader() ? '\u0001' : 0);
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final int getLastAppendDataCount() {
        return lastAppendDataCount;
    }

    public final TextView getFootTextView() {
        return footTextView;
    }

    public void onBindNormalHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindHeaderHolder(RecyclerView.ViewHolder holder) {
    }

    public void onBindFooterHolder(RecyclerView.ViewHolder holder) {
    }

    public final int getRealPosition(int position) {
        return this.getMUserHeader() ? position - 1 : position;
    }

    public BaseHeaderFooterAdapter(List<T> mDatas) {
        super();
        this.mDatas = mDatas;
        pageSize = -1;
        lastAppendDataCount = -1;
    }

    public static final class FooterViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public final TextView getTextView() {
            return textView;
        }

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(ViewIdRes.pw_library_footer_item_tv);
        }
    }

    public static final class UnDefineViewHolder extends RecyclerView.ViewHolder {
        public UnDefineViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
