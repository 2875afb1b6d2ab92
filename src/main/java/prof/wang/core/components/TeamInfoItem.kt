package prof.wang.core.components

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.wangjiao.prof.wang.R

/**
 * 团队信息的一行：左侧图标与标题，中间的内容输入框，右侧的操作按钮（如拨号）。
 * XML 属性：tii_title、tii_icon、tii_hint、tii_editable（为 false 时内容只显示，点击交给整行）。
 */
class TeamInfoItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    private val titleView: TextView
    private val iconView: ImageView
    private val goView: ImageView
    val content: CommonEditText

    /** 标题文字颜色 */
    var titleColor: Int
        get() = titleView.currentTextColor
        set(value) = titleView.setTextColor(value)

    init {
        LayoutInflater.from(context).inflate(R.layout.core_view_team_info, this, true)
        titleView = findViewById(R.id.core_team_info_title_tv)
        iconView = findViewById(R.id.core_team_info_v)
        goView = findViewById(R.id.core_team_info_go)
        content = findViewById(R.id.core_team_info_content_et)
        val array = context.obtainStyledAttributes(attrs, R.styleable.TeamInfoItem)
        titleView.text = array.getString(R.styleable.TeamInfoItem_tii_title)
        val icon = array.getResourceId(R.styleable.TeamInfoItem_tii_icon, 0)
        if (icon != 0) {
            iconView.setImageResource(icon)
        } else {
            iconView.visibility = View.GONE
        }
        content.hint = array.getString(R.styleable.TeamInfoItem_tii_hint)
        if (!array.getBoolean(R.styleable.TeamInfoItem_tii_editable, true)) {
            // 只显示：点击交给整行
            content.keyListener = null
            content.isCursorVisible = false
            content.isFocusable = false
            content.isClickable = false
            content.isLongClickable = false
        }
        array.recycle()
        goView.visibility = View.GONE
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /** 标题最多显示的字数 */
    fun setMaxLength(length: Int) {
        titleView.filters = arrayOf(InputFilter.LengthFilter(length))
    }

    fun setContent(text: String) {
        content.setText(text)
    }

    fun setIconVisibility(visibility: Int) {
        iconView.visibility = visibility
    }

    fun setGoBtnImage(resId: Int) {
        goView.setImageResource(resId)
    }

    fun setGoBtnVisibility(visibility: Int) {
        goView.visibility = visibility
    }

    fun setOnGoClickListener(listener: (View) -> Unit) {
        goView.setOnClickListener { listener(it) }
    }
}
