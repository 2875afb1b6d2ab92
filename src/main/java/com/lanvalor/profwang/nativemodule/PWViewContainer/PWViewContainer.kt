/*
 * Builds a native container view for the JavaScript bridge and routes calls to the child modules
 * placed inside it. jsmethod_config inflates the layout and parses moduleItems into styles. It
 * then builds each named child module by reflection and has it attach itself to the overlay frame
 * or the scrollable frame. Finally it inserts the container into the window. Children are kept in
 * a map keyed by name, so openModule, invokeMethod and the PWMessageListView forwarders reach them
 * later and call their jsmethod_ methods reflectively. jsmethod_setRefreshHeader must come after
 * config, because it uses the pull-to-refresh view that config looks up.
 */
package com.lanvalor.profwang.nativemodule.PWViewContainer

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.handmark.pulltorefresh.library.OnCustomPullRefreshListener
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshPWNestScrollView
import com.lanvalor.shareLib.BaseViewUZModule
import com.lanvalor.shareLib.container.IContainerModule
import com.lanvalor.shareLib.container.IScrollerListener
import com.lanvalor.shareLib.container.ModuleItemStyle
import com.lanvalor.shareLib.util.Util
import com.lanvalor.shareLib.view.PWNestedScrollView
import com.lanvalor.shareLib.view.RefreshHeaderConfig
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.uzmap.pkg.uzkit.UZUtility

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

import org.json.JSONException
import org.json.JSONObject

class PWViewContainer(pWebView: UZWebView?) : BaseViewUZModule(pWebView) {

    /**
     * MAX_HEIGHT is the scroll span, in pixels, that is reported to scroll listeners; a scrollY of
     * 51 reaches them as 51/255 = 0.2.
     */
    companion object {
        const val LOG_TAG = "PWViewContainer"
        const val MAX_HEIGHT = 255
        const val KEY_MODULE_ITEMS = "moduleItems"
    }

    /**
     * Holds the children that implement IScrollerListener. It is filled during config and read by
     * the scroll observer, so nothing may touch it before config has run.
     */
    private lateinit var mScrollListenerArray: MutableList<IScrollerListener>
    /**
     * Holds one parsed style per moduleItems entry, in the same order. Each style gets the
     * container's height h before its module is built.
     */
    lateinit private var mStyleArray: Array<ModuleItemStyle?>
    /**
     * A later item with the same moduleName replaces the earlier entry. Items with an empty or
     * null name are built and configured but never stored, so no later call can reach them.
     */
    private val mModuleMaps = HashMap<String, IContainerModule>()
    /**
     * Assigned in config; stopRefresh tolerates null here, but setRefreshHeader and the scroll
     * observer dereference it with !!.
     */
    private var mPullToRefreshScrollView: PullToRefreshPWNestScrollView? = null
    /**
     * Context from the latest setRefreshHeader call. Pull-down refresh events answer through it,
     * and onScroll resolves pull image paths with it.
     */
    private var pullDownContext: UZModuleContext? = null

    /**
     * Main-thread handler that delivers scroll values to listeners after the current scroll
     * callback returns.
     */
    val mHandler = Handler(Looper.getMainLooper())

