package prof.wang.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;


import prof.wang.app.LayoutRes;
import prof.wang.app.ViewIdRes;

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
