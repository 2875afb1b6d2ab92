// Stand-in for anatolii's nine-patch library (ua.anatolii.graphics.ninepatch, not served): a picture
// ready to draw as a nine-patch, and its chunk.
package ua.anatolii.graphics.ninepatch;

import android.graphics.Bitmap;

public class ImageLoadingResult {
    public final Bitmap bitmap;
    public final NinePatchChunk chunk;

    ImageLoadingResult(Bitmap bitmap, NinePatchChunk chunk) {
        this.bitmap = bitmap;
        this.chunk = chunk;
    }
}
