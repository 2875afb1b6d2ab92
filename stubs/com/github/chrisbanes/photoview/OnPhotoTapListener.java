// Stand-in: the callback of PhotoView 2 (com.github.chrisbanes:PhotoView, served only by JitPack), just what the app calls.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /**
     * A single tap on the photo; x and y are the tap's place within the shown image, from 0 to 1.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
