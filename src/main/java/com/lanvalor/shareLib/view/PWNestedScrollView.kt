/*
 * NestedScrollView that skips the superclass's stop-nested-scroll handling while canHeaderRefresh
 * is true. Every nested fling flings this view with the child's vertical velocity.
 */
package com.lanvalor.shareLib.view

import android.content.Context
import androidx.core.widget.NestedScrollView
import android.util.AttributeSet
import android.view.View

class PWNestedScrollView : NestedScrollView {

    var canHeaderRefresh = true

    public constructor(ctx: Context) : super(ctx)

    public constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    override fun onStopNestedScroll(target: View) {
        if (!canHeaderRefresh)
            super.onStopNestedScroll(target)
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        fling(velocityY.toInt())
        // Passing true marks the fling as already consumed by the child.
        return super.onNestedFling(target, velocityX, velocityY, true)
    }

    companion object {
        const val TAG = "PWNestedScrollView"
    }

}
