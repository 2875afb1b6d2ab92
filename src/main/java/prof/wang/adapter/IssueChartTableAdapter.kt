/*
 * Shows each data row as a card of label/value pairs, one pair per header. Each view holder is
 * built once with one child row per header. Its TextViews get tags in place of ids, so binding
 * finds them by tag inside each child. Binding puts the header text in the label and the formatted
 * value in the value view, and clears columns that the row has no value for.
 */
package prof.wang.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import prof.wang.util.ViewUtils
import prof.wang.utils.Utils

/**
 * as the table's content adapter
 */
class IssueChartTableAdapter(val context: Context, private val headers: List<String>, private val datas: List<List<String>>) :
    RecyclerView.Adapter<IssueChartTableAdapter.ItemViewHolder>() {


    /**
     * The 14dp padding is converted to pixels once per adapter and applied to all four sides of
     * each card.
     */
    val itemPadding = ViewUtils.dp2px(context, 14f)
    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        datas[position].forEachIndexed { index, value ->
            if (index < headers.size) {
                val header = headers[index]
                holder.contentLayout.getChildAt(index).apply {
                    val key = findViewWithTag<TextView>("key")
                    val valueTv = findViewWithTag<TextView>("value")
                    key.text = header
                    valueTv.text = Utils.formatValue(value)
                }
            }
        }
        // Recycled holders keep their earlier text. With 3 headers and a row of 2 values, index 2
        // still gets its header and an empty value.
        for (index in datas[position].size until headers.size) {
            holder.contentLayout.getChildAt(index).apply {
                findViewWithTag<TextView>("key").text = headers[index]
                findViewWithTag<TextView>("value").text = ""
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val contentLl = LayoutInflater.from(context)
            .inflate(R.layout.pw_rv_issue_detail_chart_table_item, viewGroup, false) as LinearLayout
        return ItemViewHolder(contentLl, headers.size)
    }


    inner class ItemViewHolder(contentLl: LinearLayout, columnSize: Int) : RecyclerView.ViewHolder(contentLl) {

        val contentLayout = contentLl

        init {
            for (i in 0 until columnSize) {
                val itemView = LayoutInflater.from(context).inflate(R.layout.pw_rv_issue_detail_chart_table_row_item, null) as LinearLayout
                val keyTv = itemView.findViewById(R.id.pw_issue_detail_chart_table_row_key_tv) as TextView
                val valueTv = itemView.findViewById(R.id.pw_issue_detail_chart_table_row_value_tv) as TextView
                // Every child comes from the same layout, so these ids would repeat in one card.
                // Lookups use the "key" and "value" tags, scoped to the child found by
                // getChildAt(index).
                keyTv.id = View.NO_ID
                valueTv.id = View.NO_ID
                keyTv.tag = "key"
                valueTv.tag = "value"
                contentLl.addView(itemView)
                contentLl.setPadding(itemPadding, itemPadding, itemPadding, itemPadding)
            }
        }
    }

}
