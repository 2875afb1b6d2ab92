/*
 * Shows a native list of search results to the web-view host through jsmethod_ calls.
 * jsmethod_open parses the options into a Config, builds one child adapter per group by reflection
 * in getAdapterMap, and inserts a RecyclerView with a SearchItemsContainerAdapter into the current
 * window. Clicks in the child adapters go back to the host as item or footer events through the
 * context that open saved. reloadData, getIndex and getDataByIndex all work on the config and
 * adapter that open created, so until open has run they answer false. close removes only the view.
 */
package com.lanvalor.profwang.nativemodule.PWSearchContentView

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import com.lanvalor.profwang.nativemodule.PWSearchContentView.adapter.SearchItemsContainerAdapter
import com.lanvalor.profwang.nativemodule.PWSearchContentView.data.SearchItemData
import com.lanvalor.shareLib.BaseViewUZModule
import com.lanvalor.shareLib.adapter.HighLightFooterViewAdapter
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.search.ISearchModule
import com.lanvalor.shareLib.util.Util
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

import org.json.JSONException
import org.json.JSONObject

class PWSearchContentView(uzWebView: UZWebView?) : BaseViewUZModule(uzWebView){

    companion object {
        /**
         * Event names sent to the host through Util.callbackGroup, together with the group index
         * and the row position.
         */
        const val EVENT_TYPE_ITEM_CLICK = "itemClick"
        const val EVENT_TYPE_FOOTER_VIEW_CLICK = "footerViewClick"
    }

    /**
     * Created once and reused by later open calls; it is rebuilt only after close sets it back to
     * null.
     */
    private var mContentView : RecyclerView? = null

    // 上次传入的配置
    private var mConfig : Config? = null
    // item点击的回调
    internal var mEventContext: UZModuleContext? = null
    private var mAdapter: SearchItemsContainerAdapter? = null

    fun jsmethod_open(uzContext: UZModuleContext) {
        setBaseConfig(uzContext)
        if (mContentView == null) {
            mContentView = RecyclerView(context)
        }

        (mContentView as RecyclerView).setBackgroundColor(Color.parseColor("#F2F2F2"))

        // The config and the event context must be set before getAdapterMap runs on the next line.
        // getAdapterMap reads mConfig!!.keyWords and passes mEventContext!! to every module, so on
        // a first open either one left null would throw.
        mConfig = Config(uzContext.get())
        mEventContext = uzContext
        val moduleMap = getAdapterMap(mConfig?.itemDatas as MutableList<SearchItemData>)
        mAdapter = SearchItemsContainerAdapter(context, mConfig?.itemDatas as MutableList<SearchItemData>, moduleMap)
        (mContentView as RecyclerView).setLayoutManager(LinearLayoutManager(context))
        (mContentView as RecyclerView).setAdapter(mAdapter)

        // The size and margins come from the base class's w, h, x and y values, which are read
        // after setBaseConfig has been called with this context.
        val W = w
        val H = h
        val relativeLayout = RelativeLayout.LayoutParams(W, H)

        relativeLayout.leftMargin = x
        relativeLayout.topMargin = y
        insertViewToCurWindow(mContentView, relativeLayout, fixedOn, true)
        // Reports a "show" event to the caller with -1 for both indexes, since no row is involved.
        Util.callback(uzContext, "show", -1, -1)
    }

    /// 根据 group 项，生成对应的 Adapter
    private fun getAdapterMap(itemDatas: MutableList<SearchItemData>): HashMap<String, RecyclerView.Adapter<RecyclerView.ViewHolder>> {
        // Keys join the module name and the group's position. For example, groups [A, B, A] give
        // "A0", "B1" and "A2", so a module used twice gets two separate adapters. groupIndex goes
        // up for every group, even one whose class is missing or gives no adapter, so groupIndx
        // always matches the group's place in the list.
        var moduleMap = HashMap<String, RecyclerView.Adapter<RecyclerView.ViewHolder>>()
        var groupIndex = 0
        itemDatas.forEach { searchItemData ->
            val moduleName = searchItemData.moduleName
            searchItemData.groupIndx = groupIndex
            try{
                val classFullName = getClassNameFromModule(moduleName)
                val clazz = Class.forName(classFullName)
                // The module is built through a public constructor that takes a UZWebView, and it
                // receives this module's web view.
                var module = clazz.getConstructor(UZWebView::class.java).newInstance(mWebView)
                if (module is ISearchModule) {
                    if (moduleName != null && moduleName.isNotEmpty()) {
                        var adapter = (module as ISearchModule).getSearchAdapter(mEventContext!!,
                                searchItemData.moduleStyle!!,
                                searchItemData.groupDatas,
                                object : RecyclerItemClickListener {
                                    // When the group shows a footer, the footer is the row just
                                    // past the data. For example, with 3 items, position 3 is
                                    // reported as footerViewClick and positions 0 to 2 as
                                    // itemClick.
                                    override fun onItemClick(position: Int) {
                                        if (mEventContext != null) {
                                            if (searchItemData.showFooterView &&
                                                    position == searchItemData.groupDatas.length()) {
                                                Util.callbackGroup(mEventContext!!,
                                                        EVENT_TYPE_FOOTER_VIEW_CLICK,
                                                        searchItemData.groupIndx,
                                                        position)
                                            } else {
                                                Util.callbackGroup(mEventContext!!,
                                                        EVENT_TYPE_ITEM_CLICK,
                                                        searchItemData.groupIndx,
                                                        position)
                                            }
                                        }
                                    }
                                },
                                mConfig!!.keyWords,
                                if (mConfig!!.footerView != null) {
                                    mConfig!!.footerView!!.title
                                } else {
                                    null
                                })
                        if (adapter != null) {
                            if (adapter is HighLightFooterViewAdapter) {
                                adapter.mSearchFooterView = searchItemData.showFooterView
                            }
                            // Groups with no module name, a module that does not implement
                            // ISearchModule, or a null adapter get no entry under their key.
                            moduleMap.put(moduleName + groupIndex , adapter)
                        }
                    }
                } else {
                    Log.i("PWSearchContentView", "${moduleName} ISearchModule not implement")
                }
            } catch (e : ClassNotFoundException) {
                Log.i("PWSearchContentView", "${moduleName} not found")
            }
            groupIndex++
        }

        return moduleMap
    }

