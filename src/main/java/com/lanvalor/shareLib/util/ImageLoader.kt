/*
 * Shows an image from a local path or HTTP URL, routing on Util.checkPath. Local files are decoded
 * at once via Util.getBitmapFromLocal and rounded on a canvas here, network URLs go through
 * Picasso with a CornerRoundTransForm, and other path types get the placeholder. The shorter
 * overloads pass a corner radius of 0.
 */
package com.lanvalor.shareLib.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.lanvalor.shareLib.view.CornerRoundTransForm
import com.squareup.picasso.Picasso
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

object ImageLoader {

    fun load(context: Context, url: String, imageView: ImageView, widgetInfo: UZWidgetInfo) {
        load(context, url, imageView, 0, widgetInfo, ColorDrawable(Color.GRAY))
    }

    fun load(context: Context, url: String, imageView: ImageView, widgetInfo: UZWidgetInfo, placeHolder: Drawable?) {
        load(context, url, imageView, 0, widgetInfo, placeHolder)
    }

    fun load(context: Context, url: String, imageView: ImageView, imageCorner: Int, widgetInfo: UZWidgetInfo, placeHolder: Drawable?) {
        var placeHolderAssert = placeHolder
        // A null placeholder becomes gray for the local, Picasso and fallback branches.
        if (placeHolder == null) {
            placeHolderAssert = ColorDrawable(Color.GRAY)
        }

        val path = Util.checkPath(url)

        if (path == Util.PATH_IS_LOCAL) {

            // Cancelling stops a pending network load from later replacing the local image in a
            // reused view.
            Picasso.with(context).cancelRequest(imageView)
            imageView.visibility = View.VISIBLE

            var bitmap = Util.getBitmapFromLocal(url, widgetInfo)
            // Rounding only applies to a decoded bitmap, and a missing one shows the placeholder
            // instead.
            if (imageCorner > 0) {
                if (bitmap != null) {
                    bitmap = getRoundedCornerBitmap(bitmap, imageCorner)
                    imageView.setImageBitmap(bitmap)
                } else {
                    imageView.setImageDrawable(placeHolderAssert)
                }
            } else {
                imageView.setImageBitmap(bitmap)
            }
        } else if (path == Util.PATH_IS_HTTP) {
            // An empty URL classified as HTTP loads nothing and clears any pending request.
            if (url.isEmpty()) {

                Picasso.with(context).cancelRequest(imageView)
                imageView.setImageDrawable(placeHolder)
            } else {

                if (imageCorner > 0) {

                    // Picasso shows the placeholder while loading and on error.
                    Picasso.with(context).load(url)
                        .placeholder(placeHolderAssert)
                        .error(placeHolderAssert)
                        .transform(
                            CornerRoundTransForm(
                                imageCorner,
                                CornerRoundTransForm.Corners.ALL
                            )
                        )
                        .into(imageView)
                } else {
                    // 网络图片
                    Picasso.with(context).load(url).placeholder(placeHolderAssert).error(placeHolderAssert).into(imageView)

                }
            }
        } else {
            // Any path type other than local or HTTP falls back to the placeholder.
            Picasso.with(context).cancelRequest(imageView)
            imageView.setImageDrawable(placeHolderAssert)
        }
    }

    /**
     * Masks the bitmap with a rounded rectangle: an opaque rounded rect is drawn on a transparent
     * canvas of the same size, then SRC_IN keeps bitmap pixels only inside it. For a 100x100
     * bitmap with pixels = 10, each corner gets a transparent cut with a 10px radius.
     */
    private fun getRoundedCornerBitmap(bitmap: Bitmap, pixels: Int): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height,
            Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        // Only this fill's alpha matters, since SRC_IN discards its RGB where the bitmap is drawn.
        val color = -0xbdbdbe
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        val roundPx = pixels.toFloat()

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

        paint.xfermode = PorterDuffXfermode(
            PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }
}
