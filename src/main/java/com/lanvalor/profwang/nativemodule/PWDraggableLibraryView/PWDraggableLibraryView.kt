/*
 * Shows a three-column grid of JSON items inside a vertical scroll view placed over the web page,
 * and lets the script reorder them by long-press drag. jsmethod_open must run first: it builds the
 * Config, adapter and touch helper, and until then reloadData and setEnableDraggableMode answer
 * false. Item clicks go back through the open context as itemClick events with the position. Each
 * reorder sends the whole list of raw item objects, in the new order, as an orderChange event.
 * While an item is dragged, the outer scroll view scrolls so that rows outside the visible area
 * can be reached.
 */
package com.lanvalor.profwang.nativemodule.PWDraggableLibraryView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import co.paulburke.android.itemtouchhelperdemo.helper.ItemTouchHelperAdapter
import co.paulburke.android.itemtouchhelperdemo.helper.SimpleItemTouchHelperCallback
import com.lanvalor.profwang.nativemodule.PWDraggableLibraryView.adapter.DraggableLibraryAdapter
import com.lanvalor.profwang.nativemodule.PWDraggableLibraryView.data.ItemData
import com.lanvalor.shareLib.BaseViewUZModule
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.util.Util
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import org.json.JSONArray
import org.json.JSONObject

class PWDraggableLibraryView(uzWebView: UZWebView) : BaseViewUZModule(uzWebView) {

    /**
     * Typed as View and cast to RecyclerView wherever grid APIs are needed.
     */
    private lateinit var mRecyclerView: View
    private lateinit var mContentView: NestedScrollView

    private var mItemTouchHelper: ItemTouchHelper? = null

    private var mAdapter: DraggableLibraryAdapter? = null

    private lateinit var mConfig: Config

    companion object {
        const val EVENT_TYPE_ITEM_CLICK = "itemClick"
        const val EVENT_TYPE_ORDERCHANGE = "orderChange"
    }

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    fun jsmethod_open(uzModuleContext: UZModuleContext) {
        // Fills the base fields x, y, w, h and fixedOn used for the placement below.
        setBaseConfig(uzModuleContext = uzModuleContext)
        val json = uzModuleContext.get()
        // Throws if the module has no context.
        val context = getContext()!!
        initView(uzModuleContext, json, context)
        val params = RelativeLayout.LayoutParams(w, h)
        params.leftMargin = x
        params.topMargin = y
        insertViewToCurWindow(mContentView, params, fixedOn, true)
        Util.callback(uzModuleContext, "show", -1, -1)
    }

    /**
     * Replaces every item with the datas array from the call and reports true, or false when open
     * has not run or datas is null.
     */
    fun jsmethod_reloadData(uzModuleContext: UZModuleContext) {
        if(mAdapter == null ) {
            callback(uzModuleContext, false)
            return
        }
         if (uzModuleContext.isNull("datas")) {
            callback(uzModuleContext, false)
        } else {
            val ja = uzModuleContext.optJSONArray("datas")
            val data = mutableListOf<ItemData>()
            for (i in 0 until ja.length()) {
                val obj = ja.optJSONObject(i)
                val item = ItemData(obj)
                data.add(item)
            }
            // The listener reads mAdapter.mDatas, so orderChange events report this new list.
            mAdapter!!.mDatas = data
            mAdapter!!.notifyDataSetChanged()
            callback(uzModuleContext, true)
        }
    }

