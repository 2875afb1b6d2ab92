package prof.wang.analytics

import android.os.SystemClock

/**
 * 登录、注册与引导页的统计事件；setup/start/stop 记录停留时长
 */
class LoginEvent : ZhugeEvent("login") {
    private var startTime = 0L

    fun setup() = action("setup")
    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }
    fun stop() = property("duration", SystemClock.elapsedRealtime() - startTime)
    fun release() = action("release")
    fun login() = action("login")
    fun loginComplete() = action("loginComplete")
    fun loginFail() = action("loginFail")
    fun reason(reason: String?) = property("reason", reason)
    fun verifyCode() = action("verifyCode")
    fun forgotPassword() = action("forgotPassword")
    fun submitPassword() = action("submitPassword")
    fun register() = action("register")
    fun success() = property("result", "success")
    fun fail() = property("result", "fail")
    fun email(email: String?) = property("email", email)
    fun mobile(mobile: String?) = property("mobile", mobile)
    fun setEmail(email: String?) = property("email", email)
    fun setMobile(mobile: String?) = property("mobile", mobile)
}
