package prof.wang.data

import java.io.Serializable

/**
 * 团队角色，例如系统管理员
 */
class TeamRole(var id: String? = null, var name: String? = null) : Serializable
