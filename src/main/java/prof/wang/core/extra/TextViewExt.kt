@file:JvmName("TextViewExt")

package prof.wang.core.extra

import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * 单行显示：字号最大 [maxTextSize] sp，放不下时逐级缩小（最小 10sp）
 */
fun TextView.setAdaptiveTextSize(maxTextSize: Int) {
    maxLines = 1
    val min = minOf(10, maxTextSize)
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, min, maxTextSize, 1, TypedValue.COMPLEX_UNIT_SP)
}
