package prof.wang.eventbus

/**
 * 刷新问题列表
 */
class IssueListRefreshEvent