    /**
     * Each call builds a new container and inserts it into the window, and each call ends with a
     * "show" callback. Only ClassNotFoundException is caught per item. A child class without a
     * public UZWebView constructor, or one whose constructor throws, stops the whole call with the
     * declared exception.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class, JSONException::class)
    @UzJavascriptMethod
    fun jsmethod_config(moduleContext: UZModuleContext) {
        setBaseConfig(moduleContext)
        val containerLayout = LayoutInflater.from(context).inflate(R.layout.pw_contianer_layout, null)
        // Falls back to #F2F2F2 when backgroundColor is not given.
        val bgColor = moduleContext.optString("backgroundColor", "#F2F2F2")
        containerLayout.setBackgroundColor(UZUtility.parseCssColor(bgColor))

        // Items whose style has isOverLay set go into the overlay frame; all others go into the
        // scrollable frame.
        val markFrameLayout: FrameLayout = containerLayout.findViewById(R.id.pw_container_overlay_fl) as FrameLayout
        val scrollableFrameLayout: FrameLayout = containerLayout.findViewById(R.id.pw_container_scrollable_fl) as FrameLayout

        //解析moduleItem
        val itemsArray = moduleContext.optJSONArray(KEY_MODULE_ITEMS)
        // The array is sized from moduleItems, so the parameter must be present; every slot is
        // then filled in the loop below.
        mStyleArray = arrayOfNulls(itemsArray.length())
        for (idx in 0 until itemsArray.length()) {
            val itemObj = itemsArray.getJSONObject(idx)
            val itemStyle = ModuleItemStyle(itemObj);
            itemStyle.containerHeight = h
            mStyleArray[idx] = itemStyle
        }

        // Recreated on each config call, whereas mModuleMaps keeps entries from earlier calls
        // unless a new child with the same name replaces them.
        mScrollListenerArray = ArrayList()
        mStyleArray.forEach {
            val moduleName: String? = it?.moduleName
            try {
                val clzName = getClassNameFromModule(moduleName)
                // The class is loaded by the derived name and constructed with this container's
                // web view.
                val clazz = Class.forName(clzName)
                val constructor = clazz.getConstructor(UZWebView::class.java)
                val objInstance = constructor.newInstance(mWebView)
                // Only IContainerModule instances are registered and configured; any other class
                // is logged and dropped.
                if (objInstance is IContainerModule) {
                    moduleName?.run {
                        if (isNotEmpty()) {
                            mModuleMaps.put(this, objInstance)
                        }
                    }
                    // Listeners are added in moduleItems order, and scroll updates are posted to
                    // them in that same order.
                    if (objInstance is IScrollerListener) {
                        mScrollListenerArray.add(objInstance)
                    }
                    val isOverLay = it?.isOverLay
                    // Each child receives the whole call context, so it can read its own options
                    // from the same JSON as the container.
                    objInstance.config(moduleContext, context, it, if (isOverLay!!) markFrameLayout else scrollableFrameLayout)
                } else {
                    Log.i(LOG_TAG, "$moduleName IContainerModule not implement")
                }
            } catch (e: ClassNotFoundException) {
                // A missing class skips only this item, and the loop goes on with the rest.
                Log.i(LOG_TAG, "$moduleName not found")
            }
        }

        mPullToRefreshScrollView = containerLayout.findViewById(R.id.pw_container_sv) as PullToRefreshPWNestScrollView

        val refreshView = mPullToRefreshScrollView!!.refreshableView
        // Fires on every scroll change of the inner nested scroll view, whether or not any
        // listeners are registered.
        refreshView.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                // Header refresh is allowed only at the very top. Any scroll away from 0 disables
                // it until the view returns to 0.
                mPullToRefreshScrollView!!.refreshableView.canHeaderRefresh = mPullToRefreshScrollView!!.refreshableView.scrollY == 0

                if (mScrollListenerArray.size > 0) {
                    var scrollValue = mPullToRefreshScrollView!!.refreshableView.scrollY
                    // Outside 0..255 nothing is sent, so listeners always see values from 0 to 1.
                    // For example, a scrollY of 300 sends nothing, and listeners keep whatever
                    // value they last received.
                    if (scrollValue !in 0..MAX_HEIGHT) {
                        return
                    }

                    var param = mPullToRefreshScrollView!!.refreshableView.scrollY
                    mScrollListenerArray.forEach {
                        val listener = it
                        // Posting defers each call to a later main-loop turn instead of running
                        // listeners inside the observer.
                        mHandler.post {
                            listener.scroll(param.toFloat() / MAX_HEIGHT)
                        }
                    }
                }
            }
        })

        // Pulling stays off until jsmethod_setRefreshHeader switches on a refresh mode.
        mPullToRefreshScrollView!!.setPullToRefreshEnabled(false)
        // Places the container at x, y with size w by h.
        val lp = RelativeLayout.LayoutParams(w, h)
        lp.leftMargin = x
        lp.topMargin = y
        insertViewToCurWindow(containerLayout, lp, fixedOn, true)

        //每次都返回一个 show event
        Util.callback(moduleContext, "show", -1, -1);
    }

    /**
     * The ?. makes this a no-op when config has not run yet.
     */
    fun jsmethod_stopRefresh(moduleContext: UZModuleContext) {
        mPullToRefreshScrollView?.onRefreshComplete()
    }

