/*
 * Shows each notification level as a coloured tag, one row per string in the level list. The text
 * and its colour are picked together from the level value at bind time.
 */
package prof.wang.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import prof.wang.data.IssueLevel

/**
 * 通知规则里的情报等级，每个等级一个彩色小标签
 */
class NotifyLevelAdapter(private val context: Context, private val levels: List<String>) :
        RecyclerView.Adapter<NotifyLevelAdapter.LevelHolder>() {

    class LevelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val levelTv: TextView = itemView.findViewById(R.id.pw_notify_level_tv)
    }

    override fun getItemCount() = levels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LevelHolder(LayoutInflater.from(context).inflate(R.layout.pw_rv_notify_level, parent, false))

    override fun onBindViewHolder(holder: LevelHolder, position: Int) {
        // Danger, warning and info each get their own text and colour. Any other value shows the
        // select-all text in gray.
        val (text, color) = when (levels[position]) {
            IssueLevel.DANGER.value -> R.string.pw_issue_state_danger to R.color.pw_notify_level_danger
            IssueLevel.WARNING.value -> R.string.pw_issue_state_warning to R.color.pw_notify_level_warning
            IssueLevel.INFO.value -> R.string.pw_issue_state_info to R.color.pw_notify_level_info
            else -> R.string.pw_issue_level_select_all to R.color.pw_text_gray
        }
        holder.levelTv.setText(text)
        holder.levelTv.setTextColor(ContextCompat.getColor(context, color))
    }
}
