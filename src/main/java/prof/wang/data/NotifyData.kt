/*
 * Holds one notification rule, which read builds from JSON, and gives its conditions back as one
 * map through rule. A condition list stays null when the JSON lacks it. rule swaps each null for
 * an empty collection, so the receiving side always gets all five keys. The JSON key origin is
 * kept in the field from and handed back under origin again. Being Serializable, the whole rule
 * can be passed as one value.
 */
package prof.wang.data

import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

/**
 * 一条通知规则：何时（时段、星期）、哪些情报（标签、等级、类型、云账号、来源）、怎样通知（各渠道开关与钉钉、自定义回调地址）
 */
class NotifyData : Serializable {
    var id: String? = null
    var name: String? = null
    /** "HH:mm" */
    var startTime: String? = null
    var endTime: String? = null
    /** 星期，逗号分隔，0 为周日，如 "1,2,3" */
    var weekday: String? = null
    /**
     * Maps each tag key to its value; null when the rule has no tags object.
     */
    var tags: HashMap<String, String>? = null
    /**
     * rule puts non-null collections in as they are, not as copies, so editing them through rule
     * changes this object.
     */
    var level: ArrayList<String>? = null
    var type: ArrayList<String>? = null
    /** 云账号（情报源）id */
    var issueSource: ArrayList<String>? = null
    /** 情报来源 */
    var from: ArrayList<String>? = null
    var emailNotification = false
    var appNotification = false
    var smsNotification = false
    var voiceNotification = false
    var dingtalkNotification = false
    var customNotification = false
    var dingtalkAddress: ArrayList<String>? = null
    var customAddress: ArrayList<String>? = null
    /** 创建者 */
    var accountId: String? = null
    /** 团队的默认规则，不能修改或删除 */
    var isDefault = false
    /** 当前账号是否已订阅 */
    var subscribed = false

    /** 规则条件，按 NotifyConditionActivity 收发的键（tags、level、type、issueSource、origin） */
    val rule: HashMap<String, Any>
        get() = hashMapOf(
                "tags" to (tags ?: HashMap<String, String>()),
                "level" to (level ?: ArrayList<String>()),
                "type" to (type ?: ArrayList<String>()),
                "issueSource" to (issueSource ?: ArrayList<String>()),
                "origin" to (from ?: ArrayList<String>()))

    companion object {
        // A missing array gives null, not an empty list, so null and empty stay distinct until
        // rule replaces null. Example: ["a","b"] gives [a, b].
        private fun strings(array: JSONArray?): ArrayList<String>? =
                array?.let { ArrayList((0 until it.length()).map { i -> it.optString(i) }) }

        /** 读取 /team/nofitication/rule/list 的一项 */
        @JvmStatic
        fun read(json: JSONObject): NotifyData = NotifyData().apply {
            // Missing string keys read as empty strings, not null.
            id = json.optString("id")
            name = json.optString("name")
            startTime = json.optString("startTime")
            endTime = json.optString("endTime")
            weekday = json.optString("weekday")
            // Without a rule object, all five condition fields keep null.
            json.optJSONObject("rule")?.let { rule ->
                tags = rule.optJSONObject("tags")?.let { tagJson ->
                    HashMap<String, String>().apply { tagJson.keys().forEach { put(it, tagJson.optString(it)) } }
                }
                level = strings(rule.optJSONArray("level"))
                type = strings(rule.optJSONArray("type"))
                issueSource = strings(rule.optJSONArray("issueSource"))
                from = strings(rule.optJSONArray("origin"))
            }
            // Missing switches read as false.
            emailNotification = json.optBoolean("emailNotification")
            appNotification = json.optBoolean("appNotification")
            smsNotification = json.optBoolean("smsNotification")
            voiceNotification = json.optBoolean("voiceNotification")
            dingtalkNotification = json.optBoolean("dingtalkNotification")
            customNotification = json.optBoolean("customNotification")
            // The addresses use the same helper, so a missing list stays null.
            dingtalkAddress = strings(json.optJSONArray("dingtalkAddress"))
            customAddress = strings(json.optJSONArray("customAddress"))
            accountId = json.optString("accountId")
            isDefault = json.optBoolean("isDefault")
            subscribed = json.optBoolean("subscribed")
        }
    }
}
