/*
 * Custom View that draws one line of text centred in its bounds, shrinking the font from
 * maxTextSize just enough to fit the view's width. onSizeChanged caches the size, setText and
 * setTextColor request a redraw, and each onDraw recomputes the size before drawing.
 */
package prof.wang.core.components;

import android.graphics.Paint;

import prof.wang.util.ViewUtils;

/**
 * @name: 可以根据View的尺寸变化文字大小的View
 */
public final class AutoTextView extends android.view.View {
    private android.graphics.Paint paint;
    private java.lang.String text = "";
    /**
     * Upper bound in sp, converted to pixels through ViewUtils before measuring.
     */
    private int maxTextSize = 16;
    private int canvasWidth;
    private int canvasHeight;
    
    public AutoTextView(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        super(context);
        initPaint();
    }
    
    public AutoTextView(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    android.util.AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }
    
    private final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1.0F);
    }
    
    @java.lang.Override()
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for drawing; both stay 0 until the first layout reports a size.
        canvasWidth = getWidth();
        canvasHeight = getHeight();
    }
    
    private final void drawText(android.graphics.Canvas canvas) {
        float rightSize = getRightSize();
        paint.setTextSize(ViewUtils.Companion.sp2px(getContext(), rightSize));
        // Center the text horizontally and vertically
        float halfWidth = canvasWidth / 2;
        float textWidth = paint.measureText(text);
        float divisor = 2;
        // The text is left-aligned (set in getRightSize), so x is its left edge; e.g. width 200
        // and text 120 px wide give x = 100 - 60 = 40.
        float x = halfWidth - textWidth / divisor;
        float halfHeight = canvasHeight / 2;
        // ascent is negative, so subtracting half of descent + ascent lowers the baseline until
        // the glyphs' midpoint sits on the centre line.
        float y = halfHeight - (paint.descent() + paint.ascent()) / divisor;
        canvas.drawText(text, x, y, paint);
    }
    
    /**
     * Shrinks the maximum text size so that the text fits the view's width.
     */
    private final float getRightSize() {
        paint.setTextSize(ViewUtils.Companion.sp2px(getContext(), maxTextSize));
        paint.setTextAlign(Paint.Align.LEFT);
        float textWidth = paint.measureText(text);
        int width = canvasWidth;
        // Width grows in step with size, so scaling by width/textWidth makes the text just fit: 16
        // sp measuring 400 px in a 200 px view gives 16 * 200 / 400 = 8 sp.
        return textWidth < width ? maxTextSize : maxTextSize * width / textWidth;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final prof.wang.core.components.AutoTextView setText(@org.jetbrains.annotations.NotNull()
    java.lang.String text) {
        // Returns this so calls can be chained; a redraw is requested here.
        this.text = text;
        invalidate();
        return this;
    }
    
    @java.lang.Override()
    protected void onDraw(@org.jetbrains.annotations.NotNull()
    android.graphics.Canvas canvas) {
        drawText(canvas);
    }
    
    public final void setTextColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
        invalidate();
    }
}
