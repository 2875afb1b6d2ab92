/*
 * Catches single taps in a fixed square at the top-right of the list and reports them as clicks on
 * the header's right button. Taps count only when a listener is set and the config's needHeader is
 * true. A counted tap makes onInterceptTouchEvent return true, so the RecyclerView hands the
 * gesture to the empty onTouchEvent and the rows beneath never get it. Any other touch is not
 * intercepted.
 */
package com.lanvalor.profwang.nativemodule.PWInfoList

import android.content.Context
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import com.uzmap.pkg.uzcore.UZCoreUtil

/**
 * recyclerview 在头固定view点击事件处理类
 */
internal class RecyclerGestureListener(context: Context, val mConfig: Config) : RecyclerView.OnItemTouchListener {
    // 单击检测器
    private val mTapDetector: GestureDetector

    // 单击有效区域
    private val mRect: Rect
    private var mOnHeaderClickListener:OnHeadRightBtnClickListener? = null
    override fun onInterceptTouchEvent(rv: RecyclerView?, e: MotionEvent?): Boolean {
        if (mOnHeaderClickListener != null) {
            val tapDetectorResponse = mTapDetector.onTouchEvent(e)
            return if (tapDetectorResponse) {
                true //SingleTapDetector消费事件，RecyclerView统一处理
            } else
                false //SingleTapDetector未消费事件，各自处理
        }
        return false
    }

    private inner class SingleTapDetector : GestureDetector.SimpleOnGestureListener() {
        /**
         * Only a tap that lifts inside mRect is consumed. x and y are truncated to ints before the
         * hit test.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val x = e.x.toInt()
            val y = e.y.toInt()
            return if (mConfig.needHeader && mRect.contains(x,
                            y)) {
                mOnHeaderClickListener!!.onClick()
                true
            } else false
        }

        /**
         * Returning false leaves double taps unconsumed, so onInterceptTouchEvent does not
         * intercept that event.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            return false
        }
    }

    /**
     * Left empty on purpose, so an intercepted tap is dropped after the header callback has run.
     */
    override fun onTouchEvent(rv: RecyclerView?, e: MotionEvent?) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    interface OnHeadRightBtnClickListener {
        fun onClick()
    }
    fun setOnHeaderClickListener(listener: OnHeadRightBtnClickListener)
    {
        mOnHeaderClickListener = listener
    }

    init {
        val size = context.resources.displayMetrics.widthPixels
        // The square is 50dp on each side, and its right edge is the display width, not the list's
        // width. With a 1080px-wide display at 3x density, this gives Rect(930, 0, 1080, 150).
        val width = UZCoreUtil.dipToPix(50)
        // 从根部往左
        mRect = Rect(size - width, 0, size, UZCoreUtil.dipToPix(50))
        mTapDetector = GestureDetector(context, SingleTapDetector())
    }


}
