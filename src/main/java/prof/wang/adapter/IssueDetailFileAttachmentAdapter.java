package prof.wang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import prof.wang.utils.FileUtils;
import prof.wang.data.IssueLogItemData;
import prof.wang.util.ImageLoader;
import prof.wang.views.CompatibleBgKt;

@Metadata(d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\u0010\u0002\n\u0002\b\u000f\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\f\u0012\b\u0012\u00060\u0002R\u00020\u00000\u0001:\u0001\u001dB/\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006\u0012\u0012\u0010\b\u001a\u000e\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\u000b0\t\u00a2\u0006\u0002\u0010\fJ\b\u0010\u0015\u001a\u00020\nH\u0016J\u001c\u0010\u0016\u001a\u00020\u000b2\n\u0010\u0017\u001a\u00060\u0002R\u00020\u00002\u0006\u0010\u0018\u001a\u00020\nH\u0016J\u001c\u0010\u0019\u001a\u00060\u0002R\u00020\u00002\u0006\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\nH\u0016R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR \u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u001d\u0010\b\u001a\u000e\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\u000b0\t\u00a2\u0006\b\n\0\u001a\u0004\b\u0013\u0010\u0014\u00a8\u0006\u001e"}, d2 = {"Lprof/wang/adapter/IssueDetailFileAttachmentAdapter;", "Landroidx/recyclerview/widget/RecyclerView$Adapter;", "Lprof/wang/adapter/IssueDetailFileAttachmentAdapter$ItemViewHolder;", "context", "Landroid/content/Context;", "datas", "", "Lprof/wang/data/IssueLogItemData;", "itemClickListener", "Lkotlin/Function1;", "", "", "(Landroid/content/Context;Ljava/util/List;Lkotlin/jvm/functions/Function1;)V", "getContext", "()Landroid/content/Context;", "getDatas", "()Ljava/util/List;", "setDatas", "(Ljava/util/List;)V", "getItemClickListener", "()Lkotlin/jvm/functions/Function1;", "getItemCount", "onBindViewHolder", "itemViewHolder", "position", "onCreateViewHolder", "viewGroup", "Landroid/view/ViewGroup;", "viewType", "ItemViewHolder", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class IssueDetailFileAttachmentAdapter
        extends RecyclerView.Adapter<IssueDetailFileAttachmentAdapter.ItemViewHolder> {
    private final Context context;
    private List<IssueLogItemData> datas;
    private final Function1<Integer, Unit> itemClickListener;

    @Override
    public int getItemCount() {
        return this.datas.size();
    }

    public final List<IssueLogItemData> getDatas() {
        return this.datas;
    }

    public final void setDatas(List<IssueLogItemData> list) {
        this.datas = list;
    }

    public final Function1<Integer, Unit> getItemClickListener() {
        return this.itemClickListener;
    }

    public IssueDetailFileAttachmentAdapter(Context context, List<IssueLogItemData> datas, Function1<? super Integer, Unit> itemClickListener) {
        this.context = context;
        this.datas = datas;
        this.itemClickListener = (Function1<Integer, Unit>) itemClickListener;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        IssueLogItemData issueLogItemData = this.datas.get(position);
        TextView fileName = itemViewHolder.getFileName();
        fileName.setText(issueLogItemData.getMetaJson().getOriginalFileName());
        TextView fileSize = itemViewHolder.getFileSize();
        FileUtils.Companion companion = FileUtils.Companion;
        long byteSize = issueLogItemData.getMetaJson().getByteSize();
        fileSize.setText(companion.formatFileSize(byteSize));
        if (FileUtils.Companion.isImageFile(issueLogItemData.getMetaJson().getOriginalFileName())) {
            ImageLoader imageLoader = ImageLoader.INSTANCE;
            Context context = this.context;
            ImageView image = itemViewHolder.getImage();
            imageLoader.loadImage(context, image, R.drawable.pw_issue_ic_attachment_img_imageholder, issueLogItemData.getExternalDownloadURL().getUrl());
            return;
        }
        int imageResFromName = IssueLogItemData.Companion.getImageResFromName(issueLogItemData.getMetaJson().getOriginalFileName());
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        Context context = this.context;
        ImageView image = itemViewHolder.getImage();
        // Non-image files show a type icon; the URL argument is left to its default
        ImageLoader.loadImage$default(imageLoader, context, image, imageResFromName, null, 8, null);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final ItemViewHolder itemViewHolder = new ItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.pw_rv_issue_detail_attachment_file_item, viewGroup, false));
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                IssueDetailFileAttachmentAdapter.this.getItemClickListener().invoke(Integer.valueOf(itemViewHolder.getAdapterPosition()));
            }
        });
        CompatibleBgKt.setCompatibleBg(itemViewHolder);
        return itemViewHolder;
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView fileName;
        private final TextView fileSize;
        private final ImageView image;

        public final TextView getFileName() {
            return this.fileName;
        }

        public final TextView getFileSize() {
            return this.fileSize;
        }

        public final ImageView getImage() {
            return this.image;
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.fileName = (TextView) itemView.findViewById(R.id.pw_issue_detail_attachment_file_name_tv);
            this.image = (ImageView) itemView.findViewById(R.id.pw_issue_detail_attachment_file_image_iv);
            this.fileSize = (TextView) itemView.findViewById(R.id.pw_issue_detail_attachment_file_size_tv);
        }
    }
}
