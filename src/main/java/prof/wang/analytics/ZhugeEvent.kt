package prof.wang.analytics

import com.zhuge.analysis.stat.ZhugeSDK
import org.json.JSONObject
import prof.wang.PWApplication
import prof.wang.account.PWAccountManager

/**
 * 诸葛统计事件：各方法依次拼出事件名（如 "issue-clickBottomTab"）或填写属性，最后 trackEvent 上报。
 */
open class ZhugeEvent(category: String = "") {
    private val actions = ArrayList<String>().apply { if (category.isNotEmpty()) add(category) }
    protected val properties = JSONObject()

    val eventName: String
        get() = actions.joinToString("-")

    protected fun action(name: String) {
        actions.add(name)
    }

    protected fun property(key: String, value: Any?) {
        properties.put(key, value ?: "")
    }

    /** 当前账号与团队 */
    fun addCommonProperties() {
        property("accountId", PWAccountManager.getAccountInfoFromCache()?.id)
        property("teamId", PWAccountManager.getTeamDataFromCache()?.id)
    }

    fun trackEvent() {
        ZhugeSDK.getInstance().track(PWApplication.getInstance(), eventName, properties)
    }

    fun track() = trackEvent()

    fun report() = trackEvent()

    fun clickBottomTab() = action("clickBottomTab")

    fun switchTeam() = action("switchTeam")

    fun send() = action("send")

    fun sendCode() = action("sendCode")
}
