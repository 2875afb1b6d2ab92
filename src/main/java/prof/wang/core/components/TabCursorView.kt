package prof.wang.core.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.lanvalor.shareLib.view.CustomViewPager

/**
 * 页面指示器：每页一个圆点，当前页高亮，随翻页移动
 */
class TabCursorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var count = 0
    private var current = 0

    fun setupWithViewPager(viewPager: CustomViewPager) {
        count = viewPager.adapter?.count ?: 0
        current = viewPager.currentItem
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                current = position
                invalidate()
            }
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count == 0) return
        val radius = height / 4f
        val gap = radius * 4
        var x = (width - gap * (count - 1)) / 2f
        for (i in 0 until count) {
            paint.color = if (i == current) Color.parseColor("#1F6FE5") else Color.parseColor("#C9CED8")
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += gap
        }
    }
}
