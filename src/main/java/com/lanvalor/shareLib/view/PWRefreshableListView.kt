/*
 * A script-callable container module that places a pull-to-refresh recycler list into the current
 * window and reports pull gestures back to script callbacks. jsmethod_open builds the list with
 * pulling turned off, then inserts it at x, y with size w by h. Calling jsmethod_setRefreshHeader
 * or jsmethod_setRefreshFooter stores that call's context and widens the pull mode. The two
 * listener classes later answer each pull through the stored contexts. When the list sits inside a
 * PullToRefreshPWNestScrollView four levels up, pull-up is taken over by that parent, and
 * jsmethod_stopRefresh finishes refreshing on both views.
 */
package com.lanvalor.shareLib.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.handmark.pulltorefresh.library.OnCustomPullRefreshListener
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshPWNestScrollView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.handmark.pulltorefresh.library.internal.LoadingLayout
import com.lanvalor.shareLib.BaseContainerModule
import com.lanvalor.shareLib.util.Util
import com.tubb.smrv.SwipeMenuRecyclerView
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.uzmap.pkg.uzkit.UZUtility
import org.json.JSONObject
import kotlin.math.abs

open class PWRefreshableListView(webView: UZWebView?) : BaseContainerModule(webView), PWIListView {
    protected var mLayoutManager: LinearLayoutManager? = null

    protected var mRefreshHeaderConfig: RefreshHeaderConfig? = null

    protected var mRefreshListView: PullToRefreshRecyclerView? = null

    /**
     * Kept as fields so the same listener objects are handed to the list and the parent scroll
     * view, rather than a new object on each setup call.
     */
    private val mRefreshListener = OnRefreshListener()

    private val mParentScrollViewRefreshListener = OnParentRefreshListener()

    /**
     * 下拉刷新监听器回调
     */
    protected var pullDownContext: UZModuleContext? = null

    /**
     * 上拉刷新监听器回调
     */
    protected var pullUpContext: UZModuleContext? = null

    /**
     * 打开模块模块
     * @param uzContext
     */
    open fun jsmethod_open(uzContext: UZModuleContext) {
        // Runs before the layout params below, which read w, h, x, y and fixedOn.
        setBaseConfig(uzContext)
        val param = uzContext.get()
        initView(uzContext, param, context)

        val lp = RelativeLayout.LayoutParams(w, h)
        lp.leftMargin = x
        lp.topMargin = y
        insertViewToCurWindow(mRefreshListView, lp, fixedOn, true)

        // Tells the script the list was opened, passing the event name "show" and -1 for both
        // numeric arguments.
        Util.callback(uzContext, "show", -1, -1)
    }

    /**
     * 初始化ListView的各项属性
     * @param uzModuleContext
     * @param json
     * @param context
     */
    open fun initView(uzModuleContext: UZModuleContext, json: JSONObject?, context: Context) {
        mRefreshListView = PullToRefreshRecyclerView(context)
        // Pulling stays off until a header or footer is configured; those calls switch the mode
        // on.
        mRefreshListView?.mode = PullToRefreshBase.Mode.DISABLED

        mRefreshListView?.setOnCustomPullRefreshListener(object : OnCustomPullRefreshListener {
            override fun onRefreshFinished() {
                if (mRefreshHeaderConfig != null) {
                    // Puts the configured loading animation back only when it has at least one
                    // frame; otherwise the header keeps its current drawable.
                    if (mRefreshHeaderConfig!!.loadingAnimation != null && mRefreshHeaderConfig!!.loadingAnimation.numberOfFrames > 0) {
                        mRefreshListView!!.getLoadingLayoutProxy(true, false).setLoadingDrawable(mRefreshHeaderConfig!!.loadingAnimation)
                    }
                }
            }

            override fun onRefreshing() {
                if (mRefreshHeaderConfig != null) {
                    if (mRefreshHeaderConfig!!.loadingAnimation != null && mRefreshHeaderConfig!!.loadingAnimation.numberOfFrames > 0) {
                        mRefreshListView!!.getLoadingLayoutProxy(true, false).setLoadingDrawable(mRefreshHeaderConfig!!.loadingAnimation)
                    }
                }
            }

            override fun onScroll(y: Int) {
                val header = mRefreshListView!!.headerLayout
                val headImg = header.refreshIcon
                if (mRefreshHeaderConfig != null && headImg != null) {
                    val imgCount = mRefreshHeaderConfig!!.pullImgs.size
                    if (imgCount > 0) {
                        // Splits 64dp of pull into one band per image. For example, at a density
                        // of 2, 64dp is 128px; with 4 images each band is 32px, so a pull of y =
                        // -70 picks index 70 / 32 = 2.
                        val range = UZUtility.dipToPix(64) / imgCount
                        val pullImgIndex = abs(y) / range
                        // Once the pull passes 64dp the index reaches imgCount, and the last image
                        // shown stays in place.
                        if (pullImgIndex < imgCount) {
                            // pullImgs can only be non-empty after setRefreshHeader, which sets
                            // pullDownContext before it builds the config, so the image path is
                            // resolved against that context.
                            headImg.setImageBitmap(UZUtility.getLocalImage(pullDownContext!!.makeRealPath(mRefreshHeaderConfig!!.pullImgs[pullImgIndex] as String)))
                        }
                    }

                    // 设置图片是否缩放效果
                    if (mRefreshHeaderConfig!!.isScale) {
                        val lp = headImg.layoutParams as FrameLayout.LayoutParams
                        // Scale grows from 0 to 1 over 64dp of pull. At y = -32dp it is 0.5,
                        // giving a 20dp icon. Past 64dp the size is left at its last value.
                        val scale = abs(y).toFloat() / UZUtility.dipToPix(64)
                        if (scale <= 1) {
                            lp.width = (UZUtility.dipToPix(40) * scale).toInt()
                            lp.height = (UZUtility.dipToPix(40) * scale).toInt()
                            headImg.layoutParams = lp
                        }
                    }
                }
            }

        })
        mRefreshListView?.setOnRefreshListener(mRefreshListener)
        mLayoutManager = LinearLayoutManager(context)
        // The inner view gets a vertical linear layout manager, which is kept in mLayoutManager.
        mRefreshListView?.refreshableView?.layoutManager = mLayoutManager

    }

