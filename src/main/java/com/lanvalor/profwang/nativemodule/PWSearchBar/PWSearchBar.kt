/*
 * Builds a native search bar: a text field with an optional left icon and a row of tappable image
 * buttons. It is placed either straight into the current window by jsmethod_open or into a
 * container FrameLayout by config. Both paths run initView first, which parses the JSON into a
 * Config and inflates the layout, so mContentView and mConfig exist before any restyling. Taps
 * report through Util.callback with an event name and, for right buttons, their index. While a
 * container scrolls, scroll switches between a transparent, white-tinted style at percent 0 and a
 * white, dark-tinted style at any other value.
 */
package com.lanvalor.profwang.nativemodule.PWSearchBar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.lanvalor.shareLib.BaseContainerModule
import com.lanvalor.shareLib.container.IContainerModule
import com.lanvalor.shareLib.container.IScrollerListener
import com.lanvalor.shareLib.container.ModuleItemStyle
import com.lanvalor.shareLib.util.ImageLoader
import com.lanvalor.shareLib.util.Util
import com.uzmap.pkg.uzcore.UZCoreUtil
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Search bar module: a search field with an optional left icon and a row of image buttons on the right.
 */
class PWSearchBar(webView: UZWebView?) : BaseContainerModule(webView), IContainerModule, IScrollerListener {
    /**
     * Set only by initView; scroll and changeStyle read it, so initView must run before them.
     */
    private lateinit var mContentView: View
    private lateinit var mConfig: Config

    /**
     * Created only by config; on the jsmethod_open path it stays null, and changeStyle's safe
     * calls skip it.
     */
    private var mBackgroundView: View? = null
    /**
     * Also created only by config, so it is null after jsmethod_open.
     */
    private var mDivideLine: View? = null
    private var mOpenModuleContext: UZModuleContext? = null

    /**
     * Window path: the call's JSON goes straight to initView, then the bar is inserted at x, y and
     * a "show" callback is sent.
     */
    fun jsmethod_open(uzModuleContext: UZModuleContext) {
        setBaseConfig(uzModuleContext)
        val config = uzModuleContext.get()
        initView(uzModuleContext, config, context)
        // The height adds DIVIDER_LINE_HEIGHT without a dp conversion; for example, h = 100 gives
        // 103.
        val lpContent = RelativeLayout.LayoutParams(w, h + DIVIDER_LINE_HEIGHT)
        lpContent.leftMargin = x
        lpContent.topMargin = y
        insertViewToCurWindow(mContentView, lpContent, fixedOn, true)
        Util.callback(uzModuleContext, "show", -1, -1)
    }

