/*
 * Hosts a refreshable, sticky-header info list and turns script calls into edits of the adapter's
 * item list. initView builds the Config from the open parameters, then wires the InfoListAdapter,
 * the sticky header decoration and the header tap listener into one RecyclerView. Row clicks and
 * swipe-menu button clicks go back to the script through Util.callback with an event name, a row
 * position and a button index, where -1 means none. Every data method first checks that initView
 * has created the adapter and reports false if it has not. It then changes mAdapter.mDatas in
 * place, clears the header cache where headers can shift, and redraws.
 */
package com.lanvalor.profwang.nativemodule.PWInfoList

import android.content.Context
import android.graphics.Color
import android.view.View
import com.lanvalor.profwang.nativemodule.PWInfoList.adapter.InfoListAdapter
import com.lanvalor.profwang.nativemodule.PWInfoList.data.ItemData
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.adapter.SwipeMenuClickListener
import com.lanvalor.shareLib.util.Util
import com.lanvalor.shareLib.view.PWRefreshableListView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.uzmap.pkg.uzcore.UZCoreUtil
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import org.json.JSONObject

/**
 * 信息列表控件
 */
class PWInfoList(uzWebView: UZWebView) : PWRefreshableListView(uzWebView) {
    /**
     * Built in initView, so any method that reads it before initView runs throws.
     */
    private lateinit var mConfig: Config
    private var mAdapter: InfoListAdapter? = null
    private var mHeadersDecor: StickyRecyclerHeadersDecoration? = null
    /**
     * Runs the base open first, since that creates mRefreshListView, then adds 10dp of left and
     * right padding to the list.
     */
    override fun jsmethod_open(uzContext: UZModuleContext) {
        super.jsmethod_open(uzContext);
        val listPadding = UZCoreUtil.dipToPix(10)
        mRefreshListView!!.setPadding(listPadding, 0, listPadding, 0)
    }

    /**
     * The open parameters must not be null, because Config is built from them with a non-null
     * assertion.
     */
    override fun initView(uzModuleContext: UZModuleContext, json: JSONObject?, context: Context) {
        super.initView(uzModuleContext, json, context)
        mConfig = Config(json!!)
        mRefreshListView!!.refreshableView!!.setHasFixedSize(true)
        mRefreshListView!!.setBackgroundColor(Color.parseColor("#F2F2F2"))
        val datas = mConfig.datas
        val itemClickListener = object: RecyclerItemClickListener {

            override fun onItemClick(position: Int) {
                Util.callback(uzModuleContext, EVENT_ITEM_CLICK, position, -1);
            }
        }
        val swipeMenuClickListener = object:SwipeMenuClickListener {
            override fun onClick(event: String, childPosition: Int , btnPosition:Int) {
                Util.callback(uzModuleContext, EVENT_ITEM_RIGHT_BTN_CLICK, childPosition, btnPosition)
            }
        }
        // The base class's widgetInfo is handed to the adapter as its image size.
        val imageSize = widgetInfo
        mAdapter = InfoListAdapter(datas, context, itemClickListener, swipeMenuClickListener, mConfig, imageSize)
        // When the sticky header changes state, the refresh view's top offset is set to the
        // header's height, and the filter icon shows only while the header is at the top.
        mHeadersDecor = object : StickyRecyclerHeadersDecoration(mAdapter!!) {
            override fun onStateOfHeadView(isTop: Boolean, headerView: View) {
                mRefreshListView!!.topOffset =headerView.height
                headerView.findViewById<View>(R.id.pw_info_list_header_filter_btn_iv).visibility = if (isTop) View.VISIBLE else View.INVISIBLE
            }
        }
        mRefreshListView!!.refreshableView.addItemDecoration(mHeadersDecor)
        // Taps in the header's right button area are caught here instead of reaching the rows, and
        // are reported with no row or button index.
        val listener = RecyclerGestureListener(context, mConfig)
        listener.setOnHeaderClickListener(object : RecyclerGestureListener.OnHeadRightBtnClickListener{
            override fun onClick() {
                Util.callback(uzModuleContext, PWInfoList.EVENT_ITEM_HEAD_RIGHT_BTN_CLICK, -1, -1);
            }

        })
        mRefreshListView!!.refreshableView.addOnItemTouchListener(listener)
        val list = mRefreshListView!!.refreshableView
        // Set after the decoration and touch listener, so the first layout already has sticky
        // headers.
        list.adapter = mAdapter
    }

    /**
     * Replaces one row. The index must be in 0 until size: with 5 rows, 5 is rejected. Headers are
     * not invalidated here because the row count stays the same.
     */
    override fun jsmethod_updateItem(uzContext: UZModuleContext) {
        val index = uzContext.optInt("index")
        if (mAdapter == null) {
            callback(uzContext, false)
        } else {
            if (index < 0 || index >= mAdapter!!.mDatas!!.size) {
                callback(uzContext, false)
            } else {
                if (!uzContext.isNull("data")) {
                    val dataObj = uzContext.optJSONObject("data")
                    val data = ItemData(dataObj)
                    mAdapter!!.mDatas!![index] = data
                    mAdapter!!.notifyDataSetChanged()
                    callback(uzContext, true)
                } else {
                    callback(uzContext, false)
                }
            }

        }
    }