    override fun jsmethod_getIndex(context: UZModuleContext) {

    }

    override fun jsmethod_setAttr(moduleContext: UZModuleContext) {

    }

    /**
     * 关闭模块
     * @param moduleContext
     */
    open fun jsmethod_close(moduleContext: UZModuleContext) {
        // Once this reference is null, hide, show and onRefreshComplete do nothing.
        removeViewFromCurWindow(mRefreshListView)
        mRefreshListView = null
    }

    override fun jsmethod_getDataByIndex(uzContext: UZModuleContext) {

    }

    override fun jsmethod_reloadData(uzContext: UZModuleContext) {

    }

    override fun jsmethod_deleteItem(uzContext: UZModuleContext) {

    }

    override fun jsmethod_updateItem(uzContext: UZModuleContext) {

    }

    override fun jsmethod_getCount(uzContext: UZModuleContext) {

    }

    override fun jsmethod_insertItem(uzContext: UZModuleContext) {

    }

    override fun jsmethod_appendData(uzContext: UZModuleContext) {

    }

    /**
     * 停止pulltorefresh刷新
     * @param uzContext
     */
    open fun jsmethod_stopRefresh(uzContext: UZModuleContext) {
        // Ends refreshing on the list and, when present, on the enclosing nested scroll view.
        onRefreshComplete()
    }

    /**
     * 设置下拉刷新头部布局
     * @param json
     */
    private fun setRefreshHeader(uzContext: UZModuleContext, json: JSONObject) {
        // The same context receives the pull-down events and is used to resolve the header image
        // paths.
        pullDownContext = uzContext
        mRefreshHeaderConfig = RefreshHeaderConfig(json, uzContext, mContext)
        mRefreshListView!!.headerLayout.refreshLayout.setBackgroundColor(UZUtility.parseCssColor(mRefreshHeaderConfig!!.bgColor))
        mRefreshListView?.let { listView ->
            listView.mode = if (listView.mode != PullToRefreshBase.Mode.DISABLED) {
                if (listView.mode == PullToRefreshBase.Mode.PULL_FROM_START) {
                    PullToRefreshBase.Mode.PULL_FROM_START
                } else
                    PullToRefreshBase.Mode.BOTH
            } else {
                PullToRefreshBase.Mode.PULL_FROM_START
            }
            // The header's static loading image comes from the config's pull value.
            val loadingImg = mRefreshHeaderConfig!!.pull
            // Used when bgColor is absent or null in the parameters.
            var bgColor = "#f5f5f5"
            if (!json.isNull("bgColor")) {
                bgColor = json.optString("bgColor")
            }
            val proxy = listView.headerLayout
            val drawable = BitmapDrawable(context.resources, Util.getBitmapFromLocal(loadingImg, widgetInfo))
            // Matches the bitmap to the screen density so that it is scaled to the device's
            // pixels.
            drawable.setTargetDensity(mContext.resources.displayMetrics.densityDpi)
            proxy.setLoadingDrawable(drawable)
            proxy.setBackgroundColor(UZUtility.parseCssColor(bgColor))
        }
    }

