/*
 * Shows the item pages in a swipeable pager with a dot indicator, either inside a container
 * (config) or in the current window (jsmethod_open). Both paths go through initView, which must
 * run before openModule, because openModule uses mConfig and the adapter that initView creates.
 * openModule re-parses the data, rebuilds the pages and refreshes the adapter. After every setup
 * or refresh, refreshEventHandlerStatus reports touch changes only while there is more than one
 * page, and it hides the dots otherwise.
 */
package com.lanvalor.profwang.nativemodule.PWGridView

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.lanvalor.profwang.nativemodule.PWGridView.adapter.GridViewPagerAdapter
import com.lanvalor.shareLib.BaseContainerModule
import com.lanvalor.shareLib.container.IContainerModule
import com.lanvalor.shareLib.container.ModuleItemStyle
import com.lanvalor.shareLib.util.Util
import com.lanvalor.shareLib.view.CustomViewPager
import com.uzmap.pkg.uzcore.UZAppActivity
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

import me.relex.circleindicator.CircleIndicator

import org.json.JSONException
import org.json.JSONObject

class PWGridView(uzWebView: UZWebView) : BaseContainerModule(uzWebView), IContainerModule {


    private lateinit var mConfig: Config
    private lateinit var mContentView: View
    private var mIndicator: CircleIndicator? = null
    private var mViewPager: CustomViewPager? = null
    private var mViewPagerAdapter: GridViewPagerAdapter? = null


    companion object {

        const val EVENT_TYPE_ITEM_CLICK = "itemClick"
        const val EVENT_TYPE_ITEM_VIEW_TOUCHED = "viewTouched"
    }

    override fun openModule(uzModuleContext: UZModuleContext, json: JSONObject?) {
        setCurrentUzContext(uzModuleContext)
        // Replaces the pages built at setup with pages built from the data passed to this call.
        mConfig.initData(json)
        mViewPagerAdapter!!.sparseArray = mConfig.generateSparseArray()
        mViewPagerAdapter!!.notifyDataSetChanged()
        refreshEventHandlerStatus(uzModuleContext)
    }

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    @Throws(JSONException::class)
    override fun config(uzModuleContext: UZModuleContext, context: Context, style: ModuleItemStyle?, viewGroup: FrameLayout) {
        // The object holds only a "style" key, so Config finds no "datas" here and the pages stay
        // empty until openModule supplies data.
        val json = JSONObject().put("style", style?.moduleStyle)
        initView(uzModuleContext, json, context)
        // The container's style supplies the height and offsets, so style must not be null here.
        val height = style!!.height
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
        lp.topMargin = style.y
        lp.leftMargin = style.x
        viewGroup.addView(mContentView, lp)
    }

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    private fun initView(uzModuleContext: UZModuleContext, json: JSONObject?, context: Context) {
        mConfig = Config(json!!)
        mContentView = LayoutInflater.from(context).inflate(R.layout.pw_gridview_main, null)
        mViewPager = mContentView.findViewById(R.id.pw_gridview_vp) as CustomViewPager
        mViewPagerAdapter = GridViewPagerAdapter(context, mConfig.generateSparseArray(), this, uzModuleContext, widgetInfo)
        mViewPager!!.adapter = mViewPagerAdapter
        mIndicator = mContentView.findViewById(R.id.pw_gridview_ci) as CircleIndicator
        mIndicator!!.setViewPager(mViewPager!!)
        // Lets the dots follow later notifyDataSetChanged calls, such as the one in openModule.
        mViewPagerAdapter!!.registerDataSetObserver(mIndicator!!.getDataSetObserver())
        refreshEventHandlerStatus(uzModuleContext)
    }


    private fun refreshEventHandlerStatus(uzModuleContext: UZModuleContext) {
        // With at most one page there is nothing to swipe, so the listener is removed and no touch
        // events are sent.
        if (mViewPagerAdapter!!.count > 1) {
            mViewPager!!.handlerListener = object : CustomViewPager.OnHandlerListener {
                // Tracks the last reported state, so repeated calls with the same value send one
                // event, not many.
                var currentHandler = false
                override fun onHandler(isHander: Boolean) {
                    if (currentHandler != isHander) {
                        currentHandler = isHander
                        val ret = JSONObject()
                        try {
                            ret.put("eventType", EVENT_TYPE_ITEM_VIEW_TOUCHED)
                            ret.put("isTouched", isHander)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        getCurrentUzContext(uzModuleContext).success(ret, false)
                    }
                }
            }
        } else {
            mViewPager!!.handlerListener = null
        }
        // Uses the same page-count test as above, so the dots show exactly when touch events can
        // be sent.
        mIndicator!!.visibility = if (mViewPagerAdapter!!.count > 1) View.VISIBLE else View.GONE
    }

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    fun jsmethod_open(uzModuleContext: UZModuleContext) {
        // The x, y, w, h and fixedOn values used below are read after this call.
        setBaseConfig(uzModuleContext)
        val json = uzModuleContext.get()
        val context: UZAppActivity = context
        initView(uzModuleContext, json, context)
        val lp = RelativeLayout.LayoutParams(w, h)
        lp.leftMargin = x
        lp.topMargin = y
        insertViewToCurWindow(mContentView, lp, fixedOn, true)
        // Reports the "show" event to the caller once the view is in the window.
        Util.callback(uzModuleContext, "show", -1, -1)
    }
}
