/*
 * Shows a paged, auto-advancing image scroller as a native module, either floating in the current
 * window through jsmethod_open or added to a container frame through config. Both paths call
 * initView, which builds a Config and inflates the layout. It then wires the ViewPager to a
 * ScrollerViewPageAdapter, a CircularViewPagerHandler and a CircleIndicator. Auto-advance is a
 * self-rescheduling Runnable on a main-looper Handler. Page selection, attaching to a window and
 * openModule restart its delay, while detaching and jsmethod_timerStop remove it. openModule
 * depends on initView having run first.
 */
package com.lanvalor.profwang.nativemodule.PWViewScroller

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi
import androidx.viewpager.widget.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.lanvalor.profwang.nativemodule.PWViewScroller.adapter.ScrollerViewPageAdapter
import com.lanvalor.shareLib.BaseContainerModule
import com.lanvalor.shareLib.container.IContainerModule
import com.lanvalor.shareLib.container.ModuleItemStyle
import com.lanvalor.shareLib.util.Util
import com.lanvalor.shareLib.view.CircularViewPagerHandler
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

import me.relex.circleindicator.CircleIndicator

import org.json.JSONException
import org.json.JSONObject

class PWViewScroller(webView: UZWebView?) : BaseContainerModule(webView), IContainerModule {

    /**
     * Assigned only in initView, so openModule before initView fails with Kotlin's
     * uninitialized-property exception.
     */
    private lateinit var mConfig: Config
    private lateinit var mContentView: View
    private lateinit var mAdapter: ScrollerViewPageAdapter
    private var mViewPager: ViewPager? = null
    private var mCircularViewPagerHandler: CircularViewPagerHandler? = null
    /**
     * Null means the timer is stopped. startTimer creates it and jsmethod_timerStop clears it.
     */
    private var mRunnable: Runnable? = null
    /**
     * Bound to the main looper, so page changes always run on the UI thread whatever thread posts
     * them.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    companion object {
        const val EVENT_TYPE_IMAGECLICK: String = "imageClick"
        const val EVENT_TYPE_SHOW: String = "show"
    }

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    fun jsmethod_open(uzModuleContext: UZModuleContext) {
        // Runs before the inherited w, h, x, y and fixedOn are read for placement.
        setBaseConfig(uzModuleContext)
        val json = uzModuleContext.get()
        val context = context
        initView(uzModuleContext, json, context)
        // Started before insertion; the attach listener restarts the delay once the view is
        // attached.
        startTimer()
        val params = RelativeLayout.LayoutParams(w, h)
        params.leftMargin = x
        params.topMargin = y
        insertViewToCurWindow(mContentView, params, fixedOn, true)
        Util.callback(uzModuleContext, EVENT_TYPE_SHOW, -1, -1)
    }

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    fun initView(uzModuleContext: UZModuleContext, json: JSONObject?, context: Context) {
        // Throws NullPointerException when the module is opened without parameters.
        mConfig = Config(json!!)
        mContentView = LayoutInflater.from(context).inflate(R.layout.pw_scroll_view_layout, null)
        // The auto-advance only runs while the scroller is attached to a window.
        mContentView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Resumes only if the timer was not stopped through jsmethod_timerStop.
                if (mRunnable != null) restartTimer()
            }

            override fun onViewDetachedFromWindow(v: View) {
                mHandler.removeCallbacks(mRunnable)
            }
        })
        mViewPager = mContentView.findViewById<View>(R.id.pw_scroll_view_vp) as ViewPager
        val datas = mConfig.datas
        val widgetInfo = widgetInfo
        mAdapter = ScrollerViewPageAdapter(datas, context, widgetInfo, object : ScrollerViewPageAdapter.OnItemClick {
            override fun onItemClick(position: Int) {
                Util.callback(getCurrentUzContext(uzModuleContext), EVENT_TYPE_IMAGECLICK, position, -1)
            }
        })
        mViewPager!!.adapter = mAdapter
        val indicator = mContentView.findViewById<View>(R.id.pw_scroll_view_ci) as CircleIndicator
        mCircularViewPagerHandler = CircularViewPagerHandler(mViewPager!!)
        mCircularViewPagerHandler!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Each selected page, swiped or automatic, resets the full delay, so a manual
                // swipe is not followed at once by an automatic move.
                restartTimer()
            }
        })
        indicator.setViewPager(mViewPager)
        indicator.setCircleMode(true)
        mViewPager!!.addOnPageChangeListener(mCircularViewPagerHandler!!)
        // Lets the dots follow the item count when openModule replaces the data.
        mAdapter.registerDataSetObserver(indicator.dataSetObserver)
        // With one image or none there is nothing to page through, so the dots are hidden.
        indicator.visibility = if (mConfig.datas.size > 1) View.VISIBLE else View.GONE
    }

    @Synchronized
    private fun startTimer() {
        if (mRunnable != null) {
            restartTimer()
        } else {
            // Advances to the next page and reschedules itself
            mRunnable = object : Runnable {
                override fun run() {
                    // At the last page nothing moves but the runnable still reschedules. With
                    // count 5 and current item 4, pos is 5 and the move is skipped.
                    val pos = mViewPager!!.currentItem + 1
                    if (pos < mAdapter.count) {
                        mViewPager?.setCurrentItem(pos, true)
                    }
                    mHandler.postDelayed(this, mConfig.duration)
                }
            }
            // With one item or none, the runnable exists but is never posted.
            if (mConfig.datas.size > 1) mHandler.postDelayed(mRunnable, mConfig.duration)
        }
    }

    private fun restartTimer() {
        // Removing before posting keeps at most one pending post, so repeated restarts do not
        // stack and speed up the advance.
        mHandler.removeCallbacks(mRunnable)
        if (mConfig.datas.size > 1) mHandler.postDelayed(mRunnable, mConfig.duration)
    }

    fun jsmethod_timerStop(uzModuleContext: UZModuleContext) {
        mHandler.removeCallbacks(mRunnable)
        // Clearing the runnable makes the next startTimer build a fresh one and keeps the attach
        // listener from restarting it.
        mRunnable = null
    }

    fun jsmethod_timerStart(uzModuleContext: UZModuleContext) {
        startTimer()
    }

    override fun openModule(uzModuleContext: UZModuleContext, json: JSONObject?) {
        setCurrentUzContext(uzModuleContext)
        // Reuses the existing views and only swaps the data, so initView must already have run.
        mConfig.initData(json)
        mAdapter.setDatas(mConfig.datas)
        mAdapter.notifyDataSetChanged()
        startTimer()
        mCircularViewPagerHandler!!.setInitPosition()
        val indicator = mContentView.findViewById<View>(R.id.pw_scroll_view_ci) as CircleIndicator
        indicator.visibility = if (mConfig.datas.size > 1) View.VISIBLE else View.GONE
    }

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    @Throws(JSONException::class)
    override fun config(uzModuleContext: UZModuleContext, context: Context, style: ModuleItemStyle?, viewGroup: FrameLayout) {
        // The style is wrapped under a style key before Config parses it.
        initView(uzModuleContext, JSONObject().put("style", style?.moduleStyle), context)
        // initView has already run by this point, so a null style fails here only after the view
        // was built.
        val h = style!!.height
        val frameLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                h)
        frameLayoutParams.topMargin = style.y
        frameLayoutParams.leftMargin = style.x
        viewGroup.addView(mContentView, frameLayoutParams)
    }
}