    /**
     * Must run after config. It tints the loading area and registers the parent refresh listener.
     * It sets the pull image, header colour and mode, and installs the drawable and scaling logic
     * for the pull gesture.
     */
    fun jsmethod_setRefreshHeader(moduleContext: UZModuleContext) {
        this.pullDownContext = moduleContext

        // The config is parsed from the raw parameters. Its bgColor tints the inner refresh
        // layout, while the header itself uses the separate "bgColor" key read below.
        mRefreshHeaderConfig = RefreshHeaderConfig(moduleContext.get(), moduleContext, mContext)
        val headerViews = mPullToRefreshScrollView!!.headerLayout
        val loadingView = headerViews.refreshLayout
        loadingView.setBackgroundColor(UZUtility.parseCssColor(mRefreshHeaderConfig!!.bgColor))

        mPullToRefreshScrollView?.run {
            // The same listener instance is registered under the key "ViewContainer" on every
            // call.
            addOnRefreshListener("ViewContainer", mRefreshListener)
            val originalMode = this.mode

            // DISABLED becomes PULL_FROM_START, and PULL_FROM_START stays as it is. Any other
            // mode, such as PULL_FROM_END, becomes BOTH. So pulling from the start is always on
            // afterwards, and an existing end pull is kept.
            val mode = if (originalMode != PullToRefreshBase.Mode.DISABLED) {
                if (originalMode == PullToRefreshBase.Mode.PULL_FROM_START) {
                    PullToRefreshBase.Mode.PULL_FROM_START
                } else {
                    PullToRefreshBase.Mode.BOTH
                }
            } else {
                PullToRefreshBase.Mode.PULL_FROM_START
            }

            this.mode = mode
            val loadImagePath = mRefreshHeaderConfig!!.pull

            // Defaults to #f5f5f5 when bgColor is absent or JSON null.
            val bgColor = if (!moduleContext.isNull("bgColor")) {
                moduleContext.optString("bgColor")
            } else {
                "#f5f5f5"
            }

            val headerLayout = this.headerLayout
            val resource = this@PWViewContainer.context.resources
            // The pull image is loaded from a local path resolved against widgetInfo.
            val drawable = BitmapDrawable(resource,
                    Util.getBitmapFromLocal(loadImagePath, this@PWViewContainer.widgetInfo))

            // Scales the bitmap to the screen density, so it is drawn at the device's dpi rather
            // than the default.
            drawable.setTargetDensity(this@PWViewContainer.mContext.resources.displayMetrics.densityDpi);
            headerLayout.setLoadingDrawable(drawable)
            headerLayout.setBackgroundColor(UZUtility.parseCssColor(bgColor))
        }

        mPullToRefreshScrollView!!.setOnCustomPullRefreshListener(object : OnCustomPullRefreshListener {

            // Both refresh callbacks put the frame animation onto the start-side loading layout
            // only, and only when it has at least one frame.
            override fun onRefreshing() {
                if (mRefreshHeaderConfig != null) {
                    if (mRefreshHeaderConfig!!.loadingAnimation != null) {
                        if (mRefreshHeaderConfig!!.loadingAnimation.numberOfFrames > 0) {
                            val loadingLayoutProxy = mPullToRefreshScrollView!!.getLoadingLayoutProxy(true, false)
                            val drawable: Drawable = mRefreshHeaderConfig!!.loadingAnimation
                            loadingLayoutProxy.setLoadingDrawable(drawable)
                        }
                    }
                }
            }

            override fun onRefreshFinished() {
                if (mRefreshHeaderConfig != null) {
                    if (mRefreshHeaderConfig!!.loadingAnimation != null) {
                        if (mRefreshHeaderConfig!!.loadingAnimation.numberOfFrames > 0) {
                            val loadingLayoutProxy = mPullToRefreshScrollView!!.getLoadingLayoutProxy(true, false)
                            val drawable = mRefreshHeaderConfig!!.loadingAnimation
                            loadingLayoutProxy.setLoadingDrawable(drawable)
                        }
                    }
                }
            }

            override fun onScroll(scrollValue: Int) {
                val headerViews = mPullToRefreshScrollView!!.headerLayout
                val refreshIcon = headerViews.refreshIcon

                // Both the frame swap and the scaling need a header config and an existing refresh
                // icon.
                if (mRefreshHeaderConfig != null && refreshIcon != null) {
                    val imageSize = mRefreshHeaderConfig!!.pullImgs.size
                    if (imageSize > 0) {
                        // The 64dp pull is split into equal bands, one per pull image. With 4
                        // images and 64dp = 128px, a band is 32px, so a pull of 70px shows image
                        // 2. Pulls of 128px or more give index 4 or above, and the last image
                        // stays.
                        val distance = UZUtility.dipToPix(64) / imageSize

                        val value = Math.abs(scrollValue) / distance
                        if (value < imageSize) {
                            // Image paths are resolved with the context from setRefreshHeader, not
                            // with the config call's context.
                            refreshIcon.setImageBitmap(UZUtility.getLocalImage(pullDownContext!!.makeRealPath(mRefreshHeaderConfig!!.pullImgs[value] as String)))
                        }
                    }

                    //图片缩放
                    if (mRefreshHeaderConfig!!.isScale) {
                        val layoutParams = refreshIcon.layoutParams as FrameLayout.LayoutParams
                        // The icon grows linearly up to 40dp over the first 64dp of pull. At half
                        // the pull (scale 0.5) it is 20dp; past the full pull its size is no
                        // longer updated.
                        val scale = Math.abs(scrollValue) / UZUtility.dipToPix(64).toFloat()
                        if (scale <= 1.0f) {
                            layoutParams.width = (UZUtility.dipToPix(40) * scale).toInt()
                            layoutParams.height = (UZUtility.dipToPix(40) * scale).toInt()
                            refreshIcon.layoutParams = layoutParams
                        }
                    }
                }
            }
        })
    }

