/*
 * Shows a pull-to-refresh list of library items to the JavaScript side, and builds a search
 * adapter from the same style and data format. initView parses the open options into a Config,
 * adds a divider and a LibraryRecycleAdapter to the inherited list, and sends row taps and
 * swipe-button taps back to script as "clickContent" and "rightBtnClick" events. The other
 * jsmethod_ calls read or edit the adapter's mDatas list in place, then call notifyDataSetChanged
 * so the list redraws. Each editing method checks mAdapter first and answers false while it is
 * still null, that is, before initView has run.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils

import com.lanvalor.profwang.nativemodule.PWLibraryListView.adapter.LibraryRecycleAdapter
import com.lanvalor.profwang.nativemodule.PWLibraryListView.adapter.LibrarySearchAdapter
import com.lanvalor.profwang.nativemodule.PWLibraryListView.data.Config
import com.lanvalor.profwang.nativemodule.PWLibraryListView.data.HeaderData
import com.lanvalor.profwang.nativemodule.PWLibraryListView.data.ItemData
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.adapter.SwipeMenuClickListener
import com.lanvalor.shareLib.search.ISearchModule
import com.lanvalor.shareLib.util.Util
import com.lanvalor.shareLib.view.PWRefreshableListView
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.uzmap.pkg.uzkit.UZUtility
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Refreshable library list module, which also provides the adapter used for searching its data.
 */
class PWLibraryListView(webView: UZWebView) : PWRefreshableListView(webView), ISearchModule {
    /**
     * Implement the <code>ISearchModule</code>
     * @param style the json for search
     * *
     * @param moduleItemData the json of data
     * *
     * @param recyclerItemClickListener item click action callback
     * *
     * @param footerViewTitle the footer view title
     * *
     * @return the search adapter, or null if the data could not be parsed
     */
    override fun getSearchAdapter(uzModuleContext: UZModuleContext, style: JSONObject, moduleItemData: JSONArray,
                                           recyclerItemClickListener: RecyclerItemClickListener,
                                           regexs: List<String>, footerViewTitle: String?): RecyclerView.Adapter<RecyclerView.ViewHolder>? {
        // The style and data are wrapped under "styles" and "data", the same shape initView
        // receives, so one Config parser serves both the list and the search.
        try {
            val temp = JSONObject()
            temp.put("styles", style)
            temp.put("data", moduleItemData)
            // This replaces the mConfig field; the list adapter built in initView keeps the Config
            // object it was given.
            mConfig = Config(temp)
            return LibrarySearchAdapter(mConfig.datas, uzModuleContext.context, widgetInfo,
                    recyclerItemClickListener, mConfig, regexs, footerViewTitle)
        } catch (e: JSONException) {
            // Only a JSONException is caught; it is printed and the method falls through to return
            // null, so the caller must handle a missing adapter.
            e.printStackTrace()
        }

        return null
    }

    @UzJavascriptMethod
    override fun jsmethod_open(uzContext: UZModuleContext) {
        super.jsmethod_open(uzContext)
    }

    /**
     * json is asserted non-null with !!, so opening with no options throws NullPointerException;
     * mRefreshListView must likewise be set once the super call returns.
     */
    override fun initView(uzModuleContext: UZModuleContext, json: JSONObject?, context: Context) {
        super.initView(uzModuleContext, json, context)

        mConfig = Config(json!!)
        // Fixed size lets RecyclerView skip re-measuring itself when the item contents change,
        // since only the rows change.
        mRefreshListView!!.refreshableView.setHasFixedSize(true)

        // Draws an 8dp divider in the configured border colour between rows; dipToPix turns the dp
        // value into pixels for the current screen.
        mRefreshListView!!.refreshableView.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .color(mConfig.borderColor)
                .size(UZUtility.dipToPix(8))
                .build())

        // A plain row tap has no button, so -1 is sent as the button index.
        mAdapter = LibraryRecycleAdapter(mConfig.datas, context, widgetInfo,
                object : RecyclerItemClickListener {
                    override fun onItemClick(position: Int) {
                        Util.callback(uzModuleContext, EVENT_ITEM_CLICK, position, -1)
                    }
                }, mConfig,
                object : SwipeMenuClickListener {
                    // The type argument is ignored; only the row position and the index of the
                    // tapped swipe button reach script.
                    override fun onClick(type: String, position: Int, btnIndex: Int) {
                        Util.callback(uzModuleContext,
                                EVENT_ITEM_RIGHT_BTN_CLICK, position, btnIndex)
                    }
                })
        mRefreshListView!!.refreshableView.adapter = mAdapter

        // The footer is only switched on here; when showFooterView is false the adapter keeps its
        // own default.
        if (mConfig.showFooterView) {
            mAdapter!!.mUserFooter = true
        }

