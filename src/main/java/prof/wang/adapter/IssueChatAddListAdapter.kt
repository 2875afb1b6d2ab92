/*
 * Fills the panel behind the chat input's "+" button with cells that each show an icon and a label
 * from a fixed list. The adapter only passes the tapped cell's adapter position to itemClick, and
 * the owner decides what each index means.
 */
package prof.wang.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R

/**
 * 讨论输入框"+"展开的功能面板，每格一个图标和名称；点击时回调其下标（0 为图片）
 */
class IssueChatAddListAdapter(
        private val context: Context,
        private val itemClick: (Int) -> Unit
) : RecyclerView.Adapter<IssueChatAddListAdapter.OperationViewHolder>() {

    private class Operation(val iconRes: Int, val nameRes: Int)

    /**
     * Cells are indexed in this list's order, so with one entry every tap delivers 0. Adding an
     * entry before the image entry would change what 0 means to the caller.
     */
    private val operations = listOf(
            Operation(R.drawable.pw_issue_chat_ic_add_image, R.string.pw_issue_chat_add_image)
    )

    inner class OperationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.pw_issue_chat_add_operation_icon_iv)
        val name: TextView = itemView.findViewById(R.id.pw_issue_chat_add_operation_name_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OperationViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.pw_rv_issue_chat_add_operation_item, parent, false)
        val holder = OperationViewHolder(view)
        view.setOnClickListener {
            // The position is read when the cell is tapped, so recycled holders report their
            // current cell. NO_POSITION, such as while a cell is being removed, is dropped.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                itemClick(holder.adapterPosition)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: OperationViewHolder, position: Int) {
        holder.icon.setImageResource(operations[position].iconRes)
        holder.name.setText(operations[position].nameRes)
    }

    override fun getItemCount(): Int = operations.size
}
