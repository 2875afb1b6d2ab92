/*
 * Wraps NotifySettingAdapter in a refreshable list and translates its callbacks. Deletions arrive
 * as a position and are resolved to the NotifyData at that position before deleteListener runs.
 * The reload and bottom-load setters only rename the base class setters, and each setData call
 * ends the pull-to-refresh.
 */
package prof.wang.views

import android.content.Context
import prof.wang.adapter.NotifySettingAdapter
import prof.wang.adapter2.BaseHeaderFooterAdapter
import prof.wang.core.views.TextRangeListener
import prof.wang.data.IssueSourceItemData
import prof.wang.data.NotifyData

/**
 * 通知规则列表：下拉刷新、滑到底部加载下一页，左滑删除
 *
 * @param notifyType 0 基础通知，1 钉钉通知，2 自定义通知
 */
class NotifySettingBinder(context: Context,
                          private val cloudDatas: List<IssueSourceItemData>,
                          private val notifyType: Int,
                          private val clickListener: (NotifyData, Int, Boolean) -> Unit,
                          private val deleteListener: (NotifyData, Int) -> Unit,
                          private val subscribeListener: (NotifyData, Int) -> Unit) :
        BaseRefreshRecycleViewListBinder<NotifyData>(context) {

    /**
     * The delete callback ignores the listener's first and third arguments and uses only the
     * position.
     */
    override fun onInitAdapter(): BaseHeaderFooterAdapter<NotifyData> =
            NotifySettingAdapter(mutableListOf(), cloudDatas, context, notifyType, clickListener,
                    TextRangeListener { _, position, _ -> deleteListener(getItem(position), position) },
                    subscribeListener)

    /** 换成另一类通知后重画各行 */
    fun refreshNotifyType(type: Int) {
        (adapter as NotifySettingAdapter).setNotifyType(type)
        adapter?.notifyDataSetChanged()
    }

    /** 下拉刷新时执行 */
    fun setReloadListener(action: () -> Unit) = setOnRefreshAction(action)

    /** 滑到底部时执行 */
    fun setEventListener(listener: BottomRefreshHelper.EventListener) = setItemClickListener(listener)

    /** 新数据到达，也结束下拉刷新 */
    override fun setData(datas: MutableList<NotifyData>) {
        super.setData(datas)
        refreshView.onRefreshComplete()
    }
}
