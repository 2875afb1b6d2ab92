/*
 * Gives a list row the shared pressed-state background through ViewSelectUtils; the extension and
 * the plain function do the same.
 */
package prof.wang.views

import androidx.recyclerview.widget.RecyclerView
import prof.wang.util.ViewSelectUtils

/**
 * 列表项的点按效果
 */
fun RecyclerView.ViewHolder.setCompatibleBg() {
    ViewSelectUtils.Companion(null).applySelectBackground(itemView.context, itemView)
}

/**
 * Both functions would map to one static JVM signature, so this one is renamed.
 */
@JvmName("setCompatibleBgOf")
fun setCompatibleBg(holder: RecyclerView.ViewHolder) = holder.setCompatibleBg()
