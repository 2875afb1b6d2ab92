/*
 * A small bordered label that either shows text, with the text and border in one matching color,
 * or hides itself. setTagType handles the fixed admin and expert tags and setTeamRole handles a
 * role; both display through show, which rebuilds the background each time.
 */
package prof.wang.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.wangjiao.prof.wang.R
import prof.wang.data.Roles
import prof.wang.data.TeamRole
import prof.wang.util.ViewUtils

/**
 * 成员身份标签：管理员、角色（如系统管理员）或服务商专家；普通成员不显示
 */
class TeamMemberTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        textSize = 10f
        // Horizontal padding only, 4 dp on each side.
        val padding = ViewUtils.dp2px(context, 4f)
        setPadding(padding, 0, padding, 0)
    }

    /**
     * 0 管理员，2 普通成员（不显示），3 服务商专家
     */
    fun setTagType(type: Int) {
        // Any type other than 0 and 3, not just 2, hides the view.
        when (type) {
            TAG_ADMIN -> show(context.getString(R.string.pw_member_tag_admin), R.color.pw_member_tag_admin)
            TAG_EXPERT -> show(context.getString(R.string.pw_member_tag_expert), R.color.pw_member_tag_expert)
            else -> visibility = GONE
        }
    }

    /**
     * 显示角色名；内置的系统管理员角色用本地文字，没有角色时隐藏
     */
    fun setTeamRole(role: TeamRole?) {
        if (role == null) {
            visibility = GONE
            return
        }
        // The system admin role, or a role with no name, gets the local system-admin text.
        val name = if (role.id == Roles.SYSTEM_ADMIN.id || role.name.isNullOrEmpty()) {
            context.getString(R.string.pw_member_tag_system_admin)
        } else {
            role.name
        }
        show(name, R.color.pw_member_tag_role)
    }

    private fun show(label: String?, colorRes: Int) {
        val color = ContextCompat.getColor(context, colorRes)
        text = label
        setTextColor(color)
        background = GradientDrawable().apply {
            cornerRadius = ViewUtils.dp2px(context, 2f).toFloat()
            // coerceAtLeast(1) keeps the stroke at least 1 px when 0.5 dp converts to less.
            setStroke(ViewUtils.dp2px(context, 0.5f).coerceAtLeast(1), color)
        }
        visibility = VISIBLE
    }

    private companion object {
        const val TAG_ADMIN = 0
        const val TAG_EXPERT = 3
    }
}
