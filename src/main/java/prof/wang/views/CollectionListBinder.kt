/*
 * Shows the user's collected items in a pull-to-refresh list backed by CollectionAdapter. Item
 * taps and swipe-menu presses arrive as positions, are turned into items with getItem, and are
 * handed to the two constructor callbacks. setData also ends the refresh state.
 */
package prof.wang.views

import android.content.Context
import prof.wang.adapter.CollectionAdapter
import prof.wang.adapter2.BaseHeaderFooterAdapter
import prof.wang.core.views.IntListener
import prof.wang.core.views.TextRangeListener
import prof.wang.data.CollectionItemData

/**
 * 我的收藏列表：点一项打开，左滑出"删除"
 */
class CollectionListBinder(
    context: Context,
    private val onItemClick: (CollectionItemData) -> Unit,
    private val onDelete: (CollectionItemData) -> Unit
) : BaseRefreshRecycleViewListBinder<CollectionItemData>(context) {

    override fun onInitAdapter(): BaseHeaderFooterAdapter<CollectionItemData> =
        CollectionAdapter(ArrayList(), context, IntListener { position -> onItemClick(getItem(position)) },
            object : TextRangeListener {
                // side and button are not read: every menu press deletes the item at position,
                // which getItem takes straight from the data list.
                override fun onRangeChanged(side: String, position: Int, button: Int) {
                    onDelete(getItem(position))
                }
            })

    /** 刷新与加载更多的结果都经这里，到了就结束刷新状态 */
    override fun setData(datas: MutableList<CollectionItemData>) {
        super.setData(datas)
        refreshView.onRefreshComplete()
    }
}
