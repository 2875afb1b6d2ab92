/*
 * A RecyclerView that passes each size change to one optional callback after its own handling;
 * calling setOnSizeChange again replaces the earlier listener.
 */
package prof.wang.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 讨论消息列表：尺寸变化（如弹出软键盘）时通知外部，以便保持滚动位置
 */
class IssueChatListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private var onSizeChange: ((w: Int, h: Int, oldw: Int, oldh: Int) -> Unit)? = null

    fun setOnSizeChange(listener: (w: Int, h: Int, oldw: Int, oldh: Int) -> Unit) {
        onSizeChange = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs after super, so the listener sees the list already resized; with no listener set,
        // nothing happens.
        onSizeChange?.invoke(w, h, oldw, oldh)
    }
}
