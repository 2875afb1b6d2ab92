/*
 * Builds and shows a full-screen bottom menu from options collected beforehand. The setters only
 * store the buttons, tip, cancel text and callbacks, and show() reads them when it inflates the
 * layout, so they must be set before show(). The adapter and the click handler both index the same
 * buttons list by adapter position. popupWindow holds the window from the last show(), so
 * isShowing and dismiss act on that one, and each show() builds a new window.
 */
package prof.wang.popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R

/**
 * 底部弹出的操作菜单：可选的提示文字、一组按钮和取消按钮。
 * addSubButtonAtStart 加在最前的按钮是确认按钮，点击回调 onConfirm；addSubButton 加的按钮按加入
 * 顺序（从 0 起）回调 setListClick；取消按钮回调 onCancel。点任一按钮后菜单关闭。
 */
class PopMenuBottom(private val activity: Activity, private val anchor: View) {

    interface OnOnClickItemListener {
        fun onCancel()
        fun onConfirm()
    }

    /**
     * isConfirm marks buttons added at the start; they are left out when counting the index passed
     * to setListClick.
     */
    private class MenuButton(val text: String, val color: Int, val isConfirm: Boolean)

    private val buttons = ArrayList<MenuButton>()
    private var tipText: String? = null
    private var tipGravity = Gravity.CENTER
    private var cancelText: String = activity.getString(R.string.pw_cancel)
    private var cancelColor: Int? = null
    private var listClick: ((Int) -> Unit)? = null
    private var itemListener: OnOnClickItemListener? = null
    private var popupWindow: PopupWindow? = null

    fun addSubButton(text: String, color: Int) {
        buttons.add(MenuButton(text, color, false))
    }

    fun addSubButtonAtStart(text: String, color: Int) {
        // Inserting at 0 moves every other button down one place in the list, but the index
        // reported to setListClick stays the same, because that index counts only non-confirm
        // buttons.
        buttons.add(0, MenuButton(text, color, true))
    }

    fun setTipText(text: String) {
        tipText = text
    }

    fun setTipGravity(gravity: Int) {
        tipGravity = gravity
    }

    /** color 可省略，省略时用默认文字颜色 */
    fun setCancelText(text: String, vararg color: Int) {
        cancelText = text
        // Only the first color is used. A call with no color resets cancelColor to null, so show()
        // keeps the layout's color even if a color was set earlier.
        cancelColor = color.firstOrNull()
    }

    fun setListClick(click: (Int) -> Unit) {
        listClick = click
    }

    fun setOnClickItemListener(listener: OnOnClickItemListener) {
        itemListener = listener
    }

    /**
     * False before the first show().
     */
    fun isShowing(): Boolean = popupWindow?.isShowing == true

    fun dismiss() {
        popupWindow?.dismiss()
    }

    fun show() {
        val content = LayoutInflater.from(activity).inflate(R.layout.pw_pop_menu_bottom, null)
        // Both sizes are full screen, so the dim background covers everything and a tap anywhere
        // outside the menu reaches content's click listener. The last argument makes the window
        // focusable.
        val popup = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popup.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, R.color.pw_pop_menu_dim)))
        popup.isOutsideTouchable = true
        popupWindow = popup

        val tipTv = content.findViewById<TextView>(R.id.pw_pop_menu_tip_tv)
        // A null or empty tip hides the view; the gravity is applied only when the tip is shown.
        if (tipText.isNullOrEmpty()) {
            tipTv.visibility = View.GONE
        } else {
            tipTv.visibility = View.VISIBLE
            tipTv.text = tipText
            tipTv.gravity = tipGravity
        }

        val list = content.findViewById<RecyclerView>(R.id.pw_pop_menu_sub_button_rv)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = ButtonAdapter()

        val cancelTv = content.findViewById<TextView>(R.id.pw_pop_menu_cancel_tv)
        cancelTv.text = cancelText
        cancelColor?.let { cancelTv.setTextColor(it) }
        // The menu is dismissed before onCancel runs, so the listener already sees it closed.
        cancelTv.setOnClickListener {
            popup.dismiss()
            itemListener?.onCancel()
        }
        // 点菜单外的暗处与取消相同
        content.setOnClickListener {
            popup.dismiss()
            itemListener?.onCancel()
        }
        popup.showAtLocation(anchor.rootView, Gravity.BOTTOM, 0, 0)
    }

    private fun onButtonClick(position: Int) {
        popupWindow?.dismiss()
        // The menu closes before either callback runs.
        val button = buttons[position]
        if (button.isConfirm) {
            itemListener?.onConfirm()
        } else {
            // Example: with buttons [confirm, A, B], clicking B at position 2 counts one
            // non-confirm button before it (A) and reports 1, and A reports 0.
            listClick?.invoke(buttons.subList(0, position).count { !it.isConfirm })
        }
    }

    private inner class ButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.pw_item_pop_menu_button, parent, false)
            val holder = object : RecyclerView.ViewHolder(view) {}
            view.setOnClickListener {
                // The position is read at click time. Clicks that arrive while the item has no
                // adapter position are ignored.
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    onButtonClick(holder.adapterPosition)
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Every row, confirm or not, uses the same text view; only the text and the color
            // differ.
            val tv = holder.itemView.findViewById<TextView>(R.id.pw_pop_menu_confirm_tv)
            tv.text = buttons[position].text
            tv.setTextColor(buttons[position].color)
        }

        override fun getItemCount(): Int = buttons.size
    }
}