    /**
     * The PWMessageListView methods below all follow one pattern. Each looks up the child named
     * "PWMessageListView" and calls its public jsmethod_ of the same suffix with this call's
     * context. If no such child exists, nothing happens and this container sends no callback. A
     * child that lacks the method makes getMethod throw NoSuchMethodException.
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun jsmethod_PWMessageListViewstopRefresh(moduleContext: UZModuleContext) {
        val moduleName = "PWMessageListView"
        var method: Method? = null
        val module = mModuleMaps[moduleName]
        if (module != null) {
            method = module.javaClass.getMethod("jsmethod_stopRefresh",
                    UZModuleContext::class.java)
        }

        if (method != null) {
            method.invoke(module, moduleContext)
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun jsmethod_PWMessageListViewsetRefreshHeader(moduleContext: UZModuleContext) {
        val moduleName = "PWMessageListView"
        var method: Method? = null
        val module = mModuleMaps[moduleName]
        if (module != null) {
            method = module.javaClass.getMethod("jsmethod_setRefreshHeader",
                    UZModuleContext::class.java)
        }

        if (method != null) {
            method.invoke(module, moduleContext)
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun jsmethod_PWMessageListViewupdateHeaderTitle(moduleContext: UZModuleContext) {
        val moduleName = "PWMessageListView"
        var method: Method? = null
        val module = mModuleMaps[moduleName]
        if (module != null) {
            method = module.javaClass.getMethod("jsmethod_updateHeaderTitle",
                    UZModuleContext::class.java)
        }

        if (method != null) {
            method.invoke(module, moduleContext)
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun jsmethod_PWMessageListViewreloadData(moduleContext: UZModuleContext) {
        val moduleName = "PWMessageListView"
        var method: Method? = null
        val module = mModuleMaps[moduleName]
        if (module != null) {
            method = module.javaClass.getMethod("jsmethod_reloadData",
                    UZModuleContext::class.java)
        }

        if (method != null) {
            method.invoke(module, moduleContext)
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun jsmethod_PWMessageListViewdeleteItem(moduleContext: UZModuleContext) {
        val moduleName = "PWMessageListView"
        var method: Method? = null
        val module = mModuleMaps[moduleName]
        if (module != null) {
            method = module.javaClass.getMethod("jsmethod_deleteItem",
                    UZModuleContext::class.java)
        }

        if (method != null) {
            method.invoke(module, moduleContext)
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun jsmethod_PWMessageListViewupdateItem(moduleContext: UZModuleContext) {
        val moduleName = "PWMessageListView"
        var method: Method? = null
        val module = mModuleMaps[moduleName]
        if (module != null) {
            method = module.javaClass.getMethod("jsmethod_updateItem",
                    UZModuleContext::class.java)
        }

        if (method != null) {
            method.invoke(module, moduleContext)
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun jsmethod_PWMessageListViewinsertItem(moduleContext: UZModuleContext) {
        val moduleName = "PWMessageListView"
        var method: Method? = null
        val module = mModuleMaps[moduleName]
        if (module != null) {
            method = module.javaClass.getMethod("jsmethod_insertItem",
                    UZModuleContext::class.java)
        }

        if (method != null) {
            method.invoke(module, moduleContext)
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun jsmethod_PWMessageListViewappendData(moduleContext: UZModuleContext) {
        val moduleName = "PWMessageListView"
        var method: Method? = null
        val module = mModuleMaps[moduleName]
        if (module != null) {
            method = module.javaClass.getMethod("jsmethod_appendData",
                    UZModuleContext::class.java)
        }

        if (method != null) {
            method.invoke(module, moduleContext)
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun jsmethod_PWMessageListViewsetRefreshFooter(moduleContext: UZModuleContext) {
        val moduleName = "PWMessageListView"
        var method: Method? = null
        val module = mModuleMaps[moduleName]
        if (module != null) {
            method = module.javaClass.getMethod("jsmethod_setRefreshFooter",
                    UZModuleContext::class.java)
        }

        if (method != null) {
            method.invoke(module, moduleContext)
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun jsmethod_PWMessageListViewgetIndex(moduleContext: UZModuleContext) {
        val moduleName = "PWMessageListView"
        var method: Method? = null
        val module = mModuleMaps[moduleName]
        if (module != null) {
            method = module.javaClass.getMethod("jsmethod_getIndex",
                    UZModuleContext::class.java)
        }

        if (method != null) {
            method.invoke(module, moduleContext)
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun jsmethod_PWMessageListViewgetDataByIndex(moduleContext: UZModuleContext) {
        val moduleName = "PWMessageListView"
        var method: Method? = null
        val module = mModuleMaps[moduleName]
        if (module != null) {
            method = module.javaClass.getMethod("jsmethod_getDataByIndex",
                    UZModuleContext::class.java)
        }

        if (method != null) {
            method.invoke(module, moduleContext)
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun jsmethod_PWMessageListViewsetAttr(moduleContext: UZModuleContext) {
        val moduleName = "PWMessageListView"
        var method: Method? = null
        val module = mModuleMaps[moduleName]
        if (module != null) {
            method = module.javaClass.getMethod("jsmethod_setAttr",
                    UZModuleContext::class.java)
        }

        if (method != null) {
            method.invoke(module, moduleContext)
        }
    }

    /**
     * A generic form of the forwarders above. For example, {moduleName: "PWMessageListView",
     * invokeMethod: "reloadData"} reaches the same method as jsmethod_PWMessageListViewreloadData.
     * An empty moduleName never matches, because empty names are never stored.
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun jsmethod_invokeMethod(moduleContext: UZModuleContext) {
        val moduleName = moduleContext.optString("moduleName")
        val methodString = moduleContext.optString("invokeMethod")
        var method: Method? = null
        val module = mModuleMaps[moduleName]
        if (module != null) {
            method = module.javaClass.getMethod("jsmethod_" + methodString,
                    UZModuleContext::class.java)
        }

        if (method != null) {
            method.invoke(module, moduleContext)
        }
    }

    /**
     * Passes the moduleContent object to the named child's openModule.
     */
    @UzJavascriptMethod
    fun jsmethod_openModule(moduleContext: UZModuleContext) {
        Log.i(LOG_TAG, "jsmethod_openModule:" + moduleContext.get())
        val moduleName = moduleContext.optString("moduleName")
        val dataObj = moduleContext.optJSONObject("moduleContent")

        if (moduleName != null && !moduleName.isEmpty()) {
            val module = mModuleMaps[moduleName]
            if (module != null) {
                module.openModule(moduleContext, dataObj)
            }

            // Replies true only when the child is a BaseViewUZModule; an unknown name fails this
            // check, so no callback is sent.
            if (module is BaseViewUZModule) {
                module.callback(moduleContext, true)
            }
        }
    }

