/*
 * Chart tabs, each carrying the lowercase string used as its value.
 */
package prof.wang.data

/**
 * 统计页的三栏：告警、诊断、巡检任务；打开对应的问题列表时作为 extra 传递
 */
enum class IssueChartType(val value: String) {
    ALERT("alert"),
    DIAGNOSE("diagnose"),
    TASK("task")
}
