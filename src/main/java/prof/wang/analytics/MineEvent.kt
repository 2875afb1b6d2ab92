package prof.wang.analytics

/**
 * "我的"页面相关的统计事件
 */
class MineEvent : ZhugeEvent("mine") {
    fun withMineTarget() = property("target", "mine")
    fun setTypeOne() = property("type", 1)
    fun setTypeThree() = property("type", 3)
    fun setTypeFour() = property("type", 4)
    fun setMobileTarget() = property("target", "mobile")
    fun setPasswordTarget() = property("target", "password")
    fun setMineCategory() = property("category", "mine")
    fun setSendVerifyPage() = property("page", "sendVerify")
    fun setSendVerifyType() = property("type", "sendVerify")
    fun setMessageItemClick() = action("messageItemClick")
    fun setMessageTitle(title: String?) = property("title", title)
    fun messageSwitchOn() = action("messageSwitchOn")
    fun messageSwitchOff() = action("messageSwitchOff")
    fun logoutAction() = action("logout")
    fun logoutCancel() = action("logoutCancel")
    fun logoutConfirm() = action("logoutConfirm")
    fun cacheCleared() = action("cacheCleared")
    fun securityClick() = action("securityClick")
    fun changeName() = action("changeName")
    fun changePassword() = action("changePassword")
    fun submit() = action("submit")
    fun onAvatarChanged() = action("avatarChanged")
    fun update() = action("update")
    fun post() = action("post")
    fun verify() = action("verify")
    fun inputCode() = action("inputCode")
    fun emailFlow() = property("flow", "email")
    fun mobileFlow() = property("flow", "mobile")
    fun mobileOrEmailFlow() = property("flow", "mobileOrEmail")
    fun passwordFlow() = property("flow", "password")
}
