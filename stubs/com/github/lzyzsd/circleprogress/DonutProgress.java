// Stand-in for lzyzsd's CircleProgress (com.github.lzyzsd.circleprogress, not served): a ring that
// fills clockwise with the progress (0 to 100) and shows it as a percentage.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Colours, stroke and text size are fixed here and attrs reach only View; the library's
 * DonutProgress reads these from its XML attributes and has a settable max.
 */
public class DonutProgress extends View {
    private float mProgress;
    private final Paint mRing = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRing.setStyle(Paint.Style.STROKE);
        mRing.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mText.setColor(Color.WHITE);
        mText.setTextAlign(Paint.Align.CENTER);
        mText.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mRing.getStrokeWidth() / 2;
        RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        mRing.setColor(0x66FFFFFF);
        canvas.drawArc(oval, 0, 360, false, mRing);
        mRing.setColor(Color.WHITE);
        canvas.drawArc(oval, -90, mProgress * 360 / 100, false, mRing);
        canvas.drawText(Math.round(mProgress) + "%", getWidth() / 2f,
                getHeight() / 2f - (mText.descent() + mText.ascent()) / 2, mText);
    }
}
