/*
 * Built-in team roles; the id is compared with the ids in a member's teamRoles.
 */
package prof.wang.data

/**
 * 团队内置角色
 */
enum class Roles(val id: String) {
    SYSTEM_ADMIN("sys.admin")
}
