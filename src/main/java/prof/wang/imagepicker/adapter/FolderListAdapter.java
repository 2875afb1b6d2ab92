/*
 * Feeds a list view of media folders, one row per folder showing a cover thumbnail, the folder
 * name, an image count and a highlight on the selected row. The adapter keeps the folder list and
 * the selected index. setFolders and setSelectedIndex change them and call notifyDataSetChanged so
 * getView redraws the rows. Thumbnails are loaded through the image loader of the shared
 * PickerConfig, at the grid item width from Utils.
 */
package prof.wang.imagepicker.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import prof.wang.imagepicker.ColorRes;
import prof.wang.imagepicker.IdRes;
import prof.wang.imagepicker.LayoutRes;
import prof.wang.imagepicker.PickerConfig;
import prof.wang.imagepicker.PickerDrawableIds;
import prof.wang.imagepicker.StringIds;
import prof.wang.imagepicker.bean.ImageFolder;
import prof.wang.utils.Utils;

public class FolderListAdapter extends BaseAdapter {
    private Activity activity;
    private List<ImageFolder> folders;
    private LayoutInflater inflater;
    private int thumbSize;
    private PickerConfig config;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex is called. The index is
     * never checked against getCount.
     */
    private int selectedIndex = 0;


    public FolderListAdapter(Activity activity, List<ImageFolder> folders) {
        this.activity = activity;
        // A null or empty list is replaced by a new ArrayList so that setFolders can later call
        // clear on it. A non-empty list is kept by reference.
        this.folders = (folders == null || folders.size() <= 0) ? new ArrayList<ImageFolder>() : folders;
        config = PickerConfig.getInstance();
        thumbSize = Utils.Companion.getImageItemWidth(this.activity);
        inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

    }


    /**
     * Inflates a throwaway row with no parent and measures it with a spec of 0, which is
     * MeasureSpec.UNSPECIFIED with size 0. The result is the row's natural height, not a height
     * fitted to a real list.
     */
    public int getItemHeight() {
        View view = inflater.inflate(LayoutRes.pw_item_imagepicker_folder_list, null);
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    public void setSelectedIndex(int index) {
        // Returning early on an unchanged index avoids redrawing every visible row for nothing.
        if (selectedIndex == index)
            return;

        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setFolders(List<ImageFolder> folders) {
        // On null or empty input the current list is cleared in place rather than replaced. If
        // that list came from an earlier caller, that caller's list is emptied too.
        if (folders == null || folders.size() <= 0) {
            this.folders.clear();
        } else {
            this.folders = folders;
        }
        notifyDataSetChanged();
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public ImageFolder getItem(int i) {
        return folders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FolderHolder folderHolder = null;
        if (view == null) {
            view = inflater.inflate(LayoutRes.pw_item_imagepicker_folder_list, viewGroup, false);
            folderHolder = new FolderHolder(view);
            view.setTag(folderHolder);

        } else {
            folderHolder = (FolderHolder) view.getTag();
        }

        ImageFolder folder = getItem(i);
        folderHolder.name.setText(folder.name);
        folderHolder.count.setText(activity.getString(StringIds.pw_imagepicker_folder_image_count, folder.images.size()));
        // Both branches set a background, so a highlight on a recycled row never carries over to
        // the next folder bound to it.
        if (selectedIndex == i) {
            folderHolder.itemLayout.setBackgroundResource(ColorRes.color_e);
        } else {
            folderHolder.itemLayout.setBackgroundColor(Color.WHITE);
        }
        // An empty folder shows the default drawable. Otherwise the loader's last argument passes
        // the media type.
        if (folder.images.size() == 0) {
            folderHolder.cover.setImageResource(PickerDrawableIds.ic_gallery_default);
        } else {
            // media type 1 is video, 0 is image
            if (1 == folder.mediaType) {
                // Video folders use their first item as the cover instead of folder.cover.
                config.getImageLoader().loadImage(activity, folder.images.get(0).path, folderHolder.cover, thumbSize, thumbSize, 1);
            } else {
                config.getImageLoader().loadImage(activity, folder.cover.path, folderHolder.cover, thumbSize, thumbSize, 0);
            }
        }
        return view;
    }

    private class FolderHolder {
        ImageView cover;
        TextView name;
        TextView count;
        LinearLayout itemLayout;


        public FolderHolder(View view) {
            cover = view.findViewById(IdRes.imagepicker_item_folder_cover_iv);
            name = view.findViewById(IdRes.imagepicker_item_folder_name_tv);
            count = view.findViewById(IdRes.imagepicker_item_folder_count_tv);
            itemLayout = view.findViewById(IdRes.folder_item_ll);
            // getView also calls setTag with this same holder right after construction, so the tag
            // ends up holding the same object either way.
            view.setTag(this);
        }


    }
}
