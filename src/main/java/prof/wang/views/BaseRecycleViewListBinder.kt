/*
 * Builds a list screen inside a FrameLayout. initView creates the RecyclerView through
 * createListView, gives it a LinearLayoutManager and the adapter from onInitAdapter, then lays the
 * empty view from onInitEmptyView over it. An adapter observer shows the empty view while the
 * adapter's data list is empty, rechecking on each change, insert or remove notification. setData
 * and appendData push data into the adapter and call complete on the BottomRefreshHelper, so the
 * next bottom reach fires again. Most members read recyclerView, adapter or currentEmptyView, so
 * initView has to run first.
 */
package prof.wang.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.wangjiao.prof.wang.R
import prof.wang.adapter2.BaseHeaderFooterAdapter

/**
 * 列表页：把 RecyclerView、适配器与空态页放进给定的容器。子类提供适配器，可换掉空态页。
 */
abstract class BaseRecycleViewListBinder<T>(val context: Context) {
    var recyclerView: RecyclerView? = null
        protected set
    var adapter: BaseHeaderFooterAdapter<T>? = null
        protected set
    var mHeadersDecor: StickyRecyclerHeadersDecoration? = null
    lateinit var currentEmptyView: View
        protected set
    /**
     * Set only by setItemClickListener. It stays null otherwise, and setData and appendData then
     * skip the complete call.
     */
    private var loadMoreHelper: BottomRefreshHelper? = null

    abstract fun onInitAdapter(): BaseHeaderFooterAdapter<T>

    /** 默认空态页 */
    open fun onInitEmptyView(): View = LayoutInflater.from(context).inflate(R.layout.pw_view_list_empty, null)

    /** 列表所在的 RecyclerView；下拉刷新的子类换成刷新控件里的那一个 */
    protected open fun createListView(container: FrameLayout): RecyclerView {
        val view = RecyclerView(context)
        // -1 is MATCH_PARENT for both width and height.
        container.addView(view, FrameLayout.LayoutParams(-1, -1))
        return view
    }

    open fun initView(viewGroup: FrameLayout) {
        val list = createListView(viewGroup)
        list.layoutManager = LinearLayoutManager(context)
        val listAdapter = onInitAdapter()
        list.adapter = listAdapter
        recyclerView = list
        adapter = listAdapter
        currentEmptyView = onInitEmptyView()
        // Added after the list, so the FrameLayout draws the empty view on top of it.
        viewGroup.addView(currentEmptyView, FrameLayout.LayoutParams(-1, -1))
        // Only change, insert and remove notifications recheck the empty view, since these are the
        // ones that can change the data size.
        listAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = updateEmptyView()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
        })
        // Sets the initial state, because the observer only reacts to later notifications.
        updateEmptyView()
    }

    fun attachTo(viewGroup: FrameLayout) = initView(viewGroup)

    private fun updateEmptyView() {
        // Checks the data list rather than itemCount, so headers and footers never hide the empty
        // view; a null adapter counts as empty.
        val empty = adapter?.getMDatas()?.isEmpty() ?: true
        currentEmptyView.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /** 换成新的数据 */
    open fun setData(datas: MutableList<T>) {
        adapter?.setMDatas(datas)
        adapter?.notifyDataSetChanged()
        loadMoreHelper?.complete()
    }

    fun setList(datas: MutableList<T>) = setData(datas)

    fun setMDatas(datas: MutableList<T>) = setData(datas)

    /** 在末尾追加一页 */
    open fun appendData(datas: List<T>) {
        adapter?.appendDatas(datas)
        loadMoreHelper?.complete()
    }

    /**
     * Indexes the data list directly, so position is a data index, not an adapter position shifted
     * by a header. Throws if initView has not run.
     */
    fun getItem(position: Int): T = adapter!!.getMDatas()[position]

    fun setMUserHeader(userHeader: Boolean) {
        adapter?.setMUserHeader(userHeader)
    }

    fun setMUserFooter(userFooter: Boolean) {
        adapter?.setMUserFooter(userFooter)
    }

    fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }

    /** 滑到底部时回调，用于加载下一页 */
    fun setItemClickListener(data: BottomRefreshHelper.EventListener) {
        // Needs initView first, because recyclerView!! throws while it is null. Despite its name,
        // it registers the bottom-reached listener.
        loadMoreHelper = BottomRefreshHelper(recyclerView!!, data)
    }

    open fun setRefreshEnabled(enabled: Boolean) {}
}
