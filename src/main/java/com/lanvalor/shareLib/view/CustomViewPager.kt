/*
 * ViewPager whose horizontal paging can be switched off, and which reports to a listener whether
 * the current touch is a single-finger down or move. When enabled, single-pointer down and move
 * events seen during interception are also fed to the pager's own onTouchEvent before interception
 * is decided. This lets the pager track drags that a child might otherwise keep. Real touch events
 * also go to an optional GestureDetector.
 */
package com.lanvalor.shareLib.view

import android.content.Context
import androidx.viewpager.widget.ViewPager
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent

class CustomViewPager : ViewPager {

    var handlerListener: OnHandlerListener? = null
    var mDetector: GestureDetector? = null
    var horizontalScrollEnable = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (horizontalScrollEnable) {
            if (event != null && event.pointerCount == 1 &&
                    (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE)) {
                // An IllegalArgumentException from the pager's touch handling is printed and
                // swallowed, so interception still goes ahead.
                try {
                    super.onTouchEvent(event)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
            handlerEvent(event)
            return super.onInterceptTouchEvent(event)
        }
        // When disabled, the pager intercepts nothing, and its onTouchEvent consumes nothing.
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (horizontalScrollEnable) {
            handlerEvent(ev)
            mDetector?.onTouchEvent(ev)
            return super.onTouchEvent(ev)
        }
        return false
    }

    private fun handlerEvent(ev: MotionEvent?) {
        if (ev != null && ev.pointerCount == 1 &&
                (ev.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_MOVE)) {
            // Up, cancel, multi-pointer and null events all report false.
            handlerListener?.onHandler(true)
        } else {
            handlerListener?.onHandler(false)
        }
    }

    interface OnHandlerListener {
        fun onHandler(isHander: Boolean)
    }
}
