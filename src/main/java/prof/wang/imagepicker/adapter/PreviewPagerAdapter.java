/*
 * Backs a ViewPager that previews picked media full screen. It builds a zoomable PhotoView for
 * each page and loads the item into it at screen size through the PickerConfig image loader. Two
 * listeners connect it to the hosting screen. OnPageSelectedListener gets the first item's media
 * type once, when the first page is created. OnPhotoTapListener gets taps on images, while taps on
 * videos open an external viewer through an ACTION_VIEW intent.
 */
package prof.wang.imagepicker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

import prof.wang.imagepicker.ImageIntentHelper;
import prof.wang.imagepicker.PickerConfig;
import prof.wang.imagepicker.bean.ImageItem;
import prof.wang.util.ViewUtils;

/**
 * Each page is a newly created PhotoView. It is added to the container when created and removed
 * when destroyed.
 */
public class PreviewPagerAdapter extends PagerAdapter {
    private Activity activity;
    /**
     * The constructor replaces this initial list with the caller's list, keeping it by reference,
     * so the caller's changes appear after notifyDataSetChanged.
     */
    private ArrayList<ImageItem> items = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;
    public PreviewPagerAdapter.OnPageSelectedListener gridAdapter;
    public PreviewPagerAdapter.OnPhotoTapListener photoTapListener;
    /**
     * Makes the page-selected callback fire at most once for the adapter's lifetime.
     */
    private boolean initialized = false;
    private PickerConfig config;

    public PreviewPagerAdapter(Activity activity, ArrayList<ImageItem> items) {
        this.activity = activity;
        this.items = items;
        this.screenWidth = ViewUtils.Companion.getScreenWidth(activity);
        this.screenHeight = ViewUtils.Companion.getScreenHeight(activity);
        config = PickerConfig.getInstance();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as the page key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged destroys and rebuilds every
        // page instead of keeping any in place.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView imageView = new PhotoView(activity);
        final ImageItem item = items.get(position);
        // Reports items.get(0), not the item at position, so the callback describes the first item
        // even if the pager opens on another page.
        if (!initialized) {
            initialized = true;
            if (gridAdapter != null && items.size() != 0) {
                gridAdapter.onPageSelected(items.get(0).mediaType);
            }
        }

        // media type 1 is video, 0 is image
        if (1 == item.mediaType) {
            config.getImageLoader().loadImage(activity, item.path, imageView, screenWidth, screenHeight, 1);
        } else {
            config.getImageLoader().loadImage(activity, item.path, imageView, screenWidth, screenHeight, 0);
        }

        imageView.setOnPhotoTapListener(new com.github.chrisbanes.photoview.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(ImageView imageView, float v, float v1) {
                if (photoTapListener != null) {
                    // The null check above gates both branches, so with no photo tap listener set,
                    // tapping a video does nothing.
                    if (1 == item.mediaType) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.fromFile(new File(item.path));
                        // The helper attaches the file uri with a video MIME type before the
                        // system picks a viewer.
                        ImageIntentHelper.setIntentDataUri(intent, activity, uri, "video/*");
                        activity.startActivity(intent);
                    } else {
                        photoTapListener.onPhotoTap(imageView, v, v1);
                    }
                }
            }
        });
        // The page must be added to the container before it is returned, as the PagerAdapter
        // contract requires.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Sets the listener told about the first item's media type. Set it before the pager creates
     * its first page, or the one-time callback is missed.
     */
    public void setGridAdapter(OnPageSelectedListener listener) {
        this.gridAdapter = listener;
    }

    public  interface OnPageSelectedListener {
        void onPageSelected(int type);
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public void  setPhotoTapListener(OnPhotoTapListener photoTapListener){
        this.photoTapListener = photoTapListener;
    }
}
