/*
 * Each channel filter carries the name of the rule field that switches that channel on.
 */
package prof.wang.data

/**
 * 通知规则列表的筛选：按通知渠道，值为规则中该渠道的开关字段名
 */
enum class NotifyFilter(val value: String) {
    EMAIL("emailNotification"),
    APP("appNotification"),
    SMS("smsNotification"),
    VOICE("voiceNotification"),
    DINGTALK("dingtalkNotification"),
    CUSTOM("customNotification")
}