    /**
     * Re-parses the new options into the existing Config, which keeps the footer title from open.
     * It rebuilds every group adapter and gives them to the same container adapter, then resets
     * the adapter, refreshes and scrolls to the top. After close, the data is still replaced but
     * the view steps are skipped because the view is null.
     */
    fun jsmethod_reloadData(uzContext: UZModuleContext) {
        if (mAdapter != null) {
            mConfig?.initData(uzContext.get())
            mAdapter?.setData(mConfig!!.itemDatas, getAdapterMap(mConfig?.itemDatas as MutableList<SearchItemData>))
            mContentView?.let {
                it.adapter = mAdapter
                mAdapter?.notifyDataSetChanged()
                // 滚动到顶部
                it.scrollToPosition(0)
            }
        } else {
            callback(uzContext, false)
        }
    }

    /**
     * 取出对应 key-value， index 的 item 数据
     */
    fun jsmethod_getIndex(uzContext: UZModuleContext) {
        // Looks for items in one group whose string value at key equals value. Each match produces
        // its own success call with indexInGroup and data, so two matches give two answers. When
        // nothing matches, an empty object is returned. A missing data list or a group index out
        // of range returns with no callback at all.
        val key = uzContext.optString("key")
        val value = uzContext.optString("value")
        val groupIndex = uzContext.optInt("groupIndex")
        if (mAdapter == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            callback(uzContext, false)
            return
        }

        val datas = mAdapter?.mDatas
        if (datas == null) {
            return
        }

        val groupData = datas.getOrNull(groupIndex)
        if (groupData == null) {
            return
        }

        val groupDatas = groupData.groupDatas
        var contain = false
        for (i in 0 until groupDatas.length()) {
            val itemData = groupDatas.optJSONObject(i)
            if (itemData != null && value == itemData.optString(key)) {
                val ret = JSONObject()
                try {
                    ret.put("indexInGroup", i)
                    ret.put("data", itemData)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                contain = true
                uzContext.success(ret, false)
            }
        }

        if (!contain) {
            val ret = JSONObject()
            uzContext.success(ret, false)
        }
    }

    /**
     * 根据 group 序列和 indexInGroup 取出对应的 item
     */
    fun jsmethod_getDataByIndex(uzContext: UZModuleContext) {
        // Both indexes are checked against the adapter's current data before reading. For example,
        // in a group of 4 items, indexInGroup 4 answers false.
        if (mAdapter == null){
            callback(uzContext, false)
            return
        }
        val datas = mAdapter?.mDatas
        if (datas == null) {
            callback(uzContext, false)
            return
        }
        val groupIndex = uzContext.optInt("groupIndex")
        val indexInGroup = uzContext.optInt("indexInGroup")
        if (groupIndex < 0 ||
                groupIndex >= datas.size) {
            callback(uzContext, false)
            return
        }
        val groupData = datas[groupIndex]
        if (indexInGroup < 0 ||
                indexInGroup >= groupData.groupDatas.length()) {
            callback(uzContext, false)
            return
        }

        val itemData = groupData.groupDatas.optJSONObject(indexInGroup)
        val ret = JSONObject()
        try {
            ret.put("data", itemData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        uzContext.success(ret, false)
    }

    /**
     * 显示
     */
    fun jsmethod_show(uzContext: UZModuleContext) {
        mContentView?.setVisibility(View.VISIBLE)
    }

    /**
     * 隐藏
     */
    fun jsmethod_hide(uzContext: UZModuleContext) {
        // GONE also takes the list out of layout; jsmethod_show brings it back as long as close
        // has not run.
        mContentView?.setVisibility(View.GONE)
    }

    /**
     * 关闭
     */
    fun jsmethod_close(ctx : UZModuleContext) {
        // Only the view is dropped. mConfig and mAdapter stay, so the next open builds a new
        // RecyclerView, and reloadData still works on the data in between.
        removeViewFromCurWindow(mContentView)
        mContentView = null
    }

    /**
     * The name is used as both the package segment and the class name. For example, "Foo" becomes
     * com.lanvalor.profwang.nativemodule.Foo.Foo.
     */
    private fun getClassNameFromModule(name : String?) : String{
        return "com.lanvalor.profwang.nativemodule.${name}.${name}"
    }
}
