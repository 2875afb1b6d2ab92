/*
 * Static Glide helpers that load images into an ImageView. Some take a placeholder resource and
 * some take a target size.
 */
package prof.wang.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 说明：基于 Glide 的图片加载
 */
object ImageLoader {

    /** model 可为地址、文件、Uri 或资源 id */
    @JvmStatic
    fun load(context: Context, model: Any?, imageView: ImageView) {
        Glide.with(context).load(model).into(imageView)
    }

    @JvmStatic
    @JvmOverloads
    fun loadImage(context: Context, url: String?, imageView: ImageView, placeholder: Int = 0) {
        // The same resource is used both while loading and when the load fails.
        Glide.with(context).load(url).apply(RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView)
    }

    /** 先显示 holder 资源，url 加载完成后替换 */
    @JvmStatic
    @JvmOverloads
    fun displayImage(context: Context, holder: Int, imageView: ImageView, url: String? = null) {
        // A null or empty url sets the holder resource directly and does not start a Glide
        // request.
        if (url.isNullOrEmpty()) {
            imageView.setImageResource(holder)
        } else {
            loadImage(context, url, imageView, holder)
        }
    }

    /** 按给定的宽高缩放显示 */
    @JvmStatic
    fun displayImage(context: Context, model: Any?, imageView: ImageView, height: Int, width: Int) {
        Glide.with(context).load(model).apply(RequestOptions().override(width, height)).into(imageView)
    }

    @JvmStatic
    fun displayImageWithSize(context: Context, url: String?, imageView: ImageView, width: Int, height: Int) {
        // The width and height are passed in the (height, width) order this overload expects, so
        // Glide still gets override(width, height).
        displayImage(context, url, imageView, height, width)
    }
}
