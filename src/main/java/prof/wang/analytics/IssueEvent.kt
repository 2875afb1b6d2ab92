/*
 * Builds issue statistics events in the issue category from ZhugeEvent's action and property
 * helpers. Each method sets one action or one property to a fixed value, except withAttachment,
 * which passes its argument through. withEnterPage, withDuration and withExit all write the page
 * key, with different values.
 */
package prof.wang.analytics

/**
 * 问题相关的统计事件
 */
class IssueEvent : ZhugeEvent("issue") {
    fun discussAreaSay() = action("discussAreaSay")
    fun discussAreaTime() = action("discussAreaTime")
    fun clickLookDiscussMember() = action("clickLookDiscussMember")
    fun withContentImage() = property("content", "image")
    fun withContentWords() = property("content", "words")
    fun withAttachment(type: Any?) = property("attachment", type)
    fun withEnterPage() = property("page", "enter")
    fun withDuration() = property("page", "duration")
    fun withExit() = property("page", "exit")
    fun withTargetIssue() = property("target", "issue")
    fun withOrdinaryMember() = property("member", "ordinary")
    fun withExpertMember() = property("member", "expert")
    fun issueSourceAdd() = action("issueSourceAdd")
    fun clickScan() = action("clickScan")
    fun fromIssueDetail() = property("from", "issueDetail")
    fun clickUserAvatar() = action("clickUserAvatar")
    fun clickExpertAvatar() = action("clickExpertAvatar")
    fun clickIssueItem() = action("clickIssueItem")
    fun createProblem() = action("createProblem")
    fun sendComment() = action("sendComment")
}
