package prof.wang.eventbus

/**
 * 讨论消息已从服务端取完，可以从本地读出新消息
 */
class FetchCompleteEvent
