/*
 * Draws an animated loading indicator: a spinning arc that can settle into a full circle with a
 * tick or a cross, chosen by loadStatus. Each onDraw draws the frame from the fields, then
 * advances the angles and tick offsets. It then schedules another draw 10 ms later, so the view
 * animates itself; restart returns it to spinning.
 */
package prof.wang.core.components;

import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import prof.wang.R;

/**
 * @name: 加载的圆圈
 */
public final class LoadView extends android.view.View {
    private final android.graphics.Paint paint = new android.graphics.Paint();
    private int progress = 0;
    /**
     * 1 spins, 2 animates a tick and 3 draws a cross once the circle completes, 4 shows the tick
     * and 5 the cross at once; any other value freezes the arc with no mark.
     */
    private int loadStatus = 1;
    private int line1x = 0;
    private int line1y = 0;
    private int line2x = 0;
    private int line2y = 0;
    private int startAngle = 0;
    private int sweepAngle = 0;
    
    static {
        new prof.wang.core.components.LoadView.Companion();
    }
    
    public LoadView(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        super(context);
    }
    
    public LoadView(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    
    public LoadView(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * 重新初始化
     */
    public final void restart() {
        // Resets every animation field, so a view reused after a tick or cross spins again from
        // angle 0.
        progress = 0;
        line1x = 0;
        line1y = 0;
        line2x = 0;
        line2y = 0;
        loadStatus = 1;
        sweepAngle = 0;
        startAngle = 0;
    }
    
    public final int getLoadStatus() {
        return loadStatus;
    }
    
    public final void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }
    
    @java.lang.Override()
    protected void onDraw(@org.jetbrains.annotations.NotNull()
    android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.pw_personal_white));
        paint.setStrokeWidth(5.0F);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        int center = getWidth() / 2;
        int lineStart = center - getWidth() / 5;
        // Inset by the 5 px stroke width; e.g. width 100 gives center 50, lineStart 30, radius 45
        // and an arc rectangle from 4 to 96.
        int radius = getWidth() / 2 - 5;
        float arcStart = center - radius - 1;
        float arcEnd = center + radius + 1;
        canvas.drawArc(new RectF(arcStart, arcStart, arcEnd, arcEnd), startAngle, sweepAngle, false, paint);
        // Status 2: once the circle is complete, draw the tick step by step
        if (loadStatus == 2 && startAngle == 180) {
            int third = radius / 3;
            // The first stroke grows one pixel down-right per frame; with radius 45 it stops at
            // offset 15, i.e. (45, 65).
            if (line1x < third) {
                line1x++;
                line1y++;
            }
            canvas.drawLine(lineStart, center, line1x + lineStart, line1y + center, paint);
            // The second stroke starts where the first ends; bumping line1x past third keeps this
            // block and the growth above from running again.
            if (line1x == third) {
                line2x = line1x;
                line2y = line1y;
                line1x++;
                line1y++;
            }
            if (line1x >= third) {
                // The second stroke grows one pixel up-right per frame until line2x passes radius,
                // ending near the (radius + lineStart, center - third) point that status 4 draws
                // directly.
                if (line2x <= radius) {
                    line2x++;
                    line2y--;
                }
            }
            canvas.drawLine(line1x + lineStart - 1, line1y + center, line2x + lineStart, line2y + center, paint);
        }
        // Status 4: full tick at once
        if (loadStatus == 4) {
            int third = radius / 3;
            int tickX = lineStart + third;
            float tickY = center + third;
            canvas.drawLine(lineStart, center, tickX, tickY, paint);
            canvas.drawLine(tickX - 1, tickY, radius + lineStart, center - third, paint);
        }
        // Status 5: cross at once
        if (loadStatus == 5) {
            // Span between the inset edges; width 100 gives 40, so the cross runs from (30, 30) to
            // (70, 70) and from (30, 70) to (70, 30).
            line1x = getWidth() - lineStart * 2;
            line1y = line1x;
            float start = lineStart;
            canvas.drawLine(start, start, line1y + lineStart, line1y + lineStart, paint);
            canvas.drawLine(start, getWidth() - lineStart, getWidth() - lineStart, start, paint);
        }
        // Status 3: cross once the circle is complete
        if (loadStatus == 3 && startAngle == 180) {
            line1x = getWidth() - lineStart * 2;
            line1y = line1x;
            float start = lineStart;
            canvas.drawLine(start, start, line1y + lineStart, line1y + lineStart, paint);
            canvas.drawLine(start, getWidth() - lineStart, getWidth() - lineStart, start, paint);
        }
        switch (loadStatus) {
            case 1:
                // Spinning arc
                progress++;
                // Sweep grows twice as fast as the start angle, so the arc lengthens as it rotates
                // and wraps back to zero every 60 frames.
                startAngle = progress * 3 % 360;
                sweepAngle = progress * 6 % 360;
                break;
            case 2:
            case 3:
                // Keeps spinning until startAngle reaches 180 (progress 60 after a restart), then
                // pins a full circle; the tick and cross code above waits for startAngle 180. A
                // spin already past 180 jumps straight to the full circle.
                if (startAngle < 180) {
                    progress++;
                    startAngle = progress * 3 % 360;
                    sweepAngle = progress * 6 % 360;
                } else {
                    startAngle = 180;
                    sweepAngle = 360;
                }
                break;
            case 4:
            case 5:
                startAngle = 180;
                sweepAngle = 360;
                break;
            default:
                break;
        }
        postInvalidateDelayed(10L);
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
