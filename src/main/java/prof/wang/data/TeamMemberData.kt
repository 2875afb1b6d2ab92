package prof.wang.data

import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

/**
 * 团队成员，保存在 team_member 表中；列表中的"全部成员""无处理人"与服务商专家也用它表示
 */
class TeamMemberData : Serializable {
    var email: String? = null
    var id: String = ""
    var isAdmin: Boolean = false
    var isDefault: Boolean = false
    var name: String? = null
    var mobile: String? = null
    var inTeamNote: String? = null
    var isDisabled: Boolean = false
    var namespace: String? = null
    var joinTime: String? = null
    var outerIdentifier: String? = null
    var outerIdentifierType: String? = null
    var username: String? = null
    var teamRolesJsonString: String? = null
    var permissionsJsonString: String? = null
    var tagsJsonString: String? = null

    /** 1 表示服务商专家，0 为团队成员 */
    var memberRule: Int = 0
    /** 选择列表中的勾选状态 */
    var isCheck: Boolean = false

    /** 按首字母分组用的字母，非字母时为 "#"；分组时可改写（如把自己记为 "0"） */
    var firstChar: String = ""
        get() {
            if (field.isNotEmpty()) return field
            val first = (name ?: "").trim().firstOrNull()?.uppercaseChar() ?: '#'
            return if (first in 'A'..'Z') first.toString() else "#"
        }

    val tags: Tags?
        get() = tagsJsonString?.let { runCatching { JSONObject(it) }.getOrNull() }?.let { Tags(it.optString("pwAvatar")) }

    val teamRoles: List<TeamRole>
        get() = readArray(teamRolesJsonString).map { TeamRole(it.optString("id"), it.optString("name")) }

    val permissions: ArrayList<Permission>
        get() = ArrayList(readArray(permissionsJsonString).map { Permission(it.optString("id")) })

    /** 成员是系统管理员时返回该角色，否则为 null */
    fun memberIsSystemAdmin(): TeamRole? = teamRoles.firstOrNull { it.id == Roles.SYSTEM_ADMIN.id }

    /** 从 /team/account/list 的一项读取 */
    fun createData(json: JSONObject) {
        email = json.optString("email")
        id = json.optString("id")
        isAdmin = json.optBoolean("isAdmin")
        isDefault = json.optBoolean("isDefault")
        name = json.optString("name")
        mobile = json.optString("mobile")
        inTeamNote = json.optString("inTeamNote")
        isDisabled = json.optBoolean("isDisabled")
        namespace = json.optString("namespace")
        joinTime = json.optString("joinTime")
        outerIdentifier = json.optString("outerIdentifier")
        outerIdentifierType = json.optString("outerIdentifierType")
        username = json.optString("username")
        teamRolesJsonString = json.optJSONArray("teamRoles")?.toString()
        permissionsJsonString = json.optJSONArray("permissions")?.toString()
        tagsJsonString = json.optJSONObject("tags")?.toString()
    }

    class Tags(var pwAvatar: String?) : Serializable

    companion object {
        private fun readArray(json: String?): List<JSONObject> {
            val array = json?.let { runCatching { JSONArray(it) }.getOrNull() } ?: return emptyList()
            return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
        }

        /** 服务商专家，id 为服务商标识 */
        @JvmStatic
        fun createExpertData(isp: ISPsData.ISPItem): TeamMemberData = TeamMemberData().apply {
            id = isp.expertGroup
            name = isp.name
            memberRule = 1
        }

        /** "全部成员"，id 为 "-1" */
        @JvmStatic
        fun createAllMemberData(): TeamMemberData = TeamMemberData().apply {
            id = "-1"
            name = prof.wang.PWApplication.getInstance().getString(com.wangjiao.prof.wang.R.string.pw_member_all)
        }

        /** "无处理人"，id 为 "-2" */
        @JvmStatic
        fun createNoMemberData(): TeamMemberData = TeamMemberData().apply {
            id = "-2"
            name = prof.wang.PWApplication.getInstance().getString(com.wangjiao.prof.wang.R.string.pw_member_none)
        }
    }
}
