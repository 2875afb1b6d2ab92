package prof.wang.core.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.wangjiao.prof.wang.R

/**
 * 设置、我的、报告入口等页面的一行：图标（android:src，可无）、名称（android:text）、右侧的文字与红点、
 * 开关或进入箭头。调用 setSwitchStatus 后这一行显示开关而不是箭头。
 */
class MineItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val iconView: ImageView
    private val nameView: TextView
    private val unreadDotView: View
    private val unreadLayout: View
    private val unreadTextView: TextView
    private val switchView: SwitchCompat
    private val gotoView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.pw_custom_mine_item, this, true)
        iconView = findViewById(R.id.pw_custom_mine_item_icon_iv)
        nameView = findViewById(R.id.pw_custom_mine_item_name_tv)
        unreadDotView = findViewById(R.id.pw_custom_mine_item_dot_v)
        unreadLayout = findViewById(R.id.pw_custom_mine_item_message_num_ll)
        unreadTextView = findViewById(R.id.pw_custom_mine_item_message_num_tv)
        switchView = findViewById(R.id.pw_custom_mine_item_switch)
        gotoView = findViewById(R.id.pw_custom_mine_item_goto_iv)
        // 数组须按属性 id 升序：src 在 text 之前
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text))
        val icon = array.getDrawable(0)
        if (icon != null) {
            iconView.setImageDrawable(icon)
            iconView.visibility = View.VISIBLE
        }
        nameView.text = array.getText(1)
        array.recycle()
    }

    /** 右侧的文字（如未读数、版本、缓存大小、已选的处理人） */
    fun setUnreadText(text: String?) {
        unreadTextView.text = text
    }

    /** 右侧文字前的红点 */
    fun setUnreadVisibility(visibility: Int) {
        unreadDotView.visibility = visibility
    }

    /** 右侧的整块（红点与文字） */
    fun showUnReadView(visibility: Int) {
        unreadLayout.visibility = visibility
    }

    /** 显示开关（代替进入箭头）并设定它的状态 */
    fun setSwitchStatus(checked: Boolean) {
        switchView.visibility = View.VISIBLE
        gotoView.visibility = View.GONE
        switchView.isChecked = checked
    }

    fun setSwitchListener(listener: CompoundButton.OnCheckedChangeListener?) {
        switchView.setOnCheckedChangeListener(listener)
    }
}
