/*
 * Watches a RecyclerView's scrolling and calls EventListener.onComplete once when a downward
 * scroll reaches the last item. The loading flag blocks further calls until complete is called,
 * after the next page has been applied. OnRefreshListener and OnLoadMoreListener are declared here
 * for the refresh binder's overloads.
 */
package prof.wang.views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表滑到底部时通知加载下一页；complete 之前不再重复通知
 */
class BottomRefreshHelper(recyclerView: RecyclerView, private val listener: EventListener) {
    private var loading = false

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val count = recyclerView.adapter?.itemCount ?: 0
                // Fires on a downward scroll (dy > 0) once the last visible position reaches the
                // last adapter item, headers and footers included. For example, with 20 items,
                // seeing position 19 triggers it. An empty list, or a layout manager that is not a
                // LinearLayoutManager, never triggers.
                if (!loading && dy > 0 && count > 0 && manager.findLastVisibleItemPosition() >= count - 1) {
                    loading = true
                    listener.onComplete()
                }
            }
        })
    }

    /** 下一页已加载完，可以再次触发 */
    fun complete() {
        // If complete is never called, for example after a failed load, no further bottom
        // callbacks occur.
        loading = false
    }

    /** 列表到达底部 */
    interface EventListener {
        fun onComplete()
    }

    interface OnRefreshListener {
        fun onRefresh()
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }
}
