/*
 * Builds background drawables that change color when pressed, and reads the default display size.
 * Each state builder returns a StateListDrawable with three entries added in the same order:
 * pressed, focused, then an empty state set that matches any state. A StateListDrawable uses the
 * first entry that matches, so the pressed color shows whenever the view is pressed, and focused
 * and idle views both get the normal color. The corner variants use GradientDrawable with an
 * eight-value radius array that rounds only the chosen corners.
 */
package com.lanvalor.shareLib.util

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.WindowManager

class ViewUtil {
    companion object {

        /**
         * Square-cornered version: ColorDrawable fills with pressColor while pressed and with
         * nomalColor otherwise.
         */
        fun addStateDrawable(nomalColor: Int, pressColor: Int): StateListDrawable {
            val sd = StateListDrawable()
            sd.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(pressColor))
            sd.addState(intArrayOf(android.R.attr.state_focused), ColorDrawable(nomalColor))
            // The empty set must stay last; added earlier, it would match every state and hide the
            // pressed entry.
            sd.addState(intArrayOf(), ColorDrawable(nomalColor))
            return sd
        }


        /**
         * cornerRadii holds x,y radius pairs for top-left, top-right, bottom-right and
         * bottom-left, so only the left corners are rounded here. Example: radius 8 gives
         * [8,8,0,0,0,0,8,8]. The values are used as pixels.
         */
        fun addStateDrawableWithLeftCorner(bgColor: Int, bgActiveColor: Int, cornerRadius: Int): StateListDrawable {
            val stateDrawable = StateListDrawable()
            val pressDrawable = GradientDrawable()
            pressDrawable.setColor(bgActiveColor)
            pressDrawable.cornerRadii = floatArrayOf(cornerRadius.toFloat(), cornerRadius.toFloat(), 0f, 0f, 0f, 0f, cornerRadius.toFloat(), cornerRadius.toFloat())
            val normalDrawable = GradientDrawable()
            normalDrawable.setColor(bgColor)
            normalDrawable.cornerRadii = floatArrayOf(cornerRadius.toFloat(), cornerRadius.toFloat(), 0f, 0f, 0f, 0f, cornerRadius.toFloat(), cornerRadius.toFloat())
            stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressDrawable)
            stateDrawable.addState(intArrayOf(android.R.attr.state_focused), normalDrawable)
            stateDrawable.addState(intArrayOf(), normalDrawable)
            return stateDrawable
        }

        /**
         * Rounds only bottom-right and bottom-left, so radius 8 gives [0,0,0,0,8,8,8,8];
         * cornerColor fills the pressed state and bgColor the other states.
         */
        fun addStateDrawableWithBottomCorner(bgColor: Int, cornerColor: Int, cornerRadius: Int): StateListDrawable {
            val stateDrawable = StateListDrawable()
            val pressDrawable = GradientDrawable()
            pressDrawable.setColor(cornerColor)
            pressDrawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat())
            val normalDrawable = GradientDrawable()
            normalDrawable.setColor(bgColor)
            normalDrawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat())
            stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressDrawable)
            stateDrawable.addState(intArrayOf(android.R.attr.state_focused), normalDrawable)
            stateDrawable.addState(intArrayOf(), normalDrawable)
            return stateDrawable
        }

        /**
         * Rounds only top-right and bottom-right, so radius 8 gives [0,0,8,8,8,8,0,0]; cornerColor
         * again fills the pressed state.
         */
        fun addStateDrawableWithRightCorner(bgColor: Int, cornerColor: Int, cornerRadius: Int): StateListDrawable {
            val stateDrawable = StateListDrawable()
            val pressDrawable = GradientDrawable()
            pressDrawable.setColor(cornerColor)
            pressDrawable.cornerRadii = floatArrayOf(0f, 0f, cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), 0f, 0f)
            val normalDrawable = GradientDrawable()
            normalDrawable.setColor(bgColor)
            normalDrawable.cornerRadii = floatArrayOf(0f, 0f, cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), 0f, 0f)
            stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressDrawable)
            stateDrawable.addState(intArrayOf(android.R.attr.state_focused), normalDrawable)
            stateDrawable.addState(intArrayOf(), normalDrawable)
            return stateDrawable
        }

        /**
         * All four corners take the same radius; color2 fills the pressed state and color the
         * focused and idle states.
         */
        fun addStateDrawableWithCorner(color: Int, color2: Int, cornerRadius: Int): StateListDrawable {
            val stateDrawable = StateListDrawable()
            val pressDrawable = GradientDrawable()
            pressDrawable.setColor(color2)
            pressDrawable.cornerRadii = floatArrayOf(cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat())
            val normalDrawable = GradientDrawable()
            normalDrawable.setColor(color)
            normalDrawable.cornerRadii = floatArrayOf(cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat())
            stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressDrawable)
            stateDrawable.addState(intArrayOf(android.R.attr.state_focused), normalDrawable)
            stateDrawable.addState(intArrayOf(), normalDrawable)
            return stateDrawable
        }


        /**
         * Width in pixels of the window manager's default display, read through Display.width.
         */
        fun getScreenWidth(context: Context): Int {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val defaultDisplay = wm.defaultDisplay
            return defaultDisplay.width
        }

        /**
         * Height of the same default display, read the same way as getScreenWidth.
         */
        fun getScreenHeight(context: Context): Int {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val defaultDisplay = wm.defaultDisplay
            return defaultDisplay.height
        }
    }
}
