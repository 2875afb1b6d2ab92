// Stands in for com.lwkandroid.widget:indexbar (IndexBar), which is not served: a vertical strip of the
// letters A-Z and '#'; touching or sliding over it reports the letter under the finger.
package com.lwkandroid.widget.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class IndexBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnIndexLetterChangedListener {
        /** The letter now under the finger, its index in the strip and the touch's y. */
        void onLetterChanged(CharSequence letter, int position, float y);

        /** True when a touch starts on the strip, false when it ends. */
        default void onTouched(boolean touched) {
        }
    }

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
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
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
        float itemHeight = itemHeight();
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onTouched(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float itemHeight = itemHeight();
            int index = itemHeight <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / itemHeight);
            index = Math.max(0, Math.min(LETTERS.length - 1, index));
            if (index != current) {
                current = index;
                if (listener != null) {
                    listener.onLetterChanged(LETTERS[index], index, event.getY());
                }
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = -1;
            if (listener != null) {
                listener.onTouched(false);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
