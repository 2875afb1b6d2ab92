/*
 * Switches between an empty view and a content view based on the adapter's item count, which
 * includes headers and footers. The caller must register it on the adapter, and it sets nothing
 * until the first notification arrives.
 */
package prof.wang.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表为空时显示空态页并隐藏列表，有数据时反过来
 */
class EmptyStateObserver(
    private val emptyView: View,
    private val contentView: View,
    private val adapter: RecyclerView.Adapter<*>
) : RecyclerView.AdapterDataObserver() {

    private fun update() {
        val empty = adapter.itemCount == 0
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        contentView.visibility = if (empty) View.GONE else View.VISIBLE
    }

    override fun onChanged() = update()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = update()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = update()
}
