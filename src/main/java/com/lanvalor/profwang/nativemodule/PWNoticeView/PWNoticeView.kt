/*
 * Shows a one-line notice bar with a left icon, an optional right button and a text line that
 * cycles through configured titles. Script opens it directly through jsmethod_open, and a
 * container hosts it through config followed by openModule. Both paths build the view and Config
 * in initView. checkToStartTimer then either shows one title or starts a Timer whose ticks post to
 * the main thread to advance mCurrent. Taps report mShown to script as noticeContentClick or
 * noticeClose events.
 */
package com.lanvalor.profwang.nativemodule.PWNoticeView

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanvalor.shareLib.BaseContainerModule
import com.lanvalor.shareLib.container.IContainerModule
import com.lanvalor.shareLib.container.ModuleItemStyle
import com.lanvalor.shareLib.util.ImageLoader
import com.lanvalor.shareLib.util.Util
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

class PWNoticeView(webView: UZWebView?) : BaseContainerModule(webView), IContainerModule {

    companion object {

        const val EVENT_TYPE_NOTICE_CONTENT_CLICK = "noticeContentClick"

        const val EVENT_TYPE_NOTICE_CLOSE = "noticeClose"
    }


    private var mTimer: Timer? = null
    internal val mHandler = Handler(Looper.getMainLooper())
    private lateinit var mContentView: View
    private lateinit var mConfig: Config
    /**
     * Index of the next title the timer will show. While rotating it runs one ahead of mShown, and
     * it wraps to 0 at the list size.
     */
    internal var mCurrent: Int = 0
    /**
     * Index of the title on screen, which a tap reports.
     */
    private var mShown: Int = 0

    fun jsmethod_open(uzModuleContext: UZModuleContext) {
        setBaseConfig(uzModuleContext)
        initView(uzModuleContext, uzModuleContext.get(), this.context)
        val bp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(w, h).apply {
            leftMargin = x
            topMargin = y
        }
        insertViewToCurWindow(mContentView, bp, fixedOn, true)
        Util.callback(uzModuleContext, "show", -1, -1)
    }

    private fun initView(moduleContext: UZModuleContext, context: JSONObject?, androidContext: Context) {
        mConfig = Config(context!!)
        this.mContentView = LayoutInflater.from(androidContext).inflate(R.layout.pw_notice_view_layout, null)
        val rightBtnIv = mContentView.findViewById<ImageView>(R.id.pw_notice_view_btn_iv)
        val iconIv = mContentView.findViewById<ImageView>(R.id.pw_notice_view_icon_iv)
        ImageLoader.load(androidContext, mConfig.leftImage, iconIv, widgetInfo)
        // The right image loads only when a non-empty image is set, and the close click below is
        // wired under the same test.
        if (!mConfig.rightBtn?.image.isNullOrEmpty()) {
            ImageLoader.load(androidContext, mConfig.rightBtn!!.image, rightBtnIv, widgetInfo)
        }
        val contentTV = mContentView.findViewById<TextView>(R.id.pw_notice_view_content_tv)
        // Reports mShown rather than mCurrent, because the timer advances mCurrent right after
        // showing a title.
        contentTV.setOnClickListener {
            Util.callback(getCurrentUzContext(moduleContext), EVENT_TYPE_NOTICE_CONTENT_CLICK, mShown, -1)
        }

        if (! mConfig.rightBtn?.image.isNullOrEmpty()) {
            mContentView.findViewById<View>(R.id.pw_notice_view_btn_ll).setOnClickListener {
                Util.callback(getCurrentUzContext(moduleContext), EVENT_TYPE_NOTICE_CLOSE, mShown, -1)
            }
        }
        // Cancels a timer left from an earlier initView, so a rebuilt view does not keep a second
        // timer running.
        mTimer?.cancel()
        mTimer = null
        checkToStartTimer(contentTV)
    }

    // Rotates the notice titles while there is more than one, otherwise shows the current one.
    private fun checkToStartTimer(contentTV: TextView) {
        // Starts a timer only when none exists and there are at least two titles. A running timer
        // given new data keeps going and reads the new list on each tick.
        if (mTimer == null && mConfig.datas.size > 1) {
            mTimer = Timer().also {
                // Fires at once, then every duration milliseconds on the timer thread. Each tick
                // posts to the main looper so the view changes on the UI thread. With three titles
                // and 3000 ms, titles 0, 1 and 2 appear at 0, 3 and 6 seconds, then title 0 again
                // at 9.
                it.schedule(object : TimerTask() {
                    override fun run() {
                        mHandler.post(Runnable {
                            if (mConfig.datas.isEmpty()) {
                                return@Runnable
                            }
                            // Also covers a list that initData replaced with a shorter one.
                            if (mCurrent >= mConfig.datas.size) {
                                mCurrent = 0
                            }
                            contentTV.text = mConfig.datas[mCurrent].title
                            mShown = mCurrent
                            val anim = AnimationUtils.loadAnimation(context, R.anim.scroll_up_animation)
                            contentTV.startAnimation(anim)
                            mCurrent++
                        })
                    }
                }, 0, mConfig.duration.toLong())
            }
        } else {
            // Without rotation, shows the title at mCurrent, reset to 0 if past the end. An empty
            // list leaves the text unchanged.
            if (mConfig.datas.size > 0) {
                if (mCurrent >= mConfig.datas.size) {
                    mCurrent = 0
                }
                contentTV.text = mConfig.datas[mCurrent].title
                mShown = mCurrent
            }
        }
        // Stops a running timer once new data has one title or none. For example, a list going
        // from 3 titles to 1 shows title 0 and stops rotating.
        mTimer?.takeIf { mConfig.datas.size <= 1 }?.let {
            it.cancel()
            mTimer = null
        }
    }

    /**
     * Requires config or jsmethod_open to have run first, because mConfig and mContentView are
     * lateinit.
     */
    override fun openModule(uzModuleContext: UZModuleContext, json: JSONObject?) {
        setCurrentUzContext(uzModuleContext)
        mConfig.apply {
            initData(json)
        }
        val tv = mContentView.findViewById<TextView>(R.id.pw_notice_view_content_tv)
        checkToStartTimer(tv)
    }

    @Throws(JSONException::class)
    override fun config(uzModuleContext: UZModuleContext, context: Context, style: ModuleItemStyle?, viewGroup: FrameLayout) {
        // Wraps the container style under a style key so Config reads it like script parameters.
        // There is no datas key, so the list stays empty until openModule.
        val styleJson = JSONObject().put("style", style?.moduleStyle)
        initView(uzModuleContext, styleJson, context)
        val height = style!!.height
        val heightParams0 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
        heightParams0.topMargin = style.y
        heightParams0.leftMargin = style.x
        viewGroup.addView(mContentView, heightParams0)
    }
}
