package prof.wang.analytics

/**
 * 团队相关的统计事件
 */
class TeamEvent : ZhugeEvent("team") {
    fun withTeamTarget() = property("target", "team")
    fun emailInvite() = action("emailInvite")
    fun mobileInvite() = action("mobileInvite")
    fun qrInvite() = action("qrInvite")
    fun team() = action("team")
    fun cancel() = action("cancel")
    fun transferOwner() = action("transferOwner")
    fun teamMemberDetail() = action("teamMemberDetail")
}
