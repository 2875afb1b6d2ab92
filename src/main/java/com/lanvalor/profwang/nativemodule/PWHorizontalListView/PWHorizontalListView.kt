/*
 * Shows a horizontally scrolling list of image-and-title items, either as a view inserted into the
 * current window or as a child of a container frame. Both jsmethod_open and config go through
 * initView. It parses the items into mConfig, inflates the layout and wires a
 * HorizontalListViewAdapter that sends taps as itemClick callbacks. openModule later refills that
 * same adapter, so initView must have run first, or the lateinit fields throw.
 */
package com.lanvalor.profwang.nativemodule.PWHorizontalListView

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.lanvalor.profwang.nativemodule.PWHorizontalListView.adapter.HorizontalListViewAdapter
import com.lanvalor.shareLib.BaseContainerModule
import com.lanvalor.shareLib.container.IContainerModule
import com.lanvalor.shareLib.container.ModuleItemStyle
import com.lanvalor.shareLib.util.Util
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

import org.json.JSONObject

class PWHorizontalListView(webView: UZWebView?) : BaseContainerModule(webView), IContainerModule
{
    companion object {
        const val EVENT_TYPE_ITEM_CLICK = "itemClick"
    }

    private lateinit  var mAdapter: HorizontalListViewAdapter
    private lateinit  var mConfig: Config
    private lateinit  var mContentView: View

    fun jsmethod_open(uzModuleContext: UZModuleContext) {
        setBaseConfig(uzModuleContext)
        initView(uzModuleContext, uzModuleContext.get(), context)
        val params: RelativeLayout.LayoutParams =  RelativeLayout.LayoutParams(w, h)
        params.setMargins(x, y, 0, 0)
        insertViewToCurWindow(mContentView, params, fixedOn, true)
        Util.callback(uzModuleContext, "show", -1, -1)
    }

    private fun initView(uzModuleContext: UZModuleContext, json: JSONObject?, context: Context) {
        // A null json throws NullPointerException here, before any view is built.
        mConfig = Config(json ?: throw NullPointerException())
        // Inflated with no parent, so whoever inserts the view supplies its layout params.
        mContentView = LayoutInflater.from(context).inflate(R.layout.pw_horizontal_list_layout, null)
        val listView = mContentView.findViewById(R.id.pw_horizontal_listview_rlv) as RecyclerView
        listView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        mAdapter = HorizontalListViewAdapter(context, mConfig.datas, widgetInfo, object : HorizontalListViewAdapter.OnItemClick{
            override fun onItemClick(position: Int) {
                Util.callback(getCurrentUzContext(uzModuleContext), EVENT_TYPE_ITEM_CLICK, position, -1)
            }
        })
        listView.adapter = mAdapter
    }






    override fun config(uzModuleContext: UZModuleContext, context: Context, style: ModuleItemStyle?, viewGroup: FrameLayout) {
        // The JSON built here has only a style key, so Config finds no datas array and the list
        // starts empty until openModule fills it.
        initView(uzModuleContext, JSONObject().put("style", style?.moduleStyle), context)

        // A null style throws here. Past this point style is non-null, so its x and y are read
        // directly as margins.
        val frameLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, style?.height ?: throw NullPointerException())
        frameLayoutParams.topMargin = style.y
        frameLayoutParams.leftMargin = style.x
        viewGroup.addView(mContentView, frameLayoutParams)
    }

    override fun openModule(uzModuleContext: UZModuleContext, json: JSONObject?) {
        setCurrentUzContext(uzModuleContext)
        mConfig.initData(json)
        // initData built a new list object, so the adapter must be pointed at it before it is
        // notified.
        mAdapter.mDatas = mConfig.datas
        mAdapter.notifyDataSetChanged()
    }
}
