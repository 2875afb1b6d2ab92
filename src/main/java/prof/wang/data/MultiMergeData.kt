/*
 * Plain result holder; code starts at 200 and both counts start at 0.
 */
package prof.wang.data

/**
 * 一次把服务端数据合并进本地库的结果：请求结果码、错误信息，以及写入与删除的条数
 */
class MultiMergeData(var code: Int = 200, var errorMsg: String? = null) {
    var mergedCount: Int = 0
    var deletedCount: Int = 0
}
