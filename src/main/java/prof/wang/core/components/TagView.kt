package prof.wang.core.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.wangjiao.prof.wang.R
import prof.wang.util.ViewUtils

/**
 * 小标签：描边圆角框里的一段短文字（如"已订阅"、消息类型、规则的标签）
 */
class TagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        if (background == null) {
            setBackgroundResource(R.drawable.pw_component_tagview_bg)
        }
        val horizontal = ViewUtils.dp2px(context, 4f)
        setPadding(horizontal, paddingTop, horizontal, paddingBottom)
    }

    /**
     * 显示消息类型的名称；没有名称时显示类型本身
     */
    fun setMessageType(type: String?, typeName: String?) {
        text = if (typeName.isNullOrEmpty()) type else typeName
    }
}
