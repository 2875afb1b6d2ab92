/*
 * Adds alphabetical grouping to a member list: initView attaches a sticky-header decoration fed by
 * the adapter, and setIndexBar ties a side letter bar to the list. setIndexBar maps each uppercase
 * first character to the first adapter position that has it. When a letter is picked it scrolls to
 * that position, and it shows the indicator only while the bar is touched. The map is built from
 * the data present at the call, and IndexScrollListener keeps the first visible item's firstChar
 * in a reference that setIndexBar creates.
 */
package prof.wang.views

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lwkandroid.widget.indexbar.IndexBar
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import kotlin.jvm.internal.Ref

import prof.wang.data.TeamMemberData
import prof.wang.util.ViewUtils

/**
 * 描述：分组成员显示
 */

abstract class TeamMemberGroupBinder(context: Context)  : BaseRecycleViewListBinder<TeamMemberData>(context)  {

    override fun initView(viewGroup: FrameLayout) {
        super.initView(viewGroup)
        // The adapter set up by super.initView must implement StickyRecyclerHeadersAdapter,
        // otherwise this cast throws.
        val contentAdapter = adapter as StickyRecyclerHeadersAdapter<*>
        mHeadersDecor = object : StickyRecyclerHeadersDecoration(contentAdapter) {
            // Header state changes are ignored by overriding this callback with an empty body.
            override fun onStateOfHeadView(firstVisibleItemPos: Boolean, view: View) {}
        }
        recyclerView!!.addItemDecoration(mHeadersDecor!!)
    }

    fun setIndexBar(indexView: IndexBar, indicatorView: TextView) {
        indexView.visibility = View.VISIBLE
        val list = adapter!!.getMDatas()
        val map: HashMap<String, Int> = HashMap()
        // Only the first position of each letter is kept, so firstChar values a, A, b give A to 0
        // and B to 2. When the adapter reports getMUserHeader as true, every position shifts by
        // one for the header row, giving A to 1 and B to 3.
        list.forEachIndexed { index, _ ->
            val indexString = list[index].firstChar!!.uppercase()
            if (!map.containsKey(indexString)) {
                map[indexString] =
                    if (adapter != null && adapter!!.getMUserHeader()) index + 1 else index
            }
        }
        indexView.setOnIndexLetterChangedListener(object : IndexBar.OnIndexLetterChangedListener {
            override fun onLetterChanged(letter: CharSequence?, position: Int, y: Float) {
                indicatorView.text = letter
                val integer = map[letter]
                integer?.let { p ->
                    recyclerView?.let {
                        val layoutManager = it.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            val firstItem = layoutManager.findFirstVisibleItemPosition()
                            val lastItem = layoutManager.findLastVisibleItemPosition()
                            // A target at or above the first visible row, or below the last one,
                            // is reached with scrollToPosition. An on-screen target is scrolled by
                            // its child's top minus 22dp: with firstItem 5, p 8, child 3 at top
                            // 300px and density 3, that is 300 minus 66, so 234px.
                            if (p <= firstItem) {
                                recyclerView!!.scrollToPosition(p)
                            } else if (p <= lastItem) {
                                val n = p - firstItem
                                val childAt = recyclerView!!.getChildAt(n)
                                val top = childAt.top
                                recyclerView!!.scrollBy(
                                    0, top - ViewUtils.dp2px(
                                        context, 22f
                                    )
                                )
                            } else recyclerView!!.scrollToPosition(p)
                        }
                    }
                }
            }

            override fun onTouched(touched: Boolean) {
                indicatorView.visibility = if (touched) View.VISIBLE else View.GONE
            }
        })
        // The reference starts as an empty string and is handed to the listener, which overwrites
        // it when the leading letter changes.
        val lastChar = Ref.ObjectRef<String?>()
        lastChar.element = ""
        recyclerView!!.addOnScrollListener(IndexScrollListener(list, lastChar))
    }

    class IndexScrollListener(private val list: MutableList<TeamMemberData>, private val lastChar: Ref.ObjectRef<String?>) : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager)
                    .findFirstVisibleItemPosition()
                // Position 0 and positions past the end of the list are skipped, so the index
                // stays within list bounds.
                if (list.size > 0 && firstVisibleItem > 0 && firstVisibleItem < list.size) {
                    val name = list[firstVisibleItem].firstChar
                    if (lastChar.element != name) {
                        lastChar.element = name
                    }
                }
            }
        }
    }
}
