package prof.wang.eventbus

/**
 * 主页已创建
 */
class MainCreatedEvent
