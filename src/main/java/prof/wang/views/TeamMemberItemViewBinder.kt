/*
 * Fills the shared views of a member row: avatar, name, optional note and role tag. Each view is
 * optional on the holder and is skipped when absent.
 */
package prof.wang.views

import android.content.Context
import android.view.View
import com.wangjiao.prof.wang.R
import prof.wang.adapter.TeamMainMemberAdapter
import prof.wang.data.TeamMemberData
import prof.wang.util.ImageLoader

/**
 * 成员行的公共部分：头像、名字、备注与身份标签
 */
class TeamMemberItemViewBinder {

    fun bindTeamMember(context: Context, member: TeamMemberData, holder: TeamMainMemberAdapter.TeamMemberViewHolder) {
        // 服务商专家用固定头像
        if (member.memberRule == 1) {
            holder.teamHeadIV?.setImageResource(R.drawable.pw_head_expert)
        } else {
            holder.teamHeadIV?.let {
                // The avatar URL comes from the member's tags and can be null; the loading
                // drawable is passed as the placeholder.
                ImageLoader.displayImage(context, R.drawable.pw_ic_avatar_loading_image_holder, it, member.tags?.pwAvatar)
            }
        }
        holder.teamNameTV?.text = member.name
        holder.teamRemarkTV?.let {
            val note = member.inTeamNote
            if (note.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.text = note
                it.visibility = View.VISIBLE
            }
        }
        holder.teamManagerTV?.let {
            val role = member.memberIsSystemAdmin()
            // The order decides the tag: admin wins over memberRule 1, which wins over a system
            // role. Anyone else gets type 2, which TeamMemberTagView hides.
            when {
                member.isAdmin -> it.setTagType(0)
                member.memberRule == 1 -> it.setTagType(3)
                role != null -> it.setTeamRole(role)
                else -> it.setTagType(2)
            }
        }
    }
}
