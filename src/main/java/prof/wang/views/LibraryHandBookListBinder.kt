/*
 * Binds a plain recycler list of handbook entries, optionally with sticky group headers, and wires
 * an alphabetical index bar to it. withHeader is read in both initView and onInitAdapter, so a
 * change made after those calls does not affect the decoration or the adapter. setIndexBar builds
 * a map from each initial letter to its first position among the items loaded at that moment. When
 * a letter is chosen, it moves the list to that position and shows the letter in an indicator
 * while the bar is touched. Tapping an item records a document event and opens the handbook
 * article in the web view screen.
 */
package prof.wang.views

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lwkandroid.widget.indexbar.IndexBar
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.wangjiao.prof.wang.R
import prof.wang.AppConfig
import prof.wang.activity.PWWebViewActivity
import prof.wang.adapter.LibraryHandBookListAdapter
import prof.wang.analytics.DocumentEvent
import prof.wang.adapter2.BaseHeaderFooterAdapter as BaseHeaderFooterViewAdapter
import prof.wang.logging.Logger
import prof.wang.core.views.IntListener
import prof.wang.data.LibraryHandBookItemData
import prof.wang.util.ViewUtils

class LibraryHandBookListBinder(context: Context,
                                private val changeEmptyView: ((View) -> Unit)? = null) :
    BaseRecycleViewListBinder<LibraryHandBookItemData>(context) {

    private val LOG_TAG = LibraryHandBookListBinder::class.java.simpleName

    /**
     * Decides both whether initView adds the sticky decoration and whether the adapter is told to
     * draw group headers.
     */
    var withHeader: Boolean = true

    override fun initView(viewGroup: FrameLayout) {
        super.initView(viewGroup)
        viewGroup.setBackgroundResource(R.color.core_white)
        if (withHeader) {
            // Headers are pinned with no extra handling of the reported header state.
            mHeadersDecor = object : StickyRecyclerHeadersDecoration(adapter as LibraryHandBookListAdapter) {
                override fun onStateOfHeadView(flag: Boolean, view: View) {
                }
            }
            recyclerView!!.addItemDecoration(mHeadersDecor!!)
        }
    }

    /**
     * Call this once items are loaded: the letter map is a snapshot of positions, so items added
     * or reordered later are not reflected in it.
     */
    fun setIndexBar(indexView: IndexBar, inditorView: TextView) {
        indexView.visibility = View.VISIBLE
        // Holds the adapter's item list, which the scroll listener below also indexes.
        val adapter = this.adapter!!.mDatas
        var pos = 0
        // First position of each upper-cased initial letter
        val map = hashMapOf<CharSequence, Int>()
        // Example: items with initials a, A, b give the map {A=0, B=2}, because upper-casing
        // merges cases and only the first position of each letter is kept.
        for (data in adapter) {
            val char = data.firstChar.uppercase()
            if (!map.containsKey(char)) {
                map[char] = pos
            }
            pos++
        }
        indexView.setOnIndexLetterChangedListener(object: IndexBar.OnIndexLetterChangedListener {
            override fun onLetterChanged(
                selectedItem: CharSequence,
                position: Int,
                y: Float) {
                inditorView.text = selectedItem
                // A letter with no entry still shows in the indicator but leaves the list where it
                // is.
                val p = map[selectedItem]
                Logger.debug(LOG_TAG, "p:$p")
                if(p != null) {
                    if(recyclerView?.layoutManager is LinearLayoutManager) {
                        val linearLayoutManager = recyclerView?.layoutManager as LinearLayoutManager
                        val first = linearLayoutManager.findFirstVisibleItemPosition()
                        val last = linearLayoutManager.findLastVisibleItemPosition()
                        // A target at or above the first visible row, or below the last, is jumped
                        // to directly; a target already on screen is scrolled to by its distance
                        // from the top.
                        when {
                            p <= first -> recyclerView!!.scrollToPosition(p)
                            p <= last -> {
                                val viewGroup: ViewGroup = recyclerView!!
                                // The child index is the offset from the first visible position,
                                // e.g. first 10 and target 13 gives child 3.
                                val v = viewGroup.getChildAt(p - first)
                                val top = v.top
                                // Subtracting 22 dp leaves the target row that far below the top
                                // edge instead of flush with it.
                                val off = ViewUtils.dp2px(context, 22f)
                                recyclerView!!.scrollBy(0, top - off)
                            }
                            else -> recyclerView!!.scrollToPosition(p)
                        }
                    }
                }
            }

            override fun onTouched(canTouch: Boolean) {
                // The indicator is shown only while the bar reports it is being touched.
                if(canTouch) {
                    inditorView.visibility = View.VISIBLE
                } else {
                    inditorView.visibility = View.GONE
                }
            }
        })
        // Holds the initial of the first visible item, updated as the list scrolls.
        var preStr = ""
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if(recyclerView.layoutManager is LinearLayoutManager) {
                    val pos = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // Guards the index below against an empty list or no laid-out item.
                    if(pos >= 0 && adapter.size > 0) {
                        val char = adapter[pos].firstChar
                        if(preStr != char) {
                            preStr = char
                        }
                    }
                }
            }
        })
    }

    override fun onInitAdapter(): BaseHeaderFooterViewAdapter<LibraryHandBookItemData> {
        val data = arrayListOf<LibraryHandBookItemData>()
        val adapter = LibraryHandBookListAdapter(data, context, object : IntListener {
            override fun onChanged(position: Int) {
                // The analytics event is started and ended at once, around setting the item's
                // title and handbook name.
                val item = getItem(position)
                val event = DocumentEvent()
                event.startEvent()
                event.setTitle(item.title)
                event.setTopic(item.handbookName)
                event.endEvent()
                // The article's id, title, summary and handbook name are passed as extras; the
                // other extras are fixed values for this list.
                val intent = Intent(context, PWWebViewActivity::class.java)
                intent.putExtra("url", AppConfig.getHandBookUrl(item.articleId))
                intent.putExtra("title", item.title)
                intent.putExtra("params_id", item.articleId)
                intent.putExtra("params_title", item.title)
                intent.putExtra("params_summary", item.summary)
                intent.putExtra("params_topic", item.handbookName)
                intent.putExtra("enable_func_menu", 2)
                intent.putExtra("collection_type", "handbook")
                intent.putExtra("load_type", 0)
                context.startActivity(intent)
            }
        })
        // Keeps the adapter's header flag in step with whether initView adds the sticky
        // decoration.
        adapter.withGroupHeader = withHeader
        return adapter
    }

    override fun onInitEmptyView(): View {
        // Lets the caller adjust the base empty view before it is used.
        val view = super.onInitEmptyView()
        changeEmptyView?.invoke(view)
        return view
    }
}
