/*
 * Shows a scrolling list of info rows under a header bar that holds a title and a right-hand
 * button, all inside a web container page. The board can be built two ways. It can be embedded in
 * a container slot through config and then filled by openModule, or it can be placed on the window
 * directly by jsmethod_open. Both paths go through initView, which creates mConfig, the inflated
 * views and the adapter. Those are lateinit or force-unwrapped, so any later update method needs
 * initView to have run first. Row clicks, server-connect clicks and header-button clicks go back
 * to script through Util.callback under the event names in the companion object.
 */
package com.lanvalor.profwang.nativemodule.PWInfoBoard

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanvalor.profwang.nativemodule.PWInfoBoard.adapter.InfoListViewAdapter
import com.lanvalor.profwang.nativemodule.PWInfoBoard.data.HeadRightBtn
import com.lanvalor.profwang.nativemodule.PWInfoBoard.data.ItemData
import com.lanvalor.shareLib.BaseContainerModule
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.container.IContainerModule
import com.lanvalor.shareLib.container.ModuleItemStyle
import com.lanvalor.shareLib.util.ImageLoader
import com.lanvalor.shareLib.util.Util
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.uzmap.pkg.uzkit.UZUtility
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import org.json.JSONException
import org.json.JSONObject

class PWInfoBoard(webView: UZWebView) : BaseContainerModule(webView), IContainerModule {
    private lateinit var mConfig: Config
    private lateinit var mContentView: View
    private var mAdapter: InfoListViewAdapter? = null
    private lateinit var mHeadBtnTitle: TextView
    private lateinit var mHeadRightIcon: ImageView

    /**
     * Refills a board that config already built. It sets the current context so later click
     * callbacks reach this call, loads the new rows into mConfig and points the adapter at them.
     */
    override fun openModule(uzModuleContext: UZModuleContext, data: JSONObject?) {
        setCurrentUzContext(uzModuleContext)

        mConfig.initData(data)
        mAdapter!!.mDatas = mConfig.datas
        mAdapter!!.notifyDataSetChanged()
        updateTitle(mConfig.title)
        bindHeadRightBtn()
        bindHeaderVisible()
    }

    @Throws(JSONException::class)
    override fun config(uzModuleContext: UZModuleContext, context: Context, itemStyle: ModuleItemStyle?, contentView: FrameLayout) {
        val data = JSONObject()
        // Only the style goes into Config here. The row data arrives later, through openModule.
        data.put("style", itemStyle?.moduleStyle)
        initView(uzModuleContext, data, context)

        // The null-safe read above does not protect this line. A null itemStyle throws here, after
        // the views have already been built.
        val containerHeight = itemStyle!!.height

        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight)
        lp.topMargin = itemStyle.y
        lp.leftMargin = itemStyle.x

        val backgroundColor = itemStyle.backgroundColorString
        // A missing or empty background colour falls back to the light grey default.
        if (backgroundColor == null || backgroundColor.isEmpty())
            mContentView.setBackgroundColor(UZUtility.parseCssColor("#f8f8f8"))
        else {
            mContentView.setBackgroundColor(UZUtility.parseCssColor(itemStyle.backgroundColorString))
        }

