/*
 * Edits a list of notification addresses in place. The adapter keeps its own copy of the list.
 * Typing writes into that copy and reports through updateAction, while add and remove only call
 * the owner, which pushes a new list back with refreshData. When editing is allowed an add row
 * follows the addresses, and a newly added address can take focus on its next bind.
 */
package prof.wang.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R

/**
 * 钉钉机器人或自定义回调的地址列表：每行一个可编辑的地址与删除按钮，末行"添加地址"
 *
 * @param type 1 钉钉机器人，2 自定义回调
 * @param canEdit 为 false 时只显示地址
 */
class NotifyAddressAdapter(private val context: Context,
                           datas: List<String>,
                           private val type: Int,
                           private val canEdit: Boolean,
                           private val addAction: () -> Unit,
                           private val removeAction: (Int) -> Unit,
                           private val updateAction: (Int, String) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A copy, so the rows stay unchanged when the caller's list changes until refreshData is
     * called.
     */
    private val datas = ArrayList(datas)
    /** 刷新后要获得焦点的行，-1 为没有 */
    private var focusPosition = -1

    inner class AddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addressEt: EditText = itemView.findViewById(R.id.pw_notify_address_acev)
        val removeIv: ImageView = itemView.findViewById(R.id.pw_notify_address_iv)
        /** 绑定时写入文字不算用户的修改 */
        var binding = false

        init {
            addressEt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val position = adapterPosition
                    // Skips text set during binding and any position outside the addresses, such
                    // as NO_POSITION while a row is removed. Only user typing reaches the list and
                    // updateAction.
                    if (!binding && position in datas.indices) {
                        datas[position] = s.toString()
                        updateAction(position, s.toString())
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            removeIv.setOnClickListener {
                val position = adapterPosition
                // This only asks for removal. The row stays until the owner calls refreshData with
                // the shorter list.
                if (position in datas.indices) {
                    removeAction(position)
                }
            }
        }
    }

    class AddHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** 换成新的地址表；focusLast 为 true 时末个地址获得焦点（刚添加的空地址） */
    fun refreshData(list: List<String>, focusLast: Boolean) {
        datas.clear()
        datas.addAll(list)
        /**
         * With focusLast, 3 addresses make row 2 the focus target, while an empty list gives -1
         * and no row takes focus.
         */
        focusPosition = if (focusLast) datas.size - 1 else -1
        notifyDataSetChanged()
    }

    /**
     * With editing on, 2 addresses give 3 rows, the last being the add row. Read-only lists have
     * no add row.
     */
    override fun getItemCount() = datas.size + if (canEdit) 1 else 0

    /**
     * Any position at or past the end of the addresses is the add row.
     */
    override fun getItemViewType(position: Int) = if (position < datas.size) TYPE_ADDRESS else TYPE_ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        if (viewType == TYPE_ADD) {
            val view = inflater.inflate(R.layout.pw_rv_notify_address_add, parent, false)
            view.setOnClickListener { addAction() }
            return AddHolder(view)
        }
        return AddressHolder(inflater.inflate(R.layout.pw_rv_notify_address, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddressHolder) {
            // The flag wraps setText so the watcher ignores the change that setText itself fires.
            holder.binding = true
            holder.addressEt.setText(datas[position])
            holder.binding = false
            holder.addressEt.setHint(if (type == 1) R.string.pw_notify_dd_address_hint else R.string.pw_notify_custom_address_hint)
            holder.addressEt.isEnabled = canEdit
            holder.removeIv.visibility = if (canEdit) View.VISIBLE else View.GONE
            // The target is cleared before focus is requested, so a later rebind of the same row
            // does not take focus again.
            if (position == focusPosition) {
                focusPosition = -1
                holder.addressEt.requestFocus()
            }
        } else {
            // Type 1 gets the robot's add text, and any other type gets the custom callback text.
            holder.itemView.findViewById<TextView>(R.id.pw_notify_address_tv).setText(
                    if (type == 1) R.string.pw_notify_dd_address_add else R.string.pw_notify_custom_address_add)
        }
    }

    private companion object {
        const val TYPE_ADDRESS = 0
        const val TYPE_ADD = 1
    }
}
