package prof.wang.imageloader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import d.b.a.c_2;
import d.b.a.j;
import d.b.a.k;
import d.b.a.r.a_2;
import d.b.a.r.h_2;

import java.io.File;

import prof.wang.imagepicker.PickerDrawableIds;

/**
 * Loads a local image file into the view, with PickerDrawableIds.ic_gallery_default passed to both
 * option setters in either branch.
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void loadImage(Activity activity, String path, ImageView imageView,
                          int width, int height, int qualityType) {
        k manager = c_2.a(activity);
        j<Drawable> builder = null;
        a_2<h_2> options;
        if (1 == qualityType) {
            // path is wrapped as a file Uri, so it must be a filesystem path; a null path throws
            // NullPointerException from the File constructor.
            builder = manager.a(Uri.fromFile(new File(path)));
            options = new h_2().a(PickerDrawableIds.ic_gallery_default)
                    .c(PickerDrawableIds.ic_gallery_default);
        } else {
            builder = manager.a(Uri.fromFile(new File(path)));
            options = new h_2().a(PickerDrawableIds.ic_gallery_default)
                    .c(PickerDrawableIds.ic_gallery_default);
        }
        // Options are attached before the view is given, which starts the load.
        builder.a(options).a(imageView);
    }
}
