/*
 * Pairs each list scope or category with the string kept in value.
 */
package prof.wang.data

/**
 * 问题列表的视图范围：全部、与我相关，以及按类别（告警、诊断、任务、报告）或不过滤
 */
enum class IssueViewType(val value: String) {
    ALL("all"),
    MINE("mine"),
    ALERT("alert"),
    DIAGNOSE("diagnose"),
    TASK("task"),
    REPORT("report"),
    WITHOUT_FILTER("withoutFilter")
}
