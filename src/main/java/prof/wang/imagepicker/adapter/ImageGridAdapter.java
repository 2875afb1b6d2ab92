/*
 * Feeds a grid of image and video thumbnails, each with an optional checkbox and a mask that marks
 * selection. Selection lives in the list returned by PickerConfig.getSelectedImages. This adapter
 * reads that list and changes selection only through config.updateSelection. Taps on a thumbnail
 * go to the OnItemClickListener set by the caller. Taps on the checkbox are handled here,
 * including the configured maximum.
 */
package prof.wang.imagepicker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import prof.wang.imagepicker.IdRes;
import prof.wang.imagepicker.LayoutRes;
import prof.wang.imagepicker.PickerConfig;
import prof.wang.imagepicker.StringIds;
import prof.wang.imagepicker.bean.ImageItem;
import prof.wang.utils.Utils;

public class ImageGridAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<ImageItem> items;
    private int thumbSize;
    private OnItemClickListener itemClickListener;
    private PickerConfig config;
    /**
     * Read once in the constructor. size and contains are checked against this reference, so it
     * reflects later selections only if updateSelection changes this same list.
     */
    private ArrayList<ImageItem> selectedItems;


    public ImageGridAdapter(Activity activity, ArrayList<ImageItem> items) {
        this.activity = activity;
        if (items == null || items.size() == 0)
            this.items = new ArrayList<>();
        else
            this.items = items;

        // Used both as each cell's fixed height and as the width and height requested from the
        // image loader.
        thumbSize = Utils.Companion.getImageItemWidth(this.activity);
        config = PickerConfig.getInstance();
        selectedItems = config.getSelectedImages();
    }


    public void setItems(ArrayList<ImageItem> images) {
        // Null or empty input replaces the old items with a new empty list, so the grid shows
        // nothing after notifyDataSetChanged.
        if (images == null || images.size() == 0)
            this.items = new ArrayList<>();
        else
            this.items = images;

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ImageHolder imageHolder = null;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(LayoutRes.pw_item_imagepicker_image_gv, viewGroup, false);
            // Fixes the cell height to thumbSize while the width fills the column.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, thumbSize));
            imageHolder = new ImageHolder(view);
            view.setTag(imageHolder);
        } else {
            imageHolder = (ImageHolder) view.getTag();
        }

        final ImageItem item = (ImageItem) getItem(i);
        final ImageHolder current = imageHolder;
        // Listeners are set again on every bind because the view may be recycled for another
        // position. Capturing item and i here makes each click report the item the cell currently
        // shows.
        imageHolder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(current.itemView, item, i);
                }
            }
        });
        imageHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int maxCount = config.getMaxSelectCount();
                // The CheckBox has already toggled when onClick runs, so isChecked is the new
                // state. Example: with maxCount 9 and 9 items selected, checking a tenth shows the
                // limit toast and unchecks the box. Unchecking always reaches updateSelection, and
                // a maxCount of 0 disables the limit.
                if (current.checkBox.isChecked() && selectedItems.size() >= maxCount && maxCount != 0) {
                    Toast.makeText(activity, activity.getString(StringIds.pw_imagepicker_select_limit, "" + maxCount), Toast.LENGTH_SHORT).show();
                    current.checkBox.setChecked(false);
                    current.mask.setVisibility(View.GONE);
                } else {
                    config.updateSelection(i, item, current.checkBox.isChecked());
                    // The mask follows the box, shown while checked and gone otherwise.
                    current.mask.setVisibility(current.checkBox.isChecked() ? View.VISIBLE : View.GONE);
                }
            }
        });

        // Checkbox and mask are refreshed only when isEnableCrop is true; otherwise only the
        // checkbox is hidden.
        if (config.isEnableCrop()) {
            imageHolder.checkBox.setVisibility(View.VISIBLE);
            if (selectedItems.contains(item)) {
                imageHolder.mask.setVisibility(View.VISIBLE);
                imageHolder.checkBox.setChecked(true);
            } else {
                imageHolder.mask.setVisibility(View.GONE);
                imageHolder.checkBox.setChecked(false);
            }
        } else {
            imageHolder.checkBox.setVisibility(View.GONE);
        }

        // media type 1 is video, 0 is image
        if (1 == item.mediaType) {
            imageHolder.playIcon.setVisibility(View.VISIBLE);
            config.getImageLoader().loadImage(activity, item.path, imageHolder.thumb, thumbSize, thumbSize, 1);
        } else {
            imageHolder.playIcon.setVisibility(View.GONE);
            config.getImageLoader().loadImage(activity, item.path, imageHolder.thumb, thumbSize, thumbSize, 0);
        }

        return view;
    }

    /**
     * Receives the cell view, the tapped item and its position when a thumbnail is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ImageItem item, int position);
    }

    private class ImageHolder {
        public View itemView;
        public ImageView thumb;
        public View mask;
        public CheckBox checkBox;
        private ImageView playIcon;

        /**
         * Looks the child views up once per inflated cell so later binds can reuse them.
         */
        public ImageHolder(View view) {
            itemView = view;
            thumb = itemView.findViewById(IdRes.imagepicker_item_grid_thumb_iv);
            mask = itemView.findViewById(IdRes.imagepicker_item_grid_mask_view);
            checkBox = itemView.findViewById(IdRes.imagepicker_item_grid_add_cb);
            playIcon = itemView.findViewById(IdRes.imagepicker_item_grid_play_iv);
        }
    }
}
