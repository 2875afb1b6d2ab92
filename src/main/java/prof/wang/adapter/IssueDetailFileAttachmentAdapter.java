/*
 * Lists issue log items as file attachments in a RecyclerView. Each row shows the original file
 * name, a formatted byte size and a picture. Files that FileUtils judges to be images by name load
 * from their external download URL, with a holder drawable. Other files get an icon chosen from
 * their name. A row tap passes the adapter position to the supplied listener, which then looks the
 * item up in datas.
 */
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import prof.wang.utils.FileUtils;
import prof.wang.data.IssueLogItemData;
import prof.wang.util.ImageLoader;
import prof.wang.views.CompatibleBgKt;

public final class IssueDetailFileAttachmentAdapter
        extends RecyclerView.Adapter<IssueDetailFileAttachmentAdapter.ItemViewHolder> {
    private final Context context;
    /**
     * setDatas swaps this list without notifying, so the RecyclerView shows the new list only
     * after the caller notifies the adapter.
     */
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
        // The cast narrows the wildcard type so the listener can be invoked with an Integer
        // position.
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
        // The branch is chosen from the original file name alone, not from the download URL.
        if (FileUtils.Companion.isImageFile(issueLogItemData.getMetaJson().getOriginalFileName())) {
            ImageLoader imageLoader = ImageLoader.INSTANCE;
            Context context = this.context;
            ImageView image = itemViewHolder.getImage();
            // The early return keeps the icon branch below from overwriting this image.
            imageLoader.displayImage(context, R.drawable.pw_issue_ic_attachment_img_imageholder, image, issueLogItemData.getExternalDownloadURL().getUrl());
            return;
        }
        int imageResFromName = IssueLogItemData.Companion.getImageResFromName(issueLogItemData.getMetaJson().getOriginalFileName());
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        Context context = this.context;
        ImageView image = itemViewHolder.getImage();
        // Non-image files show a type icon; the URL argument is left to its default
        ImageLoader.displayImage(context, imageResFromName, image);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final ItemViewHolder itemViewHolder = new ItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.pw_rv_issue_detail_attachment_file_item, viewGroup, false));
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The position is read at click time rather than captured when the holder is
                // created, because the holder is reused for different rows. It is
                // RecyclerView.NO_POSITION (-1) if the row is no longer in the adapter.
                IssueDetailFileAttachmentAdapter.this.getItemClickListener().invoke(Integer.valueOf(itemViewHolder.getAdapterPosition()));
            }
        });
        // This runs once per created holder, not on every bind.
        CompatibleBgKt.setCompatibleBg(itemViewHolder);
        return itemViewHolder;
    }

    /**
     * The class is inner (non-static), so each holder keeps a reference to its adapter. Views are
     * looked up once here, so binding avoids repeated findViewById calls.
     */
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
