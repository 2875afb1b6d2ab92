package prof.wang.data

/**
 * 团队权限项，id 例如 "home.team.rw"
 */
class Permission(var id: String? = null)
