/*
 * Pairs each report subtype with the string the server uses.
 */
package prof.wang.data

/**
 * 报告类问题（type 为 report）的子类型：日报、网站安全报告、服务月报
 */
enum class IssueSubType(val value: String) {
    DAILY_REPORT("dailyReport"),
    WEB_SECURITY_REPORT("webSecurityReport"),
    SERVICE_REPORT("serviceReport")
}
