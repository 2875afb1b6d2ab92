/*
 * Draws a white outline, either a rectangle or a circle, centred on the view over whatever image
 * the base class renders. The setters store the new shape or size and call invalidate, so the next
 * onDraw uses the new values.
 */
package prof.wang.core.library.imagepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 裁剪图片的视图：在图片上画出居中的裁剪框
 */
public class CropImageView extends AppCompatImageView {

	/**
	 * 裁剪框的形状
	 */
	public enum Shape {
		RECTANGLE, CIRCLE
	}

	private Shape shape = Shape.RECTANGLE;
	/**
	 * Outline size in canvas pixels, used as is; unlike the stroke width it is not scaled by
	 * screen density.
	 */
	private int focusWidth = 250;
	private int focusHeight = 250;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		// A stroke of 2 dp converted to pixels, e.g. 6 px at density 3.
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setShape(Shape shape) {
		this.shape = shape;
		invalidate();
	}

	public void setFocusSize(int width, int height) {
		this.focusWidth = width;
		this.focusHeight = height;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		if (shape == Shape.CIRCLE) {
			// The circle fits the smaller side: a 250 by 180 focus gives a radius of 90.
			canvas.drawCircle(cx, cy, Math.min(focusWidth, focusHeight) / 2f, borderPaint);
		} else {
			canvas.drawRect(cx - focusWidth / 2f, cy - focusHeight / 2f, cx + focusWidth / 2f, cy + focusHeight / 2f, borderPaint);
		}
	}
}
