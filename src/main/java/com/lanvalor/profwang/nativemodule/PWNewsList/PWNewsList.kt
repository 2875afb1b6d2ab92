/*
 * A pull-to-refresh news list for a script-driven webview host, run either as a standalone view
 * through jsmethod_open or as an embedded container module through config followed by openModule.
 * Both paths go through initView, which builds Config from the JSON, attaches a NewsListAdapter
 * with divider and background colour, and registers an observer that swaps the empty view and the
 * list when data changes. Script methods then edit the adapter's mDatas in place, call
 * notifyDataSetChanged and report through callback or success. In module mode, reloadData,
 * appendData and setAttr recompute the list height from item counts. initView must run before any
 * other method, because mConfig is lateinit and mAdapter is created there.
 */
package com.lanvalor.profwang.nativemodule.PWNewsList

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanvalor.profwang.nativemodule.PWNewsList.adapter.NewsListAdapter
import com.lanvalor.profwang.nativemodule.PWNewsList.data.ItemData
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.container.IContainerModule
import com.lanvalor.shareLib.container.ModuleItemStyle
import com.lanvalor.shareLib.util.Util
import com.lanvalor.shareLib.view.PWRefreshableListView
import com.uzmap.pkg.uzcore.UZCoreUtil
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.uzmap.pkg.uzkit.UZUtility
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import org.json.JSONException
import org.json.JSONObject

/**
 * 文章列表UI组件
 */
class PWNewsList(webView: UZWebView) : PWRefreshableListView(webView), IContainerModule{
    /**
     * Event names passed to Util.callback for an item tap and a header tap.
     */
    companion object {
        const val EVENT_ITEM_CLICK = "itemClick"              //item点击事件
        const val EVENT_HEAD_RIGHT_BUTTON_CLICK = "headRightBtnClick"              //头部按钮点击事件
    }
    /**
     * Set only in config and used as the lower bound in getListHeight; it stays 0 on the
     * jsmethod_open path.
     */
    private var miniHeight:Int = 0                      //最小高度
    /**
     * Height used by getListHeight when the adapter reports no items.
     */
    private val EMPTYVIEW_HEIGHT = UZCoreUtil.dipToPix(248)

    private var mHeaderView: View? = null               // header View
    private var mEmptyView: View? = null                  // empty View
    /**
     * Created only in jsmethod_open, so jsmethod_close uses whether it is null to decide what to
     * remove.
     */
    private var mContentView: FrameLayout? = null       //展示头部与下拉刷新列表的总视图
    private lateinit var mConfig: Config                //模块样式参数
    private var mAdapter: NewsListAdapter? = null       //列表Adapter

    /**
     * Runs after config, which has already set mConfig; isModule makes later data changes resize
     * the list through resizeItemWhenModule.
     */
    override fun openModule(uzModuleContext: UZModuleContext, json: JSONObject?) {
        mConfig.isModule = true
        //重新加载数据的过程中改变了jsmethod_open指向
        setCurrentUzContext(uzModuleContext)
        reloadData(json, uzModuleContext)
    }

    /**
     * initView expects the style under a "styles" key, so the module style is wrapped in a new
     * object before the views are built.
     */
    override fun config(uzModuleContext: UZModuleContext, context: Context, style: ModuleItemStyle?, viewGroup: FrameLayout) {
        initView(uzModuleContext, JSONObject().put("styles", style?.moduleStyle), context)
        if (style == null) throw NullPointerException()

        // The empty view fills viewGroup from the module's origin, and the observer in initView
        // shows or hides it.
        setEmptyView(viewGroup, style.x, style.y)

        var headerHeight = 0
        //header
        if (mConfig.headerData != null) {
            headerHeight = context.getResources().getDimensionPixelOffset(R.dimen.pw_news_list_header_height)
            setHeaderView(viewGroup, getCurrentUzContext(uzModuleContext), style.y, style.x)
        }
        // With a 600dp container at density 2 (1200px), y = 100 and a header of 96px, miniHeight =
        // 1200 - 100 - 96 = 1004px.
        this.miniHeight = UZCoreUtil.dipToPix(style.containerHeight) - style.y - headerHeight  //最小高度应当排除头部与下拉刷新部分所占高度
        // A style height of 0 means the list takes the remaining height; any other value is used
        // as given.
        val i = if (style.height == 0) this.miniHeight else style.height
        val layoutParams = FrameLayout.LayoutParams(-1, i)
        //top 起点为头的下方
        layoutParams.topMargin = style.y + headerHeight
        layoutParams.leftMargin = style.x
        viewGroup.addView(mRefreshListView, layoutParams)
    }

