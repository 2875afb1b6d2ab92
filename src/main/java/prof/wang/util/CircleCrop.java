/*
 * Glide transformation that turns a bitmap into a circular image. The source is scaled to cover a
 * square whose side is min(outWidth, outHeight), centered, and drawn through a circle mask.
 * circlePaint first fills an opaque circle, then maskPaint's SRC_IN mode keeps source pixels only
 * where that circle is, which leaves the corners transparent. Intermediate and result bitmaps come
 * from Glide's BitmapPool.
 */
package prof.wang.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class CircleCrop extends BitmapTransformation {
	private final int flags = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;
	private final int paintFlags = Paint.ANTI_ALIAS_FLAG | flags;
	private final Paint circlePaint = new Paint(paintFlags);
	private final Paint maskPaint = new Paint(paintFlags);

	{
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	public CircleCrop() {
	}

	/**
	 * Keeps RGBA_F16 on API 26 and up when the input uses it; any other config becomes ARGB_8888,
	 * which carries alpha.
	 */
	private Bitmap.Config getSafeConfig(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= 26 && Bitmap.Config.RGBA_F16 == bitmap.getConfig()) {
			return Bitmap.Config.RGBA_F16;
		}
		return Bitmap.Config.ARGB_8888;
	}

	private Bitmap ensureAlphaSafe(BitmapPool pool, Bitmap maybeAlphaSafe) {
		Bitmap.Config safeConfig = getSafeConfig(maybeAlphaSafe);
		if (safeConfig == maybeAlphaSafe.getConfig()) {
			return maybeAlphaSafe;
		} else {
			// Copy into a pooled bitmap whose config supports alpha
			Bitmap argbBitmap =
					pool.get(maybeAlphaSafe.getWidth(), maybeAlphaSafe.getHeight(), safeConfig);
			new Canvas(argbBitmap).drawBitmap(maybeAlphaSafe, 0, 0, null);
			return argbBitmap;
		}
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
	                           int outHeight) {
		return circleCrop(pool, toTransform, outWidth, outHeight);
	}

	public Bitmap circleCrop(BitmapPool pool, Bitmap inBitmap, int destWidth,
	                  int destHeight) {
		// Example: a 100x80 destination with a 200x100 input gives an edge of 80 and a radius of
		// 40. The scales are 0.4 and 0.8, so scale is 0.8, which gives a 160x80 rect at left -40,
		// top 0.
		int destMinEdge = Math.min(destWidth, destHeight);
		float radius = destMinEdge / 2f;
		float scaleX = (float) destMinEdge / inBitmap.getWidth();
		float scaleY = (float) destMinEdge / inBitmap.getHeight();
		// Taking the larger scale makes the image cover the whole square instead of fitting inside
		// it.
		float scale = Math.max(scaleX, scaleY);

		float scaledWidth = (scale * inBitmap.getWidth());
		float scaledHeight = (scale * inBitmap.getHeight());
		float left = (destMinEdge - scaledWidth) / 2f;
		float top = (destMinEdge - scaledHeight) / 2f;

		// The rect is centered in the square, so any overflow is split evenly between opposite
		// sides and falls outside the square, where it is cut off.
		RectF destRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
		// Alpha is required for this transformation.
		Bitmap toTransform = ensureAlphaSafe(pool, inBitmap);

		Bitmap.Config outConfig = getSafeConfig(inBitmap);
		Bitmap result = pool.get(destMinEdge, destMinEdge, outConfig);
		result.setHasAlpha(true);

		Canvas canvas = new Canvas(result);
		canvas.drawCircle(radius, radius, radius, circlePaint);
		canvas.drawBitmap(toTransform, null, destRect, maskPaint);
		// Detaches the result bitmap from the canvas once drawing is done.
		canvas.setBitmap(null);

		// A copy made by ensureAlphaSafe is no longer needed and goes back to the pool, while the
		// caller's input bitmap is left alone.
		if (!toTransform.equals(inBitmap)) {
			pool.put(toTransform);
		}
		return result;
	}

	// The disk cache tells transformations apart by this key.
	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		messageDigest.update(CircleCrop.class.getName().getBytes(Charset.forName("UTF-8")));
	}
}
