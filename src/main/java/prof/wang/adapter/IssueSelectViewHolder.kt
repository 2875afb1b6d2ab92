/*
 * Holds the text view of one option row in the issue filter dialog, looked up once when the holder
 * is created.
 */
package prof.wang.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R

/**
 * 筛选弹窗里的一个选项（等级、类型）
 */
class IssueSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.pw_rv_issue_screen_tv)
}
