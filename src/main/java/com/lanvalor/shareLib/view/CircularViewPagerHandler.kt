/*
 * Makes a ViewPager loop, assuming its adapter adds one padding page at each end. Initialization
 * posts a jump to index 1. Selecting index 0 or the last index is redirected without animation,
 * after SET_ITEM_DELAY milliseconds, to the matching real page. Selection and scroll callbacks go
 * to an optional listener with positions shifted down by one, so it sees real-page indices. The
 * handler only gets events once it is added to the pager as a page change listener.
 */
package com.lanvalor.shareLib.view

import androidx.viewpager.widget.ViewPager

class CircularViewPagerHandler(private val mViewPager: ViewPager) : ViewPager.OnPageChangeListener {
    private var mListener: ViewPager.OnPageChangeListener? = null

    init {
        setInitPosition()
    }

    /**
     * Moves the pager to the first real page once the view has been laid out.
     */
    fun setInitPosition() {
        mViewPager.post { mViewPager.setCurrentItem(1, false) }
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        mListener = listener
    }

    override fun onPageSelected(position: Int) {
        handleSetCurrentItemWithDelay(position)
        invokeOnPageSelected(position)
    }

    /**
     * Wraps around from an edge page after a short delay.
     */
    private fun handleSetCurrentItemWithDelay(position: Int) {
        mViewPager.postDelayed({ handleSetCurrentItem(position) }, SET_ITEM_DELAY.toLong())
    }

    private fun handleSetCurrentItem(position: Int) {
        // With no adapter attached, there is nothing to wrap.
        val adapter = mViewPager.adapter ?: return
        val lastPosition = adapter.count - 1
        if (position == 0) {
            // Example with count 5 (real pages 1..3): selecting 0 jumps to 3, and selecting 4
            // jumps to 1.
            mViewPager.setCurrentItem(lastPosition - 1, false)
        } else if (position == lastPosition) {
            mViewPager.setCurrentItem(1, false)
        }
    }

    private fun invokeOnPageSelected(position: Int) {
        if (mListener != null) {
            // Padding index 1 is reported as 0; padding page 0 would be reported as -1.
            mListener!!.onPageSelected(position - 1)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        invokeOnPageScrollStateChanged(state)
    }

    private fun invokeOnPageScrollStateChanged(state: Int) {
        if (mListener != null) {
            mListener!!.onPageScrollStateChanged(state)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        invokeOnPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    private fun invokeOnPageScrolled(position: Int, positionOffset: Float,
                                     positionOffsetPixels: Int) {
        if (mListener != null) {
            mListener!!.onPageScrolled(position - 1, positionOffset, positionOffsetPixels)
        }
    }

    companion object {
        val SET_ITEM_DELAY = 300
    }
}