    fun jsmethod_setEnableDraggableMode(uzModuleContext: UZModuleContext) {
        if (mAdapter == null) {
            callback(uzModuleContext, false)
            return
        }
        if (uzModuleContext.isNull("enableDraggableMode")) {
            callback(uzModuleContext, false)
        } else {
            val draggableMode = uzModuleContext.optBoolean("enableDraggableMode", false)
            // A missing or non-boolean value leaves drag mode off, but only an explicit null is
            // rejected above.
            mAdapter!!.editMode = draggableMode
            mAdapter!!.notifyDataSetChanged()
            callback(uzModuleContext, true)
        }
    }

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    private fun initView(uzModuleContext: UZModuleContext, json: JSONObject?, context: Context) {
        // Throws if open was called without parameters.
        mConfig = Config(json!!)
        mContentView = NestedScrollView(context)

        mRecyclerView = RecyclerView(context)
        mRecyclerView.setBackgroundColor(Color.WHITE)
        mRecyclerView.setBackgroundResource(R.drawable.pw_draggable_library_repeat_background_laylist)
        (mRecyclerView as RecyclerView).run {
            setHasFixedSize(true)
            val lm = GridLayoutManager(context, 3)
            lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Position 0 takes a whole row of three columns, and every other item takes
                    // one cell.
                    return if (position == 0) 3 else 1
                }
            }
            layoutManager = lm
            // Turned off so that the enclosing NestedScrollView does all the scrolling.
            isNestedScrollingEnabled = false
            mAdapter = DraggableLibraryAdapter(mConfig.datas,
                    object : RecyclerItemClickListener {
                        override fun onItemClick(position: Int) {
                            Util.callback(uzModuleContext, EVENT_TYPE_ITEM_CLICK, position, -1)
                        }

                    }, context, getWidgetInfo(),
                    object : DraggableLibraryAdapter.OnOrderChangeListener {
                        override fun onOrderChange() {
                            val data = JSONArray()
                            // Walks the adapter's current order, not the Config list, so the event
                            // reflects the latest move.
                            for (d in mAdapter!!.mDatas) {
                                data.put(d.itemObj)
                            }
                            val ret = JSONObject()
                            ret.put("datas", data)
                            ret.put("eventType", EVENT_TYPE_ORDERCHANGE)
                            uzModuleContext.success(ret, false)
                        }

                    })
            adapter = mAdapter
            // Detaches any helper from an earlier open before a new one is made.
            mItemTouchHelper?.attachToRecyclerView(null)
            mItemTouchHelper = null
            if (mItemTouchHelper == null) {
                val callback = object : SimpleItemTouchHelperCallback(mAdapter as ItemTouchHelperAdapter) {
                    // Remembers the dragged holder, so the drop animation can run on it once the
                    // state returns to idle.
                    private var lastViewHolder: RecyclerView.ViewHolder? = null

                    // Scrolls the outer scroll view while a dragged item passes its top or bottom edge
                    override fun onChildDrawOver(c: Canvas?, recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                        val view = viewHolder!!.itemView
                        // realTop is the item's position relative to the visible top of the scroll
                        // view. For example, top 400, dY -150 and scrollY 300 give -50, so the
                        // view scrolls up.
                        val realTop = view.top + dY - mContentView.scrollY
                        // This is how far the item's bottom passes the visible bottom. For
                        // example, top 800, dY 100, height 200, view height 1000 and scrollY 0
                        // give 100.
                        val bottom = view.top + dY + view.height - mContentView.height - mContentView.scrollY
                        val speed = 5
                        var y = 0
                        // Scrolling up moves a fixed 5 pixels per redraw, while scrolling down
                        // jumps by the full overshoot, so the 100 above scrolls 100 pixels.
                        if (realTop < 0 && dY < 0) {
                            y = -speed
                        } else if (bottom > 0 && dY > 0) {
                            y = bottom.toInt()
                        }
                        if (y != 0) {
                            mContentView.scrollBy(0, y)
                        }
                    }

                    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                        super.onSelectedChanged(viewHolder, actionState)
                        // A null holder with the idle state marks the drop, which plays the
                        // reverse scale animation.
                        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                            viewHolder.itemView.startAnimation(AnimationUtils.loadAnimation(context,
                                    R.anim.pw_draggable_library_anim_drag_scale))
                            lastViewHolder = viewHolder
                        } else if (lastViewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                            lastViewHolder!!.itemView.startAnimation(AnimationUtils.loadAnimation(context,
                                    R.anim.pw_draggable_library_anim_drop_scale))
                        }
                    }

                }
                // Drag starts on long press.
                callback.setLongPressEnable(true)
                mItemTouchHelper = ItemTouchHelper(callback)
                mItemTouchHelper!!.attachToRecyclerView(mRecyclerView as RecyclerView)
                // The adapter receives the helper, so its views can start drags.
                mAdapter!!.itemTouchHelper = mItemTouchHelper
            }
        }

        // The grid fills the width and wraps its height, which lets the NestedScrollView measure
        // and scroll the full content.
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        val layout = RelativeLayout(context)
        layout.addView(mRecyclerView, params)
        layout.setBackgroundResource(R.drawable.pw_draggable_library_repeat_background)
        mContentView.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
