/*
 * Pages a set of item lists, one four-column RecyclerView grid per page, taking each page's list
 * from sparseArray at the page position. instantiateItem builds the grid, attaches a
 * GridViewAdapter and adds the grid to the container. destroyItem removes that same view, which is
 * also the key object that isViewFromObject compares against. A tap in a grid becomes an index
 * over all pages and is sent as an itemClick callback through the module's current context.
 */
package com.lanvalor.profwang.nativemodule.PWGridView.adapter

import android.content.Context
import android.graphics.Color
import androidx.viewpager.widget.PagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.lanvalor.profwang.nativemodule.PWGridView.data.ItemData
import com.lanvalor.shareLib.BaseContainerModule
import com.lanvalor.shareLib.IRealIndex
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.util.Util
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

class GridViewPagerAdapter(val context: Context, var sparseArray: SparseArray<List<ItemData>>, val uzModule: BaseContainerModule, val uzModuleContext: UZModuleContext, val widgetInfo: UZWidgetInfo): PagerAdapter(), IRealIndex {
    private var mAdapter: GridViewAdapter? = null

    override fun getRealIndex(position: Int): Int {
        return position
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return sparseArray.size()
    }


    override fun instantiateItem(container: ViewGroup, pagePosition: Int): Any {
        val recyclerView = RecyclerView(context)
        recyclerView.setHasFixedSize(true)
        recyclerView.setBackgroundColor(Color.WHITE)
        val mLayoutManager = GridLayoutManager(context, 4)
        recyclerView.layoutManager = mLayoutManager
        // mAdapter is replaced each time a page is built, so it holds the adapter of the most
        // recently instantiated page.
        mAdapter = GridViewAdapter(sparseArray.get(pagePosition), object : RecyclerItemClickListener{
            override fun onItemClick(position: Int) {
                // position across all pages, 8 items per page
                val itemPos = pagePosition.times(8) + position
                // For example, the fourth cell (position 3) on page 2 gives 2 * 8 + 3 = 19.
                Util.callback(uzModule.getCurrentUzContext(uzModuleContext), "itemClick", itemPos, -1)
            }

        }, context, widgetInfo)
        recyclerView.adapter = mAdapter
        container.addView(recyclerView, RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT)
        return recyclerView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all pages
     * are destroyed and rebuilt from sparseArray.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
