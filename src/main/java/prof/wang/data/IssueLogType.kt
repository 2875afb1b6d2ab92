/*
 * Pairs each log type with its server string in value.
 */
package prof.wang.data

/**
 * 问题日志的类型
 */
enum class IssueLogType(val value: String) {
    TEXT("text"),
    ATTACHMENT("attachment"),
    KEY_POINT("keyPoint"),
    BIZ_POINT("bizPoint")
}
