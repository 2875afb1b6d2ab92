package prof.wang.data

/**
 * 统计页一栏中各等级的问题数：严重（danger）、警告（warning）、提示（info）
 */
data class IssueTypeData(val seriousNum: Int, val alertNum: Int, val promptNum: Int)
