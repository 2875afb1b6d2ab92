/*
 * Shows grouped activity items in a refreshable RecyclerView and handles list calls from the
 * script side through its jsmethod_ handlers. initView must run first: it parses the open
 * parameters into a Config, builds an ActivitysRecyclerAdapter over Config's group list and
 * attaches it. The append, reload and lookup handlers check that this adapter exists and report
 * failure through callback if it does not. Appending merges new groups into the adapter's data,
 * while reloading replaces that data. getSearchAdapter builds a separate search adapter from raw
 * item JSON.
 */
package com.lanvalor.profwang.nativemodule.PWActivityView

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.lanvalor.profwang.nativemodule.PWActivityView.adapter.ActivitysRecyclerAdapter
import com.lanvalor.profwang.nativemodule.PWActivityView.adapter.ActivitysSearchAdapter
import com.lanvalor.profwang.nativemodule.PWActivityView.data.GroupData
import com.lanvalor.profwang.nativemodule.PWActivityView.data.ItemData
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.search.ISearchModule
import com.lanvalor.shareLib.util.Util
import com.lanvalor.shareLib.view.PWRefreshableListView
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PWActivityView(webView: UZWebView?) : PWRefreshableListView(webView), ISearchModule {

    private lateinit var mConfig: Config
    private lateinit var mAdapter: ActivitysRecyclerAdapter


    companion object {
        const val ITEM_CLICK = "itemClick"
    }

    /**
     * Wraps the item array under "groupDatas" so GroupData parses it as one group, then passes
     * that group's item list to the search adapter. Any JSONException returns null.
     */
    override fun getSearchAdapter(uzModuleContext: UZModuleContext, style: JSONObject, moduleItemData: JSONArray, recyclerItemClickListener: RecyclerItemClickListener, regexs: List<String>, footerViewTitle: String?): RecyclerView.Adapter<RecyclerView.ViewHolder>? {
        try {
            val json = JSONObject()
            json.put("groupDatas", moduleItemData)
            val groupData = GroupData(json)
            val listData = groupData.groupDatas

            return ActivitysSearchAdapter(uzModuleContext.context, widgetInfo, listData, recyclerItemClickListener, regexs, footerViewTitle)
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
    }

    override fun jsmethod_open(uzModuleContext: UZModuleContext) {
        super.jsmethod_open(uzModuleContext)
    }

    override fun initView(uzModuleContext: UZModuleContext, json: JSONObject?, context: Context) {
        super.initView(uzModuleContext, json, context)
        // json!! makes a null open parameter throw here. Config.datas is passed to the adapter as
        // its group data.
        mConfig = Config(json!!)
        mAdapter = ActivitysRecyclerAdapter(context, widgetInfo, mConfig.datas, object : ActivitysRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(groupIndex: Int, indexInGroup: Int) {
                // Sends each tap to the script as an itemClick event carrying both the group index
                // and the index within the group.
                Util.callbackGroup(uzModuleContext, ITEM_CLICK, groupIndex, indexInGroup)
            }
        })

        // setHasFixedSize tells the RecyclerView that adapter content changes do not change its
        // own size.
        mRefreshListView!!.refreshableView.adapter = mAdapter
        mRefreshListView!!.refreshableView.setHasFixedSize(true)
        mRefreshListView!!.setBackgroundColor(Color.parseColor("#F2F2F2"))

    }

    /**
     * Returns the raw itemObj of one item under "data". An adapter that does not exist yet, or
     * either index out of range, answers callback(false) instead. For example, with two groups,
     * groupIndex 1 passes the first check, but indexInGroup 3 in a group of three items fails the
     * second.
     */
    override fun jsmethod_getDataByIndex(uzContext: UZModuleContext) {
        var isError = false
        if (!::mAdapter.isInitialized || mAdapter.mGroupDatas == null) {
            isError = true
        } else {
            val groupIndex = uzContext.optInt("groupIndex")
            val indexInGroup = uzContext.optInt("indexInGroup")

            if (groupIndex < 0 || groupIndex >= mAdapter.mGroupDatas.size) {
                isError = true
            } else {

                val group = mAdapter.mGroupDatas[groupIndex] as GroupData
                if (indexInGroup < 0 || indexInGroup >= group.groupDatas.size) {
                    isError = true
                } else {

                    val item = group.groupDatas[indexInGroup] as ItemData

                    val ret = JSONObject()
                    try {
                        ret.put("data", item.itemObj)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    uzContext.success(ret, false)
                }
            }
        }

        if (isError) {
            callback(uzContext, false)
        }

    }

    override fun jsmethod_setRefreshHeader(uzContext: UZModuleContext) {
        super.jsmethod_setRefreshHeader(uzContext)
    }

    override fun jsmethod_setRefreshFooter(uzContext: UZModuleContext) {
        super.jsmethod_setRefreshFooter(uzContext)
    }

    /**
     * Only changes visibility, so the view stays attached and keeps its data.
     */
    override fun jsmethod_hide(uzContext: UZModuleContext) {
        if (mRefreshListView != null) {
            mRefreshListView!!.visibility = View.GONE
        }
    }

    override fun jsmethod_show(uzContext: UZModuleContext) {
        if (mRefreshListView != null) {
            mRefreshListView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Detaching the view and clearing the reference makes later hide, show and stopRefresh calls
     * do nothing.
     */
    override fun jsmethod_close(moduleContext: UZModuleContext) {
        removeViewFromCurWindow(mRefreshListView as View?)
        mRefreshListView = null
    }

    override fun jsmethod_stopRefresh(uzModuleContext: UZModuleContext) {
        if (mRefreshListView != null) {
            mRefreshListView!!.onRefreshComplete()
        }
    }

    /**
     * Folds each incoming group into the adapter data. If the itemObj's groupIndex is below the
     * current group count, the group's items are appended to that existing group; otherwise the
     * whole group is added at the end. With two groups, groupIndex 1 extends the second group and
     * groupIndex 5 becomes a third group.
     */
    override fun jsmethod_appendData(uzContext: UZModuleContext) {

        var isError = false
        if (!::mAdapter.isInitialized) {
            isError = true
        } else {

            if (mRefreshListView != null) {
                mRefreshListView!!.onRefreshComplete()
            }

            if (!uzContext.isNull("datas")) {
                val arr = uzContext.optJSONArray("datas")

                for (index in 0 until arr.length()) {
                    val jsonObject = arr.optJSONObject(index)
                    val groupData = GroupData(jsonObject)

                    val groupIndex = groupData.itemObj.optInt("groupIndex")

                    // Merge into an existing group, or append as a new group
                    if (groupIndex < mAdapter.mGroupDatas.size) {
                        (mAdapter.mGroupDatas.get(groupIndex) as GroupData).groupDatas.addAll(groupData.groupDatas)
                    } else {
                        (mAdapter.mGroupDatas as MutableList<GroupData>).add(groupData)
                    }

                }

                // Runs once after all merges, in the same order as in reloadData.
                mAdapter.resetCount()
                mAdapter.notifyDataSetChanged()
            }


            val listView = mRefreshListView?.refreshableView

            // Scrolls one position past the first visible item only if that position exists. For
            // example, a first visible item of 4 with itemCount 10 scrolls to 5.
            val firstVisibleItemPosition = mLayoutManager!!.findFirstVisibleItemPosition()
            if (firstVisibleItemPosition + 1 < mAdapter.itemCount) {
                listView?.scrollToPosition(firstVisibleItemPosition + 1)
            }
        }

        // Success is reported whenever the adapter exists, even if no "datas" were supplied.
        if (isError) {
            callback(uzContext, false)
        } else {
            callback(uzContext, true)
        }
    }

    override fun jsmethod_reloadData(uzContext: UZModuleContext) {
        reloadData(uzContext.get(), uzContext)
    }

    /**
     * Replaces all adapter groups with the parsed "datas" array. A missing or null "datas", or no
     * adapter yet, reports callback(false). Unlike appendData, it neither stops refreshing nor
     * scrolls.
     */
    private fun reloadData(jsonObject: JSONObject?, uzModuleContext: UZModuleContext) {

        var isError = false

        if (!::mAdapter.isInitialized) {
            isError = true
        } else {
            if (!jsonObject!!.isNull("datas")) {
                val arr = jsonObject.optJSONArray("datas")
                val infos: MutableList<GroupData> = mutableListOf()

                for (index in 0 until arr.length()) {
                    val jsonobj = arr.optJSONObject(index)
                    val groupData = GroupData(jsonobj)
                    infos.add(groupData)
                }

                mAdapter.setData(infos)
                mAdapter.resetCount()
                mAdapter.notifyDataSetChanged()
                callback(uzModuleContext, true)
            } else {
                isError = true
            }
        }

        if (isError) {
            callback(uzModuleContext, false)
        }
    }


}