    /**
     * config must be non-null, since the !! throws on null.
     */
    private fun initView(uzModuleContext: UZModuleContext, config: JSONObject?, context: Context) {
        mConfig = Config(config!!)
        mContentView = LayoutInflater.from(context).inflate(R.layout.pw_search_bar_layout, null)
        val et = mContentView.findViewById<View>(R.id.pw_search_bar_search_et) as EditText
        et.hint = mConfig.hint
        val imagePath = mConfig.searchLeftImg
        val pathLayout = Util.checkPath(imagePath)
        // The left icon and the search click listener are set up only for local paths; any other
        // path leaves the field with no drawable and no click callback.
        if (pathLayout == Util.PATH_IS_LOCAL) {
            val realLocalPath = Util.getBitmapFromLocal(imagePath, widgetInfo)
            // The icon is scaled to a 24 dp square whatever its source size.
            val size = UZCoreUtil.dipToPix(24)
            val resized = Bitmap.createScaledBitmap(realLocalPath, size, size, true)
            val resources = context.resources
            val bitmapDrawable = BitmapDrawable(resources, resized)
            bitmapDrawable.setBounds(0, 0, size, size)
            et.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null)
            // The target context is looked up through getCurrentUzContext each time the field is
            // clicked, not when the listener is created.
            et.setOnClickListener(View.OnClickListener { v -> Util.callback(getCurrentUzContext(uzModuleContext), EVENT_TYPE_SEARCH_CLICK, -1, -1) })
        }
        val ll = mContentView.findViewById<View>(R.id.pw_search_bar_head_btn_container_ll) as LinearLayout
        // One ImageView per configured button, each 15 dp after the previous one; the captured
        // index i means a tap on the third button reports 2.
        for (i in mConfig.rightBtns.indices) {
            val btn = ImageView(context)
            val width = IMAGE_BTN_WIDTH
            val height = IMAGE_BTN_WIDTH
            val lp = LinearLayout.LayoutParams(width, height)
            lp.leftMargin = UZCoreUtil.dipToPix(15)
            btn.layoutParams = lp
            // A null entry throws here, but Config fills every slot it allocates with a
            // ButtonInfo.
            val image = mConfig.rightBtns[i]?.image ?: throw NullPointerException()
            ImageLoader.load(context, image, btn, widgetInfo)
            btn.setOnClickListener(View.OnClickListener { v -> Util.callback(getCurrentUzContext(uzModuleContext), EVENT_TYPE_RIGHT_BTN_CLICK, i, -1) })
            ll.addView(btn)
        }
    }

    /**
     * Only exactly 0 restores the transparent style; any other value, including a negative one,
     * selects the light style.
     */
    override fun scroll(percent: Float) {
        if (mContentView != null) {
            if (percent == 0f) {
                changeStyle(false)
            } else {
                changeStyle(true)
            }
        }
    }

    /**
     * Looks up the views again on each call and recolours them in place; both branches set the
     * same properties, so repeated switching never leaves a stale tint.
     */
    private fun changeStyle(isLight: Boolean) {
        val et = mContentView.findViewById<View>(R.id.pw_search_bar_search_et) as EditText
        val ll = mContentView.findViewById<View>(R.id.pw_search_bar_head_btn_container_ll) as LinearLayout
        if (isLight) {
            mDivideLine?.visibility = View.VISIBLE
            et.setHintTextColor(Color.parseColor("#cccccc"))
            // Tints the left icon if initView set one, since compoundDrawables[0] is the start
            // drawable.
            et.compoundDrawables[0]?.setColorFilter(Color.parseColor("#8b8b8b"), PorterDuff.Mode.SRC_ATOP)
            et.background.setColorFilter(Color.parseColor("#e4e4e4"), PorterDuff.Mode.SRC_ATOP)
            mBackgroundView?.setBackgroundColor(Color.WHITE)
            // initView adds only ImageViews to this row, and the cast relies on the layout holding
            // no other children.
            for (i in 0 until ll.childCount) {
                val temp = ll.getChildAt(i) as ImageView
                temp.setColorFilter(Color.BLACK)
            }
        } else {
            mDivideLine?.visibility = View.INVISIBLE
            et.setHintTextColor(Color.WHITE)
            et.compoundDrawables[0]?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            et.background.setColorFilter(Color.parseColor("#66ffffff"), PorterDuff.Mode.SRC_ATOP)
            for (i in 0 until ll.childCount) {
                val temp = ll.getChildAt(i) as ImageView
                temp.setColorFilter(Color.WHITE)
            }
            mBackgroundView?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Stores the context that later click callbacks are resolved from.
     */
    override fun openModule(uzModuleContext: UZModuleContext, json: JSONObject?) {
        setCurrentUzContext(uzModuleContext)
    }

    /**
     * Container path: wraps the bar in a FrameLayout with a background view behind it and a shadow
     * line under it.
     */
    @Throws(JSONException::class)
    override fun config(uzModuleContext: UZModuleContext, context: Context, style: ModuleItemStyle?, viewGroup: FrameLayout) {
        // The item's moduleStyle is put under a "style" key so that Config reads it the same way
        // as the jsmethod_open JSON.
        initView(uzModuleContext, JSONObject().put("style", style?.moduleStyle), context)
        // The background runs from the top to the bar's bottom plus 8 dp. For example, y = 20,
        // height = 44 and 8 dp = 24 px give 88, and the divider starts at that offset.
        val backgroundViewHeight = style!!.y + UZCoreUtil.dipToPix(8) + style.height
        val lpContent = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, style.height)
        lpContent.topMargin = style.y
        lpContent.leftMargin = style.x
        lpContent.bottomMargin = UZCoreUtil.dipToPix(8)
        mDivideLine = View(context)
        // Here DIVIDER_LINE_HEIGHT is converted from dp, unlike on the jsmethod_open path.
        val lpDivide = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UZCoreUtil.dipToPix(DIVIDER_LINE_HEIGHT))
        lpDivide.topMargin = backgroundViewHeight
        mDivideLine!!.layoutParams = lpDivide
        mDivideLine!!.setBackgroundResource(R.drawable.pw_titile_bar_shadow_bg)
        val containerRootView = FrameLayout(context)
        val lpContainerRootView = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mBackgroundView = View(context)
        // The background view is added first so that it draws beneath the bar, and the divider is
        // added last so that it draws on top.
        containerRootView.addView(mBackgroundView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, backgroundViewHeight))
        containerRootView.addView(mContentView, lpContent)
        containerRootView.addView(mDivideLine, lpDivide)
        viewGroup.addView(containerRootView, lpContainerRootView)
    }

    companion object {
        /**
         * Converted to pixels once, when the companion object initialises.
         */
        val IMAGE_BTN_WIDTH = UZCoreUtil.dipToPix(24)
        const val DIVIDER_LINE_HEIGHT = 3
        const val EVENT_TYPE_SEARCH_CLICK = "searchClick"
        const val EVENT_TYPE_RIGHT_BTN_CLICK = "rightBtnClick"
    }
}
