/*
 * Pairs each sort choice with its field name in string.
 */
package prof.wang.data

/**
 * 问题列表的排序方式
 */
enum class IssueOrderType(val string: String) {
    CREATE_TIME("createTime"),
    UPDATE_TIME("updateTime")
}
