// Stand-in: PhotoView 2 (com.github.chrisbanes:PhotoView, served only by JitPack), just the members the
// app calls: an image view that fits its picture, zooms in and out on a double tap while zoomable, and
// reports single taps on the picture.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private static final float ZOOMED_SCALE = 2f;

    private boolean zoomable = true;
    private float scale = 1f;
    private OnPhotoTapListener photoTapListener;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomable) {
                    // Double tap here only toggles between scale 1 and 2, unlike PhotoView 2,
                    // which steps through its medium and maximum scales before going back to the
                    // minimum.
                    scale = scale > 1f ? 1f : ZOOMED_SCALE;
                    updateMatrix(e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable && scale != 1f) {
            scale = 1f;
            updateMatrix(getWidth() / 2f, getHeight() / 2f);
        }
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public float getScale() {
        return scale;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps and double taps are handled in this stub; the public PhotoView also zooms by
        // pinching and pans a zoomed picture by dragging.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        scale = 1f;
        updateMatrix(getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix(w / 2f, h / 2f);
    }

    /** Fits the picture centred in the view, then applies the zoom around (px, py). */
    private void updateMatrix(float px, float py) {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = Math.max(d.getIntrinsicWidth(), 1);
        int dh = Math.max(d.getIntrinsicHeight(), 1);
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        m.postScale(scale, scale, px, py);
        setImageMatrix(m);
    }

    /** Where the picture is drawn in the view, or null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, Math.max(d.getIntrinsicWidth(), 1), Math.max(d.getIntrinsicHeight(), 1));
        getImageMatrix().mapRect(rect);
        return rect;
    }
}
