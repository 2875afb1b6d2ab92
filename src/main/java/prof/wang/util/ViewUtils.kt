/*
 * Static helpers for layout and text. They read screen sizes from DisplayMetrics, convert between
 * dp, sp and pixels with rounding, and scale drawables. Other helpers build
 * SpannableStringBuilders that colour, style, resize or make clickable ranges of text, and look up
 * a ViewPager page's fragment by its generated tag. highlightKeywords builds on buildStyledText,
 * colouring the whole text first and then overlaying keyword spans. Everything sits in the
 * companion object and keeps no state.
 */
package prof.wang.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ViewUtils {
    companion object {
        /**
         * [activity]Activity
         * [view]要获得底部距离的view
         * 返回该view距离底部的距离
         */
        fun getBottomSpace(activity: Activity, view: View): Int {
            //屏幕高度
            val screenHeight: Int
            val displayMetrics = DisplayMetrics()
            //通过WindowManager获取
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            screenHeight = displayMetrics.heightPixels
            //获取view在屏幕中位置，二维对象
            val outLocation = IntArray(2)
            view.getLocationOnScreen(outLocation)
            //获取view距离顶部的位置
            val y = outLocation[1]
            //屏幕高度-该view距离顶部位置-改view高度=该view距离底部的距离
            return screenHeight - y - view.height
        }

        /**
         * 获取屏幕高度
         */
        fun getScreenHeight(context: Context): Int {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            wm.defaultDisplay.getMetrics(dm)
            return dm.heightPixels
        }

        /**
         * 获取屏幕宽度
         */
        fun getScreenWidth(context: Context): Int {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            wm.defaultDisplay.getMetrics(dm)
            return dm.widthPixels
        }

        fun dp2px(context: Context, dp: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to nearest for non-negative values: 10 dp at
            // density 2.75 is 27.5, which becomes 28.
            return (dp * scale + 0.5f).toInt()
        }

        fun sp2px(context: Context, sp: Float): Int {
            val fontScale = context.resources.displayMetrics.scaledDensity
            return (sp * fontScale + 0.5f).toInt()
        }

        fun px2sp(context: Context, px: Float): Int {
            val fontScale = context.resources.displayMetrics.scaledDensity
            // Inverse of sp2px with the same rounding: 28 px at scaledDensity 3 is 9.33, giving 9.
            return (px / fontScale + 0.5f).toInt()
        }

        fun getScaledDrawable(context: Context, drawableRId: Int, scale: Double): Drawable? {
            if (drawableRId == 0) {
                return null
            } else {
                val drawable = ContextCompat
                        .getDrawable(context, drawableRId)
                // Bounds are the intrinsic size times scale, truncated; a 48×48 drawable at scale
                // 0.5 gets bounds 0,0,24,24.
                drawable?.setBounds(0, 0, (drawable.intrinsicWidth * scale).toInt(),
                        (drawable.intrinsicHeight * scale).toInt())

                return drawable
            }
        }

        fun highlightKeywords(textView: TextView, keywords: ArrayList<String>, normalFGColor: Int, keywordsFGColor: Int, clickableSpans: ArrayList<ClickableSpan>?): SpannableStringBuilder {
            val text = textView.text
            // fontStyle 0 is Typeface.NORMAL, so this base layer only applies normalFGColor across
            // the whole text.
            val spannableStringBuilder = buildStyledText(text, normalFGColor, 0, 0, text.length)
            for ((i, keyword) in keywords.withIndex()) {
                // clickableSpans is indexed in step with keywords, so when given it must hold at
                // least as many entries as keywords.
                val clickableSpan = clickableSpans?.get(i)
                var keywordIndex = -1
                var offset = 0
                while (true) {
                    keywordIndex = text.indexOf(keyword, offset, ignoreCase = false)
                    if (keywordIndex < 0) break
                    // The search resumes after each match, so matches never overlap: "aa" in "aaa"
                    // matches only at index 0.
                    offset = keywordIndex + keyword.length
                    spannableStringBuilder.setSpan(ForegroundColorSpan(keywordsFGColor), keywordIndex, offset, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    // The colour span is INCLUSIVE_INCLUSIVE, so text inserted at either edge
                    // takes the keyword colour. The clickable span grows only at its end.
                    clickableSpan?.let { spannableStringBuilder.setSpan(clickableSpan, keywordIndex, offset, Spanned.SPAN_EXCLUSIVE_INCLUSIVE) }
                }
            }
            return spannableStringBuilder
        }

        fun buildStyledText(text: CharSequence, fgColor: Int, fontStyle: Int, spanStart: Int, spanEnd: Int): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder(text)
            val colorSpan = ForegroundColorSpan(fgColor)
            val styleSpan= StyleSpan(fontStyle)
            spannableStringBuilder.setSpan(colorSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannableStringBuilder.setSpan(styleSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            return spannableStringBuilder
        }

        fun buildRelativeSizeText(text: String, proportion: Float, spanStart: Int, spanEnd: Int): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder(text)
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at the range edges out of the size change;
            // proportion 1.5 draws the range at 150% size.
            spannableStringBuilder.setSpan(RelativeSizeSpan(proportion), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableStringBuilder
        }


        fun findSwitcherFragment(activity: FragmentActivity, viewPagerId: Int, position: Int): Fragment? {
            // ViewPager 适配器为页面 Fragment 生成的 tag
            val fragmentTag = "android:switcher:$viewPagerId:$position"
            // Returns null when no fragment with this tag is in the activity's fragment manager,
            // such as a page that has not been created yet.
            return activity.supportFragmentManager.findFragmentByTag(fragmentTag)
        }
    }
}