        // set background color
        mRefreshListView!!.refreshableView.setBackgroundColor(mConfig.backgroundColor)
    }

    /**
     * HeaderData is built from the whole parameter object returned by get(), not from the
     * headerData field alone; a missing or null headerData clears the header.
     */
    fun jsmethod_setHeaderData(uzContext: UZModuleContext) {
        if (mAdapter == null) {
            this.callback(uzContext, false)
        } else {
            if (!uzContext.isNull("headerData")) {
                val headerData = uzContext.get()
                val data = HeaderData(headerData)

                mAdapter!!.headerData = data
                this.callback(uzContext, true)
            } else {
                mAdapter!!.headerData = null
                this.callback(uzContext, true)
            }

            // reload for notify the header view to be refreshed
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * optBoolean gives false when showFooterView is absent, so any setAttr call that leaves it out
     * also hides the footer.
     */
    override fun jsmethod_setAttr(uzContext: UZModuleContext) {
        super.jsmethod_setAttr(uzContext)
        val showFooterView = uzContext.optBoolean("showFooterView")
        if (mAdapter != null) {
            mAdapter!!.mUserFooter = showFooterView
            mAdapter!!.notifyDataSetChanged()

            this.callback(uzContext, true)
        } else {
            this.callback(uzContext, false)
        }
    }

    override fun jsmethod_setRefreshHeader(uzContext: UZModuleContext) {
        super.jsmethod_setRefreshHeader(uzContext)
    }

    override fun jsmethod_setRefreshFooter(uzContext: UZModuleContext) {
        super.jsmethod_setRefreshFooter(uzContext)
    }

    /**
     * optInt gives 0 when index is missing, so such a call returns the first item; valid indexes
     * run from 0 to size - 1.
     */
    override fun jsmethod_getDataByIndex(uzContext: UZModuleContext) {
        if (mAdapter == null || mAdapter!!.mDatas == null) {
            this.callback(uzContext, false)
        } else {
            val index = uzContext.optInt("index")
            if (index < 0 || index >= mAdapter!!.mDatas.size) {
                this.callback(uzContext, false)
            } else {
                val itemData = mAdapter!!.mDatas[index]
                val ret = JSONObject()
                try {
                    ret.put("data", itemData.itemObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                uzContext.success(ret, false)
            }
        }
    }

    /**
     * The whole ItemData at the index is replaced, not merged: with 3 items, index 2 is updated
     * and index 3 answers false, as does a null data.
     */
    override fun jsmethod_updateItem(uzContext: UZModuleContext) {
        val index = uzContext.optInt("index")
        if (mAdapter == null) {
            this.callback(uzContext, false)
        } else {
            if (index < 0 || index >= mAdapter!!.mDatas.size) {
                this.callback(uzContext, false)
            } else {
                if (!uzContext.isNull("data")) {
                    val dataObj = uzContext.optJSONObject("data")
                    val data = ItemData(dataObj)

                    mAdapter!!.mDatas.set(index, data)
                    mAdapter!!.notifyDataSetChanged()
                    this.callback(uzContext, true)
                } else {
                    this.callback(uzContext, false)
                }
            }
        }
    }

    /**
     * The default of -1 rejects a missing index, and index == size is allowed: with 5 items, index
     * 5 appends at the end and index 6 answers false.
     */
    override fun jsmethod_insertItem(uzContext: UZModuleContext) {
        if (mAdapter == null) {
            this.callback(uzContext, false)
        } else {
            val index = uzContext.optInt("index", -1)
            if (index < 0 || index > mAdapter!!.mDatas.size) {
                this.callback(uzContext, false)
            } else {
                if (!uzContext.isNull("data")) {
                    val datas = uzContext.optJSONArray("data")

                    val temp = ArrayList<ItemData>()
                    val size = datas.length()
                    // An empty array gives the range 0..-1, which runs no iterations, so nothing
                    // is inserted but true is still answered.
                    for (i in 0..size - 1) {
                        val item = datas.optJSONObject(i)
                        val itemData = ItemData(item)
                        temp.add(itemData)
                    }
                    mAdapter!!.mDatas.addAll(index, temp)
                    mAdapter!!.notifyDataSetChanged()
                }

                // True is answered even when data is null and nothing was inserted.
                this.callback(uzContext, true)
            }
        }
    }

    /**
     * When mAdapter is null, no callback is sent at all.
     */
    override fun jsmethod_getCount(uzContext: UZModuleContext) {
        if (mAdapter != null) {
            val ret = JSONObject()
            try {
                ret.put("count", mAdapter!!.mDatas.size)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uzContext.success(ret, false)
        }
    }

    /**
     * Values are compared as strings through optString, and null entries are skipped.
     */
    @UzJavascriptMethod
    override fun jsmethod_getIndex(context: UZModuleContext) {
        val key = context.optString("key")
        val value = context.optString("value")
        if (mAdapter != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // When mDatas is null, neither success nor false is answered.
            if (mAdapter!!.mDatas != null) {
                var contain = false
                for (i in mAdapter!!.mDatas.indices) {
                    val data = mAdapter!!.mDatas[i]
                    if (data == null) {
                        continue
                    }
                    val item = data.itemObj
                    // The loop does not stop at a match, so each matching item sends its own
                    // success with its index and item.
                    if (value == item.optString(key)) {
                        val ret = JSONObject()
                        try {
                            ret.put("index", i)
                            ret.put("data", item)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        contain = true
                        context.success(ret, false)
                    }
                }

                // When nothing matches, an empty object is returned. With no adapter or an empty
                // key or value, false is answered.
                if (!contain) {
                    val ret = JSONObject()
                    context.success(ret, false)
                }
            }
        } else {
            this.callback(context, false)
        }
    }

    /**
     * The whole parameter object is passed, and reloadData reads its data field.
     */
    override fun jsmethod_reloadData(uzContext: UZModuleContext) {
        reloadData(uzContext.get(), uzContext)
    }

    /**
     * The refresh animation is ended before the data is checked, so a missing data field still
     * stops it; jsonObject is asserted non-null.
     */
    private fun reloadData(jsonObject: JSONObject?, uzModuleContext: UZModuleContext) {
        if (mAdapter == null) {
            this.callback(uzModuleContext, false)
        } else {
            if (mRefreshListView != null) {
                mRefreshListView!!.onRefreshComplete()
            }
            if (!jsonObject!!.isNull("data")) {
                val datas = jsonObject.optJSONArray("data")

                val temp = ArrayList<ItemData>()
                val size = datas.length()
                for (i in 0..size - 1) {
                    val item = datas.optJSONObject(i)
                    val itemData = ItemData(item)
                    temp.add(itemData)
                }
                // The list is swapped for a new ArrayList, not cleared and refilled, so any
                // earlier reference to the old list no longer reflects what is shown.
                mAdapter!!.mDatas = temp
                mAdapter!!.notifyDataSetChanged()

                this.callback(uzModuleContext, true)
            } else {
                this.callback(uzModuleContext, false)
            }
        }
    }

    /**
     * New items always go at the end; a null data skips the append but still scrolls and answers
     * true.
     */
    override fun jsmethod_appendData(uzContext: UZModuleContext) {
        if (mAdapter == null) {
            this.callback(uzContext, false)
        } else {
            if (mRefreshListView != null) {
                mRefreshListView!!.onRefreshComplete()
            }
            if (!uzContext.isNull("data")) {
                val datas = uzContext.optJSONArray("data")
                val size = datas.length()
                for (i in 0..size - 1) {
                    val item = datas.optJSONObject(i)
                    val itemData = ItemData(item)
                    mAdapter!!.mDatas.add(itemData)
                }
                mAdapter!!.notifyDataSetChanged()
            }

            // scroll one item forward so the newly appended items get laid out
            val refreshView = mRefreshListView!!.refreshableView
            // mLayoutManager is asserted non-null. Example: when the first visible position is 4
            // and itemCount is 10, the list scrolls to 5; when the first visible position is 9,
            // nothing scrolls.
            val visibleItem = mLayoutManager!!.findFirstVisibleItemPosition()
            if (visibleItem + 1 < mAdapter!!.itemCount) {
                refreshView.scrollToPosition(visibleItem + 1)
            }
            this.callback(uzContext, true)
        }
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

    /**
     * optInt gives 0 when index is missing, so such a call deletes the first item, provided the
     * list is not empty.
     */
    override fun jsmethod_deleteItem(uzContext: UZModuleContext) {
        val index = uzContext.optInt("index")
        if (mAdapter == null) {
            this.callback(uzContext, false)
        } else {
            if (index < 0 || index >= mAdapter!!.mDatas.size) {
                this.callback(uzContext, false)
            } else {
                mAdapter!!.mDatas.removeAt(index)
                mAdapter!!.notifyDataSetChanged()

                this.callback(uzContext, true)
            }
        }
    }

    /**
     * Reading mConfig before initView or getSearchAdapter has set it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mConfig: Config
    /**
     * mAdapter stays null until initView, which is why every data method tests it before use.
     */
    private var mAdapter: LibraryRecycleAdapter? = null

    /**
     * These event names are sent through Util.callback when a row or a swipe button is tapped.
     */
    companion object {
        const val EVENT_ITEM_CLICK = "clickContent"
        const val EVENT_ITEM_RIGHT_BTN_CLICK = "rightBtnClick"
    }
}
