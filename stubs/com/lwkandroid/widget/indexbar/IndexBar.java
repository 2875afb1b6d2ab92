// Stand-in for the letter index bar of com.lwkandroid.widget:indexbar (not served): a vertical strip
// of the letters A-Z and "#"; touching it reports the touch and each letter the finger passes over,
// with the letter's index and the finger's y.
package com.lwkandroid.widget.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndexBar extends View {
    public interface OnIndexLetterChangedListener {
        void onTouched(boolean touched);

        void onLetterChanged(CharSequence indexChar, int index, float y);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexLetterChangedListener listener;
    private int current = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#8A93A3"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnIndexLetterChangedListener(OnIndexLetterChangedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float item = itemHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            float center = getPaddingTop() + item * i + item / 2f;
            canvas.drawText(LETTERS[i], x, center - (metrics.ascent + metrics.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onTouched(true);
                report(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                report(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = -1;
                if (listener != null) listener.onTouched(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void report(float y) {
        float item = itemHeight();
        if (item <= 0) return;
        int index = (int) ((y - getPaddingTop()) / item);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (index != current) {
            current = index;
            if (listener != null) listener.onLetterChanged(LETTERS[index], index, y);
        }
    }
}