    /**
     * The whole inflated header view is clickable, not only the right-button text, and a tap sends
     * headRightBtnClick with both indices set to -1.
     */
    private fun setHeaderView(viewGroup: FrameLayout, moduleContext: UZModuleContext, y: Int, x: Int) {
        if (mConfig.headerData != null) {
            mHeaderView = LayoutInflater.from(context).inflate(R.layout.pw_news_list_header_item, null)
            (mHeaderView!!.findViewById(R.id.pw_news_list_header_title_tv) as TextView).text = mConfig.headerData!!.title
            (mHeaderView!!.findViewById(R.id.pw_news_list_header_sort_title_tv) as TextView).text = mConfig.headerData!!.rightBtnTitle
            val headerHeight = context.getResources().getDimensionPixelOffset(R.dimen.pw_news_list_header_height)
            mHeaderView!!.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    // The context is resolved when the tap happens, so it follows any context
                    // later set by setCurrentUzContext.
                    Util.callback(getCurrentUzContext(moduleContext), EVENT_HEAD_RIGHT_BUTTON_CLICK, -1, -1)
                }
            })

            val layoutParams = FrameLayout.LayoutParams(-1, headerHeight)
            layoutParams.topMargin = y
            layoutParams.leftMargin = x

            viewGroup.addView(mHeaderView, layoutParams)
        }
    }

    /**
     * setBaseConfig supplies w, h, x, y and fixedOn for the outer container, and the list, header
     * and empty view are stacked inside mContentView.
     */
    @UzJavascriptMethod
    override fun jsmethod_open(uzContext: UZModuleContext) {
        setBaseConfig(uzContext)
        val json = uzContext.get()

        this.initView(uzContext, json, context)

        val layoutParams = RelativeLayout.LayoutParams(w, h)
        layoutParams.leftMargin = x
        layoutParams.topMargin = y

        mContentView = FrameLayout(context)
        val listViewLayoutParams = FrameLayout.LayoutParams(-1, -1)
        if (mConfig.headerData != null) {
            setHeaderView(mContentView!!, uzContext, 0, 0)
            // The list is pushed down by the header height so the header at the top of the
            // container is not covered.
            listViewLayoutParams.topMargin = context.resources.getDimensionPixelSize(R.dimen.pw_news_list_header_height)
            listViewLayoutParams.leftMargin = 0
        }
        mContentView!!.addView(mRefreshListView, listViewLayoutParams)
        // Added after the list, so in the FrameLayout the empty view draws above it.
        this.setEmptyView(mContentView!!, 0, 0)
        insertViewToCurWindow(mContentView, layoutParams, fixedOn, true)

        Util.callback(uzContext, "show", -1, -1)
    }

    /**
     * Each call replaces mConfig with a new Config, creates a new adapter, and adds another
     * divider decoration to the same RecyclerView.
     */
    override fun initView(uzModuleContext: UZModuleContext, json: JSONObject?, context: Context) {
        super.initView(uzModuleContext, json, context)
        if (json == null) throw NullPointerException()
        mConfig = Config(json)
        //设置为固定尺寸(可以依照自己需要调整)，使适配器增删数据时能快速刷新列表
        mRefreshListView!!.getRefreshableView().setHasFixedSize(true)

        // The divider uses the background colour and is 4dp thick, the same 4dp per gap that
        // getListHeight adds.
        mRefreshListView!!.getRefreshableView().addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                        .color(mConfig.backgroundColor)
                        .size(UZUtility.dipToPix(4)).build())

        mAdapter = NewsListAdapter(mConfig.datas, context, widgetInfo, object : RecyclerItemClickListener {

            override fun onItemClick(position: Int) {
                // The adapter position is passed as the first index of the itemClick event.
                Util.callback(getCurrentUzContext(uzModuleContext), EVENT_ITEM_CLICK, position, -1)
            }

        })
        //添加数据变更观察者，在数据为空时显示空数据视图
        mAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            // This fires only on full notifyDataSetChanged calls and reads mConfig.datas. Until
            // setEmptyView has run, mEmptyView is null and nothing is toggled. The list becomes
            // INVISIBLE rather than GONE, so it keeps its layout space.
            override fun onChanged() {
                val isEmpty = mConfig.datas.size == 0
                if (mEmptyView != null && mRefreshListView != null) {
                    mEmptyView!!.visibility = if (isEmpty) View.VISIBLE else View.GONE
                    mRefreshListView!!.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
                }
            }
        })

        mRefreshListView!!.getRefreshableView().setAdapter(mAdapter)

        //设置背景色
        mRefreshListView!!.getRefreshableView().setBackgroundColor(mConfig.backgroundColor)
    }

    private fun setEmptyView(contentView: FrameLayout, x: Int, y: Int) {
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.pw_news_list_empty_view, null)
        val stringTv = mEmptyView!!.findViewById(R.id.pw_news_list_empty_view_string_tv) as TextView
        stringTv.text = mConfig.emptyString
        val imageView = mEmptyView!!.findViewById(R.id.pw_news_list_empty_view_img_iv) as ImageView
        // The image is shown only when emptyImg is non-empty, and it is loaded as a local bitmap
        // resolved through widgetInfo.
        if (!TextUtils.isEmpty(mConfig.emptyImg)) {
            imageView.visibility = View.VISIBLE
            imageView.setImageBitmap(Util.getBitmapFromLocal(mConfig.emptyImg, widgetInfo))
        } else {
            imageView.visibility = View.GONE
        }

        val params = FrameLayout.LayoutParams(-1, -1)
        params.topMargin = y
        params.leftMargin = x
        contentView.addView(mEmptyView, params)
    }

    override fun jsmethod_setRefreshHeader(uzContext: UZModuleContext) {
        super.jsmethod_setRefreshHeader(uzContext)
    }

    override fun jsmethod_setRefreshFooter(uzContext: UZModuleContext) {
        super.jsmethod_setRefreshFooter(uzContext)
    }

    /**
     * 修改条目
     *
     * @param uzContext
     */
    override fun jsmethod_updateItem(uzContext: UZModuleContext) {
        // optInt returns 0 when "index" is missing, so a call without an index targets the first
        // item.
        val index = uzContext.optInt("index")
        if (mAdapter == null) {
            callback(uzContext, false)
            return
        }
        if (index < 0 || index >= mAdapter!!.mDatas.size) {
            callback(uzContext, false)
            return
        }
        // isNull is true both for a missing key and for an explicit JSON null.
        if (uzContext.isNull("data")) {
            callback(uzContext, false)
            return
        }
        val json = uzContext.optJSONObject("data")
        // The whole item at index is replaced by a new ItemData, not merged with the old one.
        val itemData = ItemData(json)
        mAdapter!!.mDatas.set(index, itemData)
        mAdapter!!.notifyDataSetChanged()
        callback(uzContext, true)
    }

    /**
     * On success the reply is {"data": itemObj}, and a bad index goes through callback(false).
     */
    override fun jsmethod_getDataByIndex(uzContext: UZModuleContext) {
        if (mAdapter == null || mAdapter!!.mDatas == null) {
            callback(uzContext, false)
            return
        }
        val index = uzContext.optInt("index")
        if (index < 0 || index >= mAdapter!!.mDatas.size) {
            callback(uzContext, false)
            return
        }
        val itemData = mAdapter!!.mDatas[index]
        val json = JSONObject()
        try {
            json.put("data", itemData.itemObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        uzContext.success(json, false)
    }

    /**
     * Scans every item and compares the value with optString(key), so a key whose value is the
     * number 7 matches the string "7". Each match sends its own success reply with index and data,
     * so duplicates give several replies, and no match gives an empty object.
     */
    override fun jsmethod_getIndex(context: UZModuleContext) {
        val key = context.optString("key")
        val value = context.optString("value")
        if (mAdapter == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || mAdapter!!.mDatas == null) {
            callback(context, false)
            return
        }
        var isExist = false

        var size = mAdapter!!.mDatas.size
        for (i in 0..size - 1) {
            val itemData = mAdapter!!.mDatas[i]
            if (itemData != null) {
                val json = itemData.itemObj
                if (value == json.optString(key)) {
                    val callbackJsonObject = JSONObject()

                    try {
                        callbackJsonObject.put("index", i)
                        callbackJsonObject.put("data", json)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    isExist = true
                    context.success(callbackJsonObject, false)
                }
            }
        }

        if (!isExist) {
            val callbackJsonObject = JSONObject()
            context.success(callbackJsonObject, false)
        }
    }

    override fun jsmethod_close(moduleContext: UZModuleContext) {
        // After open, the header, list and empty view live inside mContentView, so the whole
        // container is removed instead of only the list.
        if (mContentView != null) {
            removeViewFromCurWindow(mContentView)
            // Clearing the reference sends a second close to the superclass path.
            mContentView = null
        } else {
            super.jsmethod_close(moduleContext)
        }
    }

    override fun jsmethod_getCount(uzContext: UZModuleContext) {
        // When there is no adapter, this returns without sending any reply.
        if (mAdapter == null) {
            return
        }

        val json = JSONObject()
        try {
            json.put("count", mAdapter!!.mDatas.size)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        uzContext.success(json, false)
    }

    override fun jsmethod_setAttr(moduleContext: UZModuleContext) {
        super.jsmethod_setAttr(moduleContext)

        if (!moduleContext.isNull("showFooterView")) {
            // The default is true when the value cannot be read as a boolean.
            mConfig.showFooterView = moduleContext.optBoolean("showFooterView", true)
            mAdapter!!.mUserFooter = mConfig.showFooterView
        }

        if (!moduleContext.isNull("header")) {
            // Header edits go to mHeaderView, which exists only when the configuration had header
            // data.
            val json = moduleContext.optJSONObject("header")
            if (!json.isNull("title")) {
                val title = json.optString("title")
                val titleTv = mHeaderView!!.findViewById(R.id.pw_news_list_header_title_tv) as TextView
                titleTv.text = title
            }
            if (!json.isNull("rightBtnTitle")) {
                val rightBtnTitle = json.optString("rightBtnTitle")
                val titleTv = mHeaderView!!.findViewById(R.id.pw_news_list_header_sort_title_tv) as TextView
                titleTv.text = rightBtnTitle
            }
        }

        mAdapter!!.notifyDataSetChanged()

        // The footer setting changes the last item's height in getListHeight, so the module height
        // is recomputed here.
        this.resizeItemWhenModule()
    }

    /**
     * 添加数据
     *
     * @param uzContext
     */
    override fun jsmethod_appendData(uzContext: UZModuleContext) {
        // New items go to the end of the list, and the call reports true even when "datas" is
        // absent.
        if (mAdapter == null) {
            callback(uzContext, false)
            return
        }

        // The refresh indicator stops before the data check, so it also stops when no items
        // arrive.
        this.onRefreshComplete()

        if (!uzContext.isNull("datas")) {
            val json = uzContext.optJSONArray("datas")
            val length = json.length()
            for (i in 0..length - 1) {
                val jsonObject = json.optJSONObject(i)
                val itemData = ItemData(jsonObject)
                mAdapter!!.mDatas.add(itemData)
            }

            mAdapter!!.notifyDataSetChanged()
        }

        val refreshableView = mRefreshListView!!.getRefreshableView()
        // If the first visible position is 5 and itemCount is 20, the list scrolls to 6. When
        // nothing is visible, findFirstVisibleItemPosition returns -1 and the target becomes 0.
        val first = mLayoutManager!!.findFirstVisibleItemPosition()
        //滚动到填充前第一个可见项的下一项
        if (first + 1 < mAdapter!!.itemCount) {
            refreshableView.scrollToPosition(first + 1)
        }
        callback(uzContext, true)
        this.resizeItemWhenModule()
    }

    /**
     * 结束下拉刷新动作
     *
     * @param uzContext
     */
    override fun jsmethod_stopRefresh(uzContext: UZModuleContext) {
        super.jsmethod_stopRefresh(uzContext)
    }

    //计算作为模块的高度
    private fun getListHeight(adapter: NewsListAdapter, offset: Int): Int {
        // The last adapter position counts as the footer: 60dp when mUserFooter is set, otherwise
        // the normal item height. With 3 positions, a 100px item height, density 2 and the footer
        // on: 100 + 100 + 120 = 320, plus (3 - 1) * 8 = 336px, plus the header height if one is
        // configured.
        var totalHeight = 0

        if (adapter.itemCount == 0) {
            totalHeight = this.EMPTYVIEW_HEIGHT
        } else {
            //算item高度时统一算，非footer视图则认为是item高度
            for (i in 0..adapter.itemCount - 1) {
                if (i == adapter.itemCount - 1) {
                    val itemHeight = if (adapter.mUserFooter)
                        UZCoreUtil.dipToPix(60)
                    else
                        context.getResources().getDimensionPixelSize(R.dimen.pw_news_list_item_height)
                    totalHeight += itemHeight
                } else {
                    totalHeight += context.getResources().getDimensionPixelSize(R.dimen.pw_news_list_item_height)
                }
            }
        }


        //加上间距
        val itemMargin = UZCoreUtil.dipToPix(4)

        // With zero items the gap term is one negative margin, so the empty height is reduced by
        // 4dp before the offset is added.
        totalHeight += (adapter.itemCount - 1) * itemMargin + offset
        //再加上Header
        if (mConfig.headerData != null) {
            totalHeight += context.getResources().getDimensionPixelSize(R.dimen.pw_news_list_header_height)
        }

        // Short lists are stretched to miniHeight so the module still fills its container below
        // the header.
        if (totalHeight < this.miniHeight) {
            totalHeight = this.miniHeight
        }

        return totalHeight
    }

    //当此组件为模块时，自适应高度
    private fun resizeItemWhenModule() {
        // Only module mode resizes. Both config and jsmethod_open give the list FrameLayout
        // params, so the cast holds on either path.
        if (mConfig.isModule) {
            val layoutParams = mRefreshListView!!.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = this.getListHeight(mAdapter!!, 0)
            mRefreshListView!!.setLayoutParams(layoutParams)
        }
    }

    /**
     * 重新加载数据
     *
     * @param uzContext
     */
    override fun jsmethod_reloadData(uzContext: UZModuleContext) {
        // The whole parameter object is passed, and reloadData reads "datas" from it through
        // Config.initData.
        reloadData(uzContext.get(), uzContext)
    }

    /**
     * 删除一条目
     *
     * @param uzContext
     */
    override fun jsmethod_deleteItem(uzContext: UZModuleContext) {
        // Removes a single item; a missing index defaults to 0 and deletes the first item.
        val index = uzContext.optInt("index")
        if (mAdapter == null) {
            callback(uzContext, false)
            return
        }
        if (index < 0 || index >= mAdapter!!.mDatas.size) {
            callback(uzContext, false)
            return
        }
        mAdapter!!.mDatas.removeAt(index)
        mAdapter!!.notifyDataSetChanged()
        callback(uzContext, true)
    }

    /**
     * 插入条目
     *
     * @param uzContext
     */
    override fun jsmethod_insertItem(uzContext: UZModuleContext) {
        if (mAdapter == null) {
            callback(uzContext, false)
            return
        }
        // The default of -1 makes a missing index fail. An index equal to the size appends, so
        // with 3 items index 3 adds to the end.
        val to = uzContext.optInt("index", -1)
        if (to < 0 || to > mAdapter!!.mDatas.size) {
            callback(uzContext, false)
            return
        }

        //需要新插入的数据
        if (!uzContext.isNull("datas")) {
            val json = uzContext.optJSONArray("datas")
            val itemDataList: MutableList<ItemData> = ArrayList<ItemData>()
            val length = json.length()
            for (i in 0..length - 1) {
                val jsonObject = json.optJSONObject(i)
                val itemData: ItemData = ItemData(jsonObject)
                itemDataList.add(itemData)
            }

            // The new items are inserted as one block at the index, keeping their order from the
            // array.
            mAdapter!!.mDatas.addAll(to, itemDataList)
            mAdapter!!.notifyDataSetChanged()
        }
        // Reports true even when "datas" is absent and nothing was inserted.
        callback(uzContext, true)

    }

    /**
     * When "datas" is present, the adapter's list is replaced by the mConfig.datas list that
     * initData just filled. When it is absent the reply is false, but the height is still
     * recomputed.
     */
    private fun reloadData(jsonObject: JSONObject?, uzModuleContext: UZModuleContext) {
        if (mAdapter == null) {
            callback(uzModuleContext, false)
            return
        }
        this.onRefreshComplete()

        mConfig.initData(jsonObject)
        // A null object has already gone through initData before this check throws.
        if(jsonObject == null) throw  NullPointerException()

        if (!jsonObject.isNull("datas")) {
            mAdapter!!.mDatas = mConfig.datas
            mAdapter!!.notifyDataSetChanged()
            callback(uzModuleContext, true)
        } else {
            callback(uzModuleContext, false)
        }
        //自适应高度
        this.resizeItemWhenModule()
    }

    /**
     * show and hide delegate unchanged to PWRefreshableListView.
     */
    override fun jsmethod_show(uzContext: UZModuleContext) {
        super.jsmethod_show(uzContext)
    }

    override fun jsmethod_hide(uzContext: UZModuleContext) {
        super.jsmethod_hide(uzContext)
    }

}