    /**
     * 设置底部刷新按钮布局
     * @param json
     */
    private fun setRefreshFooter(uzContext: UZModuleContext, json: JSONObject) {
        // Stored so that a pull-up event, on either the list or the parent scroll view, calls back
        // on this context.
        pullUpContext = uzContext
        mRefreshListView?.let { listView ->
            var proxy: LoadingLayout
            // Inside a nested refreshable scroll view, the parent handles pull-up and shows the
            // footer, and the list's own mode is left unchanged.
            if (scrollParent is PullToRefreshPWNestScrollView) {
                val pScrollView = scrollParent as PullToRefreshPWNestScrollView
                pScrollView.mode = PullToRefreshBase.Mode.PULL_FROM_END
                // Registers the listener on the parent under the key "RefreshView".
                pScrollView.addOnRefreshListener("RefreshView", mParentScrollViewRefreshListener)
                proxy = pScrollView.footerLayout
            } else {
                // Mirror of the header table: DISABLED becomes PULL_FROM_END, PULL_FROM_END stays
                // as it is, and PULL_FROM_START or BOTH becomes BOTH.
                listView.mode = if (listView.mode != PullToRefreshBase.Mode.DISABLED) {
                    if (listView.mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                        PullToRefreshBase.Mode.PULL_FROM_END
                    } else
                        PullToRefreshBase.Mode.BOTH
                } else {
                    PullToRefreshBase.Mode.PULL_FROM_END
                }

                proxy = listView.footerLayout
            }


            // Unlike the header, which uses its config object, the footer image is read straight
            // from the call parameters.
            val loadingImg = json.optString("loadingImg")
            var bgColor = "#f5f5f5"
            if (!json.isNull("bgColor")) {
                bgColor = json.optString("bgColor")
            }
            val drawable = BitmapDrawable(context.resources, Util.getBitmapFromLocal(loadingImg, widgetInfo))
            drawable.setTargetDensity(mContext.resources.displayMetrics.densityDpi)
            proxy.setLoadingDrawable(drawable)
            proxy.setBackgroundColor(UZUtility.parseCssColor(bgColor))

            // 显示刷新进度条
            val progress = proxy.refreshProgress
            // Makes the footer's refresh progress bar visible.
            progress.visibility = View.VISIBLE

            // 设置刷新容器的背景颜色
            proxy.refreshLayout.setBackgroundColor(UZUtility.parseCssColor(bgColor))
        }

    }

    /**
     * 列表视图向上第四层父容器
     */
    val scrollParent: ViewParent?
        get() {
            // Walks four parents up from the list. It returns null when the chain of ancestors is
            // shorter than four, so type checks against the result simply fail.
            if (mRefreshListView!!.parent != null) {
                if (mRefreshListView!!.parent.parent != null) {
                    if (mRefreshListView!!.parent.parent.parent != null) {
                        return mRefreshListView!!.parent.parent.parent.parent
                    }
                }
            }
            return null
        }


    @SuppressLint("SimpleDateFormat")
    private inner class OnRefreshListener : PullToRefreshBase.OnRefreshListener2<SwipeMenuRecyclerView> {

        /**
         * Each gesture reports an empty JSON object with false to the stored context. No callback
         * is made if that side was never configured.
         */
        override fun onPullDownToRefresh(refreshView: PullToRefreshBase<SwipeMenuRecyclerView>) {
            if (pullDownContext != null) {
                pullDownContext!!.success(JSONObject(), false)
            }
        }

        override fun onPullUpToRefresh(refreshView: PullToRefreshBase<SwipeMenuRecyclerView>) {
            if (pullUpContext != null) {
                pullUpContext!!.success(JSONObject(), false)
            }
        }

    }

    @SuppressLint("SimpleDateFormat")
    private inner class OnParentRefreshListener : PullToRefreshBase.OnRefreshListener2<PWNestedScrollView> {

        /**
         * Same reporting as OnRefreshListener, used when the nested parent scroll view detects the
         * pull.
         */
        override fun onPullDownToRefresh(refreshView: PullToRefreshBase<PWNestedScrollView>?) {
            if (pullDownContext != null) {
                pullDownContext!!.success(JSONObject(), false)
            }
        }

        override fun onPullUpToRefresh(refreshView: PullToRefreshBase<PWNestedScrollView>?) {
            if (pullUpContext != null) {
                pullUpContext!!.success(JSONObject(), false)
            }
        }

    }


    open fun onRefreshComplete() {
        // Completes the parent's refresh first and then the list's own refresh, so a footer shown
        // on either view is cleared.
        if (mRefreshListView != null && scrollParent is PullToRefreshPWNestScrollView) {
            val pScrollView = scrollParent as PullToRefreshPWNestScrollView
            pScrollView.onRefreshComplete()
        }
        if (mRefreshListView != null) {
            mRefreshListView!!.onRefreshComplete()
        }
    }

    /**
     * 设置下拉刷新头部
     * @param uzContext
     */
    open fun jsmethod_setRefreshHeader(uzContext: UZModuleContext) {
        val param = uzContext.get()
        setRefreshHeader(uzContext, param)
    }

    /**
     * 设置上拉刷新尾部
     * @param uzContext
     */
    open fun jsmethod_setRefreshFooter(uzContext: UZModuleContext) {
        val param = uzContext.get()
        setRefreshFooter(uzContext, param)
    }

    open fun jsmethod_hide(uzContext: UZModuleContext) {
        if (mRefreshListView != null) {
            // GONE hides the view and also removes it from layout; jsmethod_show makes it VISIBLE
            // again.
            mRefreshListView!!.visibility = View.GONE
        }
    }

    open fun jsmethod_show(uzContext: UZModuleContext) {
        if (mRefreshListView != null) {
            mRefreshListView!!.visibility = View.VISIBLE
        }
    }
}