    private fun getClassNameFromModule(name: String?): String {
        val clzPackage = "com.lanvalor.profwang.nativemodule"
        // The class is looked up as package + name + name, so "Foo" becomes
        // "com.lanvalor.profwang.nativemodule.Foo.Foo"; a null name gives "...null.null", which
        // then fails to load and is only logged.
        return clzPackage + "." + name + "." + name
    }

    /**
     * Pull-down answers the stored setRefreshHeader context with an empty JSON object; pull-up is
     * ignored.
     */
    @SuppressLint("SimpleDateFormat")
    private inner class OnParentRefreshListener : PullToRefreshBase.OnRefreshListener2<PWNestedScrollView> {
        override fun onPullDownToRefresh(refreshView: PullToRefreshBase<PWNestedScrollView>?) {
            if (pullDownContext != null) {
                pullDownContext!!.success(JSONObject(), false)
            }
        }

        override fun onPullUpToRefresh(refreshView: PullToRefreshBase<PWNestedScrollView>?) {

        }
    }

    /**
     * Null until jsmethod_setRefreshHeader runs, which is why the refresh callbacks check it
     * before use.
     */
    protected var mRefreshHeaderConfig: RefreshHeaderConfig? = null
    /**
     * A single instance, created with the container, that jsmethod_setRefreshHeader registers on
     * the scroll view.
     */
    private val mRefreshListener = OnParentRefreshListener()
}
