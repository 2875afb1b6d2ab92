/*
 * Pairs each issue state with its server string.
 */
package prof.wang.data

/**
 * 问题状态：进行中（created）或已恢复（recovered）
 */
enum class IssueStatus(val value: String) {
    CREATED("created"),
    RECOVERED("recovered")
}