    override fun jsmethod_deleteItem(uzContext: UZModuleContext) {
        val index = uzContext.optInt("index")
        if (mAdapter == null) {
            callback(uzContext, false)
        } else {
            if (index < 0 || index >= mAdapter!!.mDatas!!.size) {
                callback(uzContext, false)
            } else {
                mAdapter!!.mDatas!!.removeAt(index)
                // Rows after the removed one move up, so the cached sticky headers are cleared
                // before the redraw.
                mHeadersDecor!!.invalidateHeaders()
                mAdapter!!.notifyDataSetChanged()
                callback(uzContext, true)
            }
        }
    }

    /**
     * The pull-to-refresh state is ended before anything else, so the spinner stops even when the
     * call reports false.
     */
    override fun jsmethod_reloadData(uzContext: UZModuleContext) {
        if (mAdapter == null) {
            callback(uzContext, false)
        } else {
            if (mRefreshListView != null) {
                mRefreshListView!!.onRefreshComplete()
            }
            val obj = uzContext.get()
            // The config takes the new parameters whether or not they have "datas". The adapter's
            // list is replaced only when they do.
            mConfig.initData(obj)
            if (!obj!!.isNull("datas")) {
                mAdapter!!.mDatas = mConfig.datas
                mHeadersDecor!!.invalidateHeaders()
                mAdapter!!.notifyDataSetChanged()
                callback(uzContext, true)
            } else {
                callback(uzContext, false)
            }
        }
    }

    /**
     * The missing-index default is -1, so a call without an index fails. The upper bound is
     * inclusive: with 3 rows, index 3 appends at the end.
     */
    override fun jsmethod_insertItem(uzContext: UZModuleContext) {
        if (mAdapter == null) {
            callback(uzContext, false)
        } else {
            val index = uzContext.optInt("index", -1)
            if (index < 0 || index > mAdapter!!.mDatas!!.size) {
                callback(uzContext, false)
            } else {
                // If "datas" is absent, nothing is inserted, but the call still reports success.
                if (!uzContext.isNull("datas")) {
                    val dataArray = uzContext.optJSONArray("datas")
                    val list = ArrayList<ItemData>()
                    val size = dataArray.length()
                    for (i in 0 until size) {
                        val obj = dataArray.optJSONObject(i)
                        val data = ItemData(obj)
                        list.add(data)
                    }
                    mAdapter!!.mDatas!!.addAll(index, list)
                    mHeadersDecor!!.invalidateHeaders()
                    mAdapter!!.notifyDataSetChanged()
                }
                callback(uzContext, true)
            }
        }
    }

    /**
     * Ends the load-more state, then appends each parsed item to the end of the current list.
     */
    override fun jsmethod_appendData(uzContext: UZModuleContext) {
        if (mAdapter == null) {
            callback(uzContext, false)
        } else {
            if (null != mRefreshListView) {
                mRefreshListView!!.onRefreshComplete()
            }

            if (!uzContext.isNull("datas")) {
                val jsonArray = uzContext.optJSONArray("datas")
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val dataObj = jsonArray.optJSONObject(i)
                    val infoData = ItemData(dataObj)
                    mAdapter!!.mDatas!!.add(infoData)
                }
                mAdapter!!.notifyDataSetChanged()
            }
            // Scrolls one row past the first visible row. If the first visible row is 4 and
            // itemCount is 10, the list moves to 5. If that position is not below itemCount, the
            // list stays put.
            val list = mRefreshListView!!.refreshableView
            val layoutManager = mLayoutManager!!
            var firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
            ++firstVisiblePos//下一个
            if (firstVisiblePos < mAdapter!!.itemCount)
            {
                list.scrollToPosition(firstVisiblePos)
            }
            callback(uzContext, true)
        }
    }

    /**
     * Runs the base attributes first. Then "showFooterView", if present, sets both the config and
     * the adapter's footer flag, and the list redraws in either case.
     */
    override fun jsmethod_setAttr(moduleContext: UZModuleContext) {
        super.jsmethod_setAttr(moduleContext)
        if (mAdapter == null) {
            callback(moduleContext, false)
        } else {
            if (!moduleContext.isNull("showFooterView")) {
                mConfig.showFooterView = moduleContext.optBoolean("showFooterView", true)
                mAdapter!!.mUserFooter = mConfig.showFooterView
            }
            mAdapter!!.notifyDataSetChanged()
            callback(moduleContext, true)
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
    /**
     * Event names sent back through Util.callback.
     */
    companion object {
        const val EVENT_ITEM_CLICK = "itemClick"
        const val EVENT_ITEM_RIGHT_BTN_CLICK = "rightBtnClick"
        const val EVENT_ITEM_HEAD_RIGHT_BTN_CLICK = "headRightBtnClick"
    }
}
