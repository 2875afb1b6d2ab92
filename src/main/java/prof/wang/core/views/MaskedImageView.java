/*
 * Draws the image as usual and, while the mask flag is on, paints half-transparent black over the
 * whole canvas. showMask redraws only when the flag actually changes.
 */
package prof.wang.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可盖一层半透明黑色遮罩的图片，上传中的图片用它变暗
 */
public class MaskedImageView extends AppCompatImageView {
    /**
     * An alpha of 0x80 is 128 out of 255, so the black is about half opaque.
     */
    private static final int MASK_COLOR = Color.argb(0x80, 0, 0, 0);
    private boolean showMask = false;

    public MaskedImageView(Context context) {
        super(context);
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showMask(boolean show) {
        if (showMask != show) {
            showMask = show;
            invalidate();
        }
    }

    public boolean isMaskShown() {
        return showMask;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showMask) {
            canvas.drawColor(MASK_COLOR);
        }
    }
}
