/*
 * Holds the title TextView of a sticky letter-section header, filled by SelectMemberAdapter with
 * the section label.
 */
package prof.wang.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R

class TeamMemberGroupHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val titleView: TextView = itemView.findViewById<View>(R.id.pw_index_header_title_tv) as TextView
}