        contentView.addView(mContentView, lp)
    }


    /**
     * Standalone path. setBaseConfig takes w, h, x, y and fixedOn from the call, and the whole
     * call JSON, rows included, goes to Config. A single "show" callback follows once the view is
     * inserted.
     */
    fun jsmethod_open(module_context: UZModuleContext) {
        setBaseConfig(module_context)
        val js = module_context.get()
        val context = getContext()
        initView(module_context, js, context)
        updateTitle(mConfig.title)
        bindHeadRightBtn()
        bindHeaderVisible()

        //init Root View
        val lp = RelativeLayout.LayoutParams(w, h)
        lp.leftMargin = x
        lp.topMargin = y
        insertViewToCurWindow(mContentView, lp, fixedOn, true)
        Util.callback(module_context, "show", -1, -1)
    }

    /**
     * Each call replaces mConfig, the content view and the adapter, so anything bound to the
     * earlier instances is not updated afterwards.
     */
    private fun initView(moduleContext: UZModuleContext, data: JSONObject?, context: Context) {
        mConfig = Config(data!!)

        mContentView = LayoutInflater.from(context).inflate(R.layout.pw_info_board_main, null)
        val rv = mContentView.findViewById(R.id.pw_info_board_rv) as RecyclerView
        rv.setHasFixedSize(true)
        // A transparent 8dp divider acts purely as spacing between rows.
        rv.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .color(Color.TRANSPARENT)
                .size(UZUtility.dipToPix(8))
                .build())
        val llm = LinearLayoutManager(context)
        rv.layoutManager = llm


        mAdapter = InfoListViewAdapter(mConfig.datas, context, object : RecyclerItemClickListener {
            override fun onItemClick(position: Int) {
                // When containServerConnect is set, adapter row 0 is the server-connect entry, so
                // positions are shifted down by one. Adapter position 3 is reported as item 2.
                Util.callback(getCurrentUzContext(moduleContext), EVENT_TYPE_ITEM_CLICK, if (mConfig.containServerConnect) position - 1 else position, -1)
            }
        }, View.OnClickListener {
            Util.callback(getCurrentUzContext(moduleContext), EVENT_TYPE_SERVER_CONNECT_CLICK, -1, -1)
        })
        rv.adapter = mAdapter
        mHeadBtnTitle = mContentView.findViewById(R.id.pw_info_board_history_info_tv) as TextView
        mHeadRightIcon = mContentView.findViewById(R.id.pw_info_board_history_info_icon_iv) as ImageView

        // Only the header title text handles clicks. Its event is reported as "headRightBtnClick".
        mHeadBtnTitle.setOnClickListener({ Util.callback(getCurrentUzContext(moduleContext), EVENT_TYPE_HISTORY_INFO_CLICK, -1, -1) })

    }

    private fun bindHeaderVisible() {
        val headBar = mContentView.findViewById<View>(R.id.pw_info_board_header_ll)
        headBar.visibility = if (mConfig.headerVisible) View.VISIBLE else View.GONE
    }


    /**
     * A null button returns early and leaves the previous icon and title on screen. An empty icon
     * path makes the icon INVISIBLE, so it still keeps its space in the layout.
     */
    private fun bindHeadRightBtn() {
        val btn = mConfig.headRightBtn ?: return
        val iconPath = btn.icon
        if (iconPath.isNotEmpty()) {
            mHeadRightIcon.visibility = View.VISIBLE
            ImageLoader.load(getContext(), iconPath, mHeadRightIcon, getWidgetInfo())
        } else
            mHeadRightIcon.visibility = View.INVISIBLE
        mHeadBtnTitle.text = btn.title
    }

    fun jsmethod_updateItem(module_context: UZModuleContext) {
        val index = module_context.optInt("index")

        if (mAdapter == null) {
            callback(module_context, false)
            return
        }
        // Valid indexes run from 0 to size minus 1. A missing "index" reads as 0, so it targets
        // the first row when there is one.
        if (index < 0 || index >= mAdapter!!.mDatas.size) {
            callback(module_context, false)
            return
        }
        // A null "data" leaves the row unchanged and reports false.
        if (!module_context.isNull("data")) {
            val data = module_context.optJSONObject("data")
            val itemData = ItemData(data)
            // The row is replaced in the adapter's own list, and the whole list is redrawn.
            mAdapter!!.mDatas[index] = itemData
            mAdapter!!.notifyDataSetChanged()
            callback(module_context, true)
        } else {
            callback(module_context, false)
        }
    }

    fun jsmethod_updateTitle(module_context: UZModuleContext) {
        // A missing title becomes an empty string, which clears the header text.
        mConfig.title = module_context.optString("title", "")
        updateTitle(mConfig.title)
        callback(module_context, true)
    }

    /**
     * A null or absent headRightBtn stores null, but bindHeadRightBtn then returns early, so the
     * old button stays visible. No callback is sent from this method.
     */
    fun jsmethod_setAttr(module_context: UZModuleContext) {
        val data = module_context.get()
        val headRightBtn: HeadRightBtn?
        if (!data.isNull("headRightBtn"))
            headRightBtn = HeadRightBtn(data.optJSONObject("headRightBtn"))
        else headRightBtn = null
        mConfig.headRightBtn = headRightBtn

        bindHeadRightBtn()
    }

    private fun updateTitle(title: String?) {
        val guard = mContentView.findViewById(R.id.pw_info_board_guard_info_tv) as TextView
        guard.text = title
    }

    companion object {

        /**
         * These strings are the event names script receives. Note that the history-info click is
         * sent as "headRightBtnClick".
         */
        const val EVENT_TYPE_ITEM_CLICK = "itemClick"
        const val EVENT_TYPE_SERVER_CONNECT_CLICK = "serverConnectClick"
        const val EVENT_TYPE_HISTORY_INFO_CLICK = "headRightBtnClick"
    }


}
