/*
 * Keeps selection state in the ListBtnData items themselves, redraws the whole list after each
 * tap, then calls onSelected. The search flags only decide whether the first item counts as the
 * all entry. The caller must call onSearchFocused and onSearchUnfocused as the filtered list
 * appears and goes away.
 */
package prof.wang.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import prof.wang.adapter2.BaseHeaderFooterAdapter
import prof.wang.data.ListBtnData

/**
 * 多选（或单选）列表：点一项切换它的 selected。
 * hasAll 时第一项是"全部"：选中它会取消其余各项，选中其余任一项会取消它（搜索时第一项不再特殊）。
 * 单选时选中一项会取消其余各项。每次选择后调用 onSelected。
 */
class MultiSelectBinder(
    context: Context,
    private val hasAll: Boolean,
    private val isSingle: Boolean,
    private val onSelected: () -> Unit
) : BaseRecycleViewListBinder<ListBtnData>(context) {

    /** 搜索时显示的是过滤后的列表，第一项不一定是"全部" */
    private var searching = false

    fun onSearchFocused() {
        searching = true
    }

    fun onSearchUnfocused() {
        searching = false
    }

    private fun select(item: ListBtnData) {
        val datas = adapter?.mDatas ?: return
        // The all entry exists only when hasAll is set, no search is active and the list is
        // non-empty.
        val allItem = if (hasAll && !searching) datas.firstOrNull() else null
        when {
            // Single mode ignores the all entry: tapping any item, even one already selected,
            // leaves exactly that item selected.
            isSingle -> {
                datas.forEach { it.selected = false }
                item.selected = true
            }
            item === allItem -> {
                datas.forEach { it.selected = false }
                item.selected = true
            }
            else -> {
                // Example with the all entry plus items A and B, all selected: tapping A turns A
                // on and all off; tapping A again leaves nothing selected, so all turns back on.
                item.selected = !item.selected
                allItem?.selected = false
                if (allItem != null && datas.none { it.selected }) {
                    allItem.selected = true
                }
            }
        }
        // Refreshes the whole list, because one tap can change several rows.
        adapter?.notifyDataSetChanged()
        onSelected()
    }

    override fun onInitAdapter(): BaseHeaderFooterAdapter<ListBtnData> {
        return object : BaseHeaderFooterAdapter<ListBtnData>(ArrayList()) {
            override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val holder = SelectViewHolder(LayoutInflater.from(context).inflate(R.layout.pw_rv_multi_select_item, parent, false))
                holder.setCompatibleBg()
                return holder
            }

            override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is SelectViewHolder) return
                // getRealPosition maps the list position to the index in mDatas.
                val item = mDatas[getRealPosition(position)]
                holder.nameView.text = item.name
                if (item.imgRes != 0) {
                    holder.iconView.visibility = View.VISIBLE
                    holder.iconView.setImageResource(item.imgRes)
                } else {
                    holder.iconView.visibility = View.GONE
                }
                holder.checkBox.isChecked = item.selected
                // Captures the item object rather than the position, so select works on the same
                // data whatever position that item now holds.
                holder.itemView.setOnClickListener { select(item) }
            }
        }
    }

    class SelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.pw_multi_select_item_iv)
        val nameView: TextView = itemView.findViewById(R.id.pw_multi_select_item_tv)
        val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.pw_multi_select_item_cb)
    }
}
