/*
 * Contract for putting an image from a file path into a view; being Serializable, an
 * implementation can travel inside serialized state.
 */
package prof.wang.imageloader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void loadImage(Activity context, String path, ImageView view, int width, int height,
                   int qualityType);
}
