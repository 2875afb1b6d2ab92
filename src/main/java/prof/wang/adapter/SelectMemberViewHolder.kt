/*
 * Adds a checkbox, looked up in the item view, to the team member row holder for rows where
 * members can be selected.
 */
package prof.wang.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.wangjiao.prof.wang.R

/**
 * 可勾选的成员行（pw_rv_member_select）：成员行加一个勾选框
 */
class SelectMemberViewHolder(itemView: View) : TeamMainMemberAdapter.TeamMemberViewHolder(itemView) {
    val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.pw_select_member_acb)
}
