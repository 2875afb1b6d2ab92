package prof.wang.eventbus

/**
 * 子问题已创建
 */
class ChildIssueCreatedEvent
