/*
 * Exposes a refreshable list to script calls, built from a Config parsed when the view opens and
 * backed by a MonitorListAdapter whose mDatas list is the state every data method reads or edits.
 * Until initView sets mAdapter, each data method reports false through callback. Edit methods
 * check the index against mDatas, change the list in place, call notifyDataSetChanged and then
 * report the result. Lookups return an item's stored itemObj JSON through success, and the
 * lifecycle overrides at the end only forward to PWRefreshableListView.
 */
package com.lanvalor.profwang.nativemodule.PWMonitorList

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import com.lanvalor.profwang.nativemodule.PWMonitorList.adapter.MonitorListAdapter
import com.lanvalor.profwang.nativemodule.PWMonitorList.data.ItemData
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.util.Util
import com.lanvalor.shareLib.view.PWRefreshableListView
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import org.json.JSONException
import org.json.JSONObject

class PWMonitorList(webview:UZWebView):PWRefreshableListView(webview){
    /**
     * Set in initView just before mAdapter, so the mAdapter null checks in the other methods also
     * keep this lateinit field from being read unset.
     */
    private lateinit var mConfig: Config
    private var mAdapter: MonitorListAdapter? = null

    companion object {
        const val EVENT_ITEM_CLICK = "itemClick"
    }

    override fun jsmethod_open(uzContext: UZModuleContext) {
        super.jsmethod_open(uzContext)
    }

    override fun initView(uzModuleContext: UZModuleContext, json: JSONObject?, context: Context) {
        super.initView(uzModuleContext, json, context)
        // Throws if the open call carried no JSON, because Config needs a non-null object.
        mConfig = Config(json!!)
        val datas = mConfig.datas
        val widgetInfo = widgetInfo
        // On a tap, passes the row position and -1 to Util.callback under the itemClick event
        // name.
        val itemClickListener = RecyclerItemClickListener { position ->
            Util.callback(uzModuleContext, EVENT_ITEM_CLICK, position, -1)
        }
        val adapter = MonitorListAdapter(context, datas, widgetInfo, itemClickListener)
        mAdapter = adapter
        // The size is not fixed because rows are inserted, appended and removed at runtime.
        mRefreshListView!!.getRefreshableView().setHasFixedSize(false)
        mRefreshListView!!.getRefreshableView().setAdapter(adapter)
        // backgroundColor comes from the parent class, and Color.parseColor throws on a string it
        // cannot parse.
        mRefreshListView!!.setBackgroundColor(Color.parseColor(backgroundColor))
    }

    /**
     * 更新单个cell
     */
    override fun jsmethod_updateItem(uzContext: UZModuleContext) {
        // optInt gives 0 when index is absent, so a call without an index replaces the first row.
        // With three rows, index 3 is rejected.
        val index = uzContext.optInt("index")
        if (mAdapter == null) {
            callback(uzContext, false)
        } else if (index < 0 || index >= mAdapter!!.mDatas.size) {
            callback(uzContext, false)
        } else {
            // The new item replaces the old one entirely. Its fields are not merged.
            if (!uzContext.isNull("data")) {
                val dataObj = uzContext.optJSONObject("data")
                val data = ItemData(dataObj)
                mAdapter!!.mDatas.set(index, data)
                mAdapter!!.notifyDataSetChanged()
                callback(uzContext, true)
            } else {
                callback(uzContext, false)
            }
        }
    }

    /**
     * 删除单个cell
     */
    override fun jsmethod_deleteItem(uzContext: UZModuleContext) {
        val index = uzContext.optInt("index")
        if (mAdapter == null) {
            callback(uzContext, false)
        } else if (index < 0 || index >= mAdapter!!.mDatas.size) {
            callback(uzContext, false)
        } else {
            // Rows after the removed one move up by one, so any index script holds for them drops
            // by one.
            mAdapter!!.mDatas.removeAt(index)
            mAdapter!!.notifyDataSetChanged()
            callback(uzContext, true)
        }
    }

    /**
     * 设置数据，并刷新
     */
    override fun jsmethod_reloadData(uzContext: UZModuleContext) {
        if (mAdapter == null) {
            callback(uzContext, false)
        } else {
            mRefreshListView?.onRefreshComplete()
            // get() returns the whole parameter object, and the non-null assertion below throws if
            // it is null.
            val jsonObject = uzContext.get()
            // This replaces mConfig.datas even when the call has no datas, but the adapter
            // switches to the new list only in the branch below.
            mConfig.initData(jsonObject)
            if (!jsonObject!!.isNull("datas")) {
                // The adapter now shares this list instance with mConfig, so row edits made
                // through mAdapter.mDatas also show in mConfig.datas until the next initData.
                mAdapter!!.mDatas = mConfig.datas
                mAdapter!!.notifyDataSetChanged()
                callback(uzContext, true)
            } else {
                callback(uzContext, false)
            }
        }
    }

