/*
 * Puts the base binder's list inside a PullToRefreshRecyclerView. The base class's layout manager,
 * adapter and empty view then work on that widget's inner list. Pull-down runs the action from
 * setOnRefreshAction or the OnRefreshListener overload, and pull-up runs the load-more action and
 * is switched on by setOnLoadMoreListener. refreshData and appendData end the refreshing state
 * after updating the data. refreshView exists only after initView, so setters that touch it must
 * be called later.
 */
package prof.wang.views

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.tubb.smrv.SwipeMenuRecyclerView

/**
 * 可下拉刷新、上拉加载的列表页
 */
abstract class BaseRefreshRecycleViewListBinder<T>(context: Context) : BaseRecycleViewListBinder<T>(context) {
    lateinit var refreshView: PullToRefreshRecyclerView
        private set
    private var onRefresh: (() -> Unit)? = null
    private var onLoadMore: (() -> Unit)? = null

    override fun createListView(container: FrameLayout): RecyclerView {
        refreshView = PullToRefreshRecyclerView(context)
        // Starts with pull-down only; setOnLoadMoreListener widens this to BOTH.
        refreshView.mode = PullToRefreshBase.Mode.PULL_FROM_START
        refreshView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<SwipeMenuRecyclerView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<SwipeMenuRecyclerView>) {
                // With no action set, invoke on null yields null and the elvis branch ends the
                // refresh at once, so the spinner does not hang. A set action returns Unit and
                // must end the refresh itself, for example through refreshData.
                onRefresh?.invoke() ?: refreshView.onRefreshComplete()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<SwipeMenuRecyclerView>) {
                onLoadMore?.invoke() ?: refreshView.onRefreshComplete()
            }
        })
        container.addView(refreshView, FrameLayout.LayoutParams(-1, -1))
        // This inner view is the one the pull-to-refresh widget scrolls, and the base binder sets
        // it up as the list.
        return refreshView.refreshableView
    }

    /** 下拉刷新时执行 */
    fun setOnRefreshAction(action: () -> Unit) {
        onRefresh = action
    }

    fun setItemClickListener(listener: BottomRefreshHelper.OnRefreshListener) {
        onRefresh = { listener.onRefresh() }
    }

    /** 上拉加载下一页时执行 */
    fun setOnLoadMoreListener(action: () -> Unit) {
        onLoadMore = action
        // Touches refreshView, so this throws if called before initView.
        refreshView.mode = PullToRefreshBase.Mode.BOTH
    }

    fun setOnLoadMoreListener(listener: BottomRefreshHelper.OnLoadMoreListener) = setOnLoadMoreListener { listener.onLoadMore() }

    /**
     * Maps the bottom-reached callback onto the pull-up gesture.
     */
    fun setOnLoadMoreListener(listener: BottomRefreshHelper.EventListener) = setOnLoadMoreListener { listener.onComplete() }

    override fun setRefreshEnabled(enabled: Boolean) {
        refreshView.setPullToRefreshEnabled(enabled)
    }

    /** 刷新得到的新数据，结束刷新状态 */
    fun refreshData(datas: MutableList<T>) {
        setData(datas)
        refreshView.onRefreshComplete()
    }

    fun setRefreshList(datas: MutableList<T>) = refreshData(datas)

    override fun appendData(datas: List<T>) {
        super.appendData(datas)
        refreshView.onRefreshComplete()
    }
}
