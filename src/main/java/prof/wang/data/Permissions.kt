package prof.wang.data

/**
 * 团队权限项的 id（见 Permission.id）
 */
enum class Permissions(val id: String) {
    /** 通知规则读写 */
    HOME_NOTIFICATION_RW("home.notification.rw"),
    /** 内置管理员 */
    BUILDIN_ADMIN_RW("buildin.admin.rw"),
    /** 团队信息读写 */
    HOME_TEAM_RW("home.team.rw"),
    /** 团队成员读写 */
    HOME_TEAM_ACCOUNT_RW("home.teamAccount.rw")
}