    /**
     * 插入数据
     */
    override fun jsmethod_insertItem(uzContext: UZModuleContext) {
        if (mAdapter == null) {
            callback(uzContext, false)
        } else {
            // The default of -1 makes a missing index fail. The index may equal the size, so with
            // three rows, index 3 appends after the last row.
            val index = uzContext.optInt("index", -1)
            if (index < 0 || index > mAdapter!!.mDatas.size) {
                callback(uzContext, false)
            } else {
                // Without datas the call still reports true and changes nothing.
                if (!uzContext.isNull("datas")) {
                    val datas = uzContext.optJSONArray("datas")
                    val itemDatas = mutableListOf<ItemData>()
                    for (i in 0 until datas.length()) {
                        val jsonItem = datas.optJSONObject(i)
                        val itemData = ItemData(jsonItem)
                        itemDatas.add(itemData)
                    }
                    // addAll keeps the array's order, so the first new item lands at index and the
                    // rows that followed it shift down.
                    mAdapter!!.mDatas.addAll(index, itemDatas)
                    mAdapter!!.notifyDataSetChanged()
                }
                callback(uzContext, true)
            }
        }
    }

    /**
     * 加载更多数据
     */
    override fun jsmethod_appendData(uzContext: UZModuleContext) {
        if (mAdapter == null) {
            callback(uzContext, false)
        } else {
            // Ends any running refresh or load before the new rows are added.
            mRefreshListView?.onRefreshComplete()
            if (!uzContext.isNull("datas")) {
                val datas = uzContext.optJSONArray("datas")
                for (i in 0 until datas.length()) {
                    val jsonItem = datas.optJSONObject(i)
                    val itemData = ItemData(jsonItem)
                    mAdapter!!.mDatas.add(itemData)
                }
                mAdapter!!.notifyDataSetChanged()
            }

            val list = mRefreshListView!!.getRefreshableView()
            val mLayoutManager = mLayoutManager!!

            // The list moves one row past the first visible row, for example from 4 to 5, but only
            // while row 5 is within the adapter's itemCount. The parent's mLayoutManager must be
            // set, or the assertion above throws.
            val position: Int = mLayoutManager.findFirstVisibleItemPosition()
            if (position + 1 < mAdapter!!.itemCount) {
                list.scrollToPosition(position + 1)
            }
            callback(uzContext, true)
        }
    }

    /**
     * 通过索引获取数据
     */
    override fun jsmethod_getDataByIndex(uzContext: UZModuleContext) {
        if (null == mAdapter || null == mAdapter!!.mDatas) {
            callback(uzContext, false)
        } else {
            val index = uzContext.optInt("index")
            if (index < 0 || index >= mAdapter!!.mDatas.size) {
                callback(uzContext, false)
            } else {
                val itemData = mAdapter!!.mDatas[index]
                val ret = JSONObject()
                try {
                    // Returns the raw JSON the item was built from, as held in itemObj.
                    ret.put("data", itemData.itemObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                uzContext.success(ret, false)
            }
        }
    }

    /**
     * 根据key，value获取索引
     */
    override fun jsmethod_getIndex(context: UZModuleContext) {
        val key = context.optString("key")
        val value = context.optString("value")
        // Both key and value must be non-empty. The item's field is read with optString, so a
        // numeric field 5 matches the value "5".
        if (mAdapter == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            callback(context, false)
            return
        }
        if (null != mAdapter!!.mDatas) {
            var contain = false
            // The loop does not stop at a match, so success is called once for each matching item
            // with its index and data. An empty object is sent only when nothing matched.
            for (i in 0 until mAdapter!!.mDatas.size) {
                val itemData = mAdapter!!.mDatas[i]
                if (itemData != null) {
                    val itemJson = itemData.itemObj
                    if (value == itemJson.optString(key)) {
                        val ret = JSONObject()
                        try {
                            ret.put("index", i)
                            ret.put("data", itemJson)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        contain = true
                        context.success(ret, false)
                    }
                }
            }
            if (!contain) {
                val ret = JSONObject()
                context.success(ret, false)
            }
        }
    }

    /**
     * 设置Attr
     */
    override fun jsmethod_setAttr(moduleContext: UZModuleContext) {
        // The parent's attributes are applied first. The footer flag changes only when
        // showFooterView is present in the call.
        super.jsmethod_setAttr(moduleContext)

        if (mAdapter != null) {
            if (!moduleContext.isNull("showFooterView")) {
                mConfig.showFooterView = moduleContext.optBoolean("showFooterView", true)
                mAdapter!!.mUserFooter = mConfig.showFooterView
            }
            // The list is redrawn even when no footer flag was given.
            mAdapter!!.notifyDataSetChanged()
            callback(moduleContext, true)
        } else {
            callback(moduleContext, false)
        }
    }

    override fun jsmethod_setRefreshHeader(uzContext: UZModuleContext) {
        super.jsmethod_setRefreshHeader(uzContext)
    }

    override fun jsmethod_setRefreshFooter(uzContext: UZModuleContext) {
        super.jsmethod_setRefreshFooter(uzContext)
    }


    override fun jsmethod_stopRefresh(uzContext: UZModuleContext) {
        super.jsmethod_stopRefresh(uzContext)
    }

    override fun jsmethod_close(moduleContext: UZModuleContext) {
        super.jsmethod_close(moduleContext)
    }

    override fun jsmethod_hide(uzContext: UZModuleContext) {
        super.jsmethod_hide(uzContext)
    }

    override fun jsmethod_show(uzContext: UZModuleContext) {
        super.jsmethod_show(uzContext)
    }
}
