/*
 * Binds a refreshable recycler list of calendar issue items, with group headers pinned by a sticky
 * decoration and the caller's scroll and touch listeners attached to the list. initView casts the
 * adapter to IssueCalendarAdapter, and the first header the decoration reports sets the refresh
 * view's top offset. Tapping an item fetches its issue detail behind a loading dialog that can be
 * backed out of. On code 200 it opens the detail screen and copies any changed status back into
 * the list item before redrawing; any other code shows a toast.
 */
package prof.wang.views

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.wangjiao.prof.wang.R
import prof.wang.activity.IssueDetailActivity
import prof.wang.adapter.IssueCalendarAdapter
import prof.wang.api.PWHttpEngine
import prof.wang.adapter2.BaseHeaderFooterAdapter as BaseHeaderFooterViewAdapter
import prof.wang.core.base.data.BaseData
import prof.wang.e.o.request.HttpEngine
import prof.wang.e.o.request.StateCallback as RequestCall
import prof.wang.utils.DialogUtil.DialogHelper
import prof.wang.core.views.IntListener
import prof.wang.data.CalendarIssueItemData
import prof.wang.data.IssueDetailData

class IssueCalendarBinder(context: Context,
                          val listener: RecyclerView.OnScrollListener,
                          val touchListener: View.OnTouchListener,
                          private val changeEmptyView: ((View) -> Unit)? = null
) :
    BaseRefreshRecycleViewListBinder<CalendarIssueItemData>(context) {

    private val LOG_TAG = IssueCalendarBinder::class.java.simpleName

    // The refresh view's top offset is taken only once, from the first header handed over
    private var initOffset = false

    override fun initView(viewGroup: FrameLayout) {
        super.initView(viewGroup)
        viewGroup.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite))
        mHeadersDecor = object : StickyRecyclerHeadersDecoration(adapter as IssueCalendarAdapter) {
            override fun onStateOfHeadView(flag: Boolean, view: View) {
                if (!initOffset) {
                    // Uses the header's measured height as the offset, e.g. a header 40 px tall
                    // gives a top offset of 40.
                    val offset = view.height
                    refreshView.setTopOffset(offset)
                    initOffset = true
                }
            }
        }
        // The non-null assertion throws if the base class has not created the recycler view by
        // this point.
        recyclerView!!.addItemDecoration(mHeadersDecor!!)
        recyclerView?.addOnScrollListener(listener)
        recyclerView?.setOnTouchListener(touchListener)
    }

    /**
     * Positions at or past the loaded item count are ignored, e.g. position 5 with 5 items returns
     * without scrolling.
     */
    fun recycleScrollToPosition(position: Int) {
        val adapterSize = adapter?.mDatas?.size ?: 0
        if(position >= adapterSize) {
            return
        }
        recyclerView?.scrollToPosition(position)
        (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    }

    override fun onInitAdapter(): BaseHeaderFooterViewAdapter<CalendarIssueItemData> {
        val data = arrayListOf<CalendarIssueItemData>()
        val adapter = IssueCalendarAdapter(data, context, object : IntListener {
            // Items without issue data do nothing when tapped.
            override fun onChanged(position: Int) {
                val item = getItem(position)
                val issueData = item.issueItemData
                if (issueData != null) {
                    // Declared before the dialog so the dialog's back handler can reach the
                    // request assigned on the next statement.
                    var request: RequestCall? = null
                    // Backing out of the loading dialog cancels the pending request
                    val dialog = DialogHelper.createDialogCancelByBack(context, { request?.onStart() })
                    request = PWHttpEngine.INSTANCE.getIssueDetail(issueData.id).executeAsync(object : HttpEngine.DataListener<BaseData> {
                        override fun onData(state: Int, data: BaseData) {
                            val result = data as IssueDetailData
                            // The dialog is dismissed before either branch, so it closes on
                            // success and on error.
                            dialog.dismissDialog(false)
                            if(result.code == 200){
                                val intent = Intent(context, IssueDetailActivity::class.java)
                                intent.putExtra("issue_data", result.issueItemData)
                                context.startActivity(intent)
                                // Writes the fresh status into the list's own item so its row
                                // shows it without a reload; the list is redrawn only when the
                                // status differs.
                                if(result.issueItemData.status != issueData.status){
                                    issueData.status = result.issueItemData.status
                                    this@IssueCalendarBinder.adapter?.notifyDataSetChanged()
                                }
                            }else{
                                DialogHelper.showToast(result.errorMsg)
                            }
                        }
                    }, IssueDetailData::class, -1)
                }
            }
        })
        return adapter
    }

    override fun onInitEmptyView(): View {
        // Lets the caller adjust the base empty view before it is used.
        val view = super.onInitEmptyView()
        changeEmptyView?.invoke(view)
        return view
    }
}
