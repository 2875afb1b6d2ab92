/*
 * Draws the picture, then the optional dark cover, then the mask into one offscreen layer, and the
 * mask keeps only the pixels it covers; each setter redraws the view at once.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Chat picture: drawn only where the mask drawable (the bubble) is opaque, and darkened by a cover
 * while it is being uploaded.
 */
public class MaskedImageView extends ImageView {
    private static final int COVER_COLOR = 0x80000000;
    private Drawable mMask;
    private boolean mCover;
    private final Paint mMaskPaint = new Paint();

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With DST_IN, what is already in the layer is kept only where the mask is drawn, scaled
        // by the mask's alpha.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMaskDrawable(Drawable mask) {
        mMask = mask;
        invalidate();
    }

    public void addCoverMask(boolean cover) {
        mCover = cover;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outer layer confines the DST_IN cut to this view's own pixels; without it the mask
        // would also erase whatever lies behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // The cover is drawn before the mask, so it is cut to the same shape as the picture.
        if (mCover) {
            canvas.drawColor(COVER_COLOR);
        }
        if (mMask != null) {
            canvas.saveLayer(0, 0, getWidth(), getHeight(), mMaskPaint);
            mMask.setBounds(0, 0, getWidth(), getHeight());
            mMask.draw(canvas);
            canvas.restore();
        }
        canvas.restoreToCount(layer);
    }
}
