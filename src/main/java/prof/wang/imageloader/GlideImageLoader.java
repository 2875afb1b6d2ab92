/*
 * Loads a local image file into an ImageView through Glide, using the activity to scope the
 * request. The file path becomes a file Uri, and a shared gallery drawable serves as both
 * placeholder and error image. Width and height are accepted to satisfy the ImageLoader contract.
 */
package prof.wang.imageloader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import prof.wang.imagepicker.PickerDrawableIds;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void loadImage(Activity activity, String path, ImageView imageView,
                          int width, int height, int qualityType) {
        // Glide.with(activity) ties the request to the activity's lifecycle, so the load is
        // dropped when the activity is destroyed.
        RequestManager manager = Glide.with(activity);
        RequestBuilder<Drawable> builder = null;
        BaseRequestOptions<RequestOptions> options;
        if (1 == qualityType) {
            builder = manager.load(Uri.fromFile(new File(path)));
            // The same drawable is shown while loading and when the file cannot be decoded, so a
            // failed load looks like an empty slot.
            options = new RequestOptions().placeholder(PickerDrawableIds.ic_gallery_default)
                    .error(PickerDrawableIds.ic_gallery_default);
        } else {
            builder = manager.load(Uri.fromFile(new File(path)));
            options = new RequestOptions().placeholder(PickerDrawableIds.ic_gallery_default)
                    .error(PickerDrawableIds.ic_gallery_default);
        }
        // Options must be applied before into(), which starts the request and binds the result to
        // the view.
        builder.apply(options).into(imageView);
    }
}
