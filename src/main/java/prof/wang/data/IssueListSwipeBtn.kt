/*
 * Holds the color, text, width and icon of one button revealed by a swipe; it has fields only.
 */
package prof.wang.data

import android.graphics.drawable.Drawable

/**
 * 列表行左滑后露出的按钮：背景色、文字、宽度（dp）与文字上方的图标
 */
class IssueListSwipeBtn {
    var bgColor: Int = 0
    var title: String? = null
    var width: Int = 0
    var drawableID: Drawable? = null
}
