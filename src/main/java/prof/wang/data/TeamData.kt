/*
 * Describes a team, filled either from a response's content object through onHttpOKJson or from a
 * list item through read(), which TeamListData calls on instances made with the no-argument
 * constructor. read() copies the scalar fields, then builds the permission list and the tags only
 * if those keys are present. The companion builds an extra entry for the team switch list that is
 * not a real team.
 */
package prof.wang.data

import org.json.JSONObject
import prof.wang.core.base.data.BaseJsonData
import prof.wang.core.base.data.ReturnResult

/**
 * 团队信息：/auth/current-team 的 content，或团队列表中的一项
 */
class TeamData : BaseJsonData {
    var id: String? = null
    var name: String? = null
    /** "singleAccount" 个人团队，"multiAccount" 多人团队 */
    var type: String? = null
    var isAdmin: Boolean = false
    /** 所在省份、城市与行业（行业 id） */
    var province: String? = null
    var city: String? = null
    var industry: String? = null
    var permissions: ArrayList<Permission>? = null
    var tags: Tags? = null

    constructor(returnResult: ReturnResult) : super(returnResult)

    /**
     * Uses an empty result with status 200, for teams read from list items or built locally.
     */
    constructor() : super(ReturnResult(ByteArray(0), 200))

    override fun onHttpOKJson(json: JSONObject) {
        json.optJSONObject("content")?.let { read(it) }
    }

    fun read(item: JSONObject): TeamData {
        id = item.optString("id")
        name = item.optString("name")
        type = item.optString("type")
        isAdmin = item.optBoolean("isAdmin")
        province = item.optString("province")
        city = item.optString("city")
        industry = item.optString("industry")
        // permissions and tags are left null, not empty, when their keys are absent.
        permissions = item.optJSONArray("permissions")?.let { array ->
            ArrayList<Permission>().apply {
                for (i in 0 until array.length()) {
                    val permission = array.optJSONObject(i)
                    // An entry may be an object with an id or a bare string; any entry that is not
                    // an object is read as its string form.
                    add(Permission(permission?.optString("id") ?: array.optString(i)))
                }
            }
        }
        tags = item.optJSONObject("tags")?.let { tagJson ->
            Tags().apply {
                isps = tagJson.optJSONArray("isps")?.let { array -> (0 until array.length()).map { array.optString(it) } }
                introduction = tagJson.optString("introduction")
            }
        }
        // Returns the same instance so a caller can parse and collect in one expression.
        return this
    }

    class Tags {
        /** 团队关联的专家服务商 */
        var isps: List<String>? = null
        /** 团队简介 */
        var introduction: String? = null
    }

    companion object {
        /** 团队切换列表末尾的"创建团队"项 */
        @JvmStatic
        fun createCreateTeamData(): TeamData = TeamData().apply {
            // Only id and name are set; the fixed id createData stands in place of a team id.
            id = "createData"
            name = prof.wang.PWApplication.getInstance().getString(com.wangjiao.prof.wang.R.string.pw_team_create)
        }
    }
}
