/*
 * Pairs each log subtype with the string the server uses. Code compares a log's subType text
 * against value, as createMarkStatusStatement does. Most constants name an event on the issue, and
 * SUBTYPE_LOCAL_FIRST_VIEW is made only on the device. A server string that matches no constant is
 * simply left unmatched.
 */
package prof.wang.data

/**
 * 问题日志的子类型：讨论消息，以及问题状态变化等关键事件
 */
enum class IssueLogSubType(val value: String) {
    COMMENT("comment"),
    ISSUE_CREATED("issueCreated"),
    ISSUE_FIXED("issueFixed"),
    ISSUE_RECOVERED("issueRecovered"),
    ISSUE_EXPIRED("issueExpired"),
    ISSUE_DISCARDED("issueDiscarded"),
    ISSUE_ASSIGNED("issueAssigned"),
    ISSUE_CANCEL_ASSIGN("issueCancelAssign"),
    ISSUE_TOOK_OVER("issueTookOver"),
    ISSUE_CANCEL_TAKING_OVER("issueCancelTakingOver"),
    ISSUE_LEVEL_CHANGED("issueLevelChanged"),
    ISSUE_CHILD_ADDED("issueChildAdded"),
    ISSUE_DETAIL_EXTRA("issueDetailExtra"),
    ISSUE_TICKET_REOPENED("issueTicketReopened"),
    ISSUE_TICKET_SUBMITTED("issueTicketSubmitted"),
    ISSUE_UPDATE_EXPERT_GROUPS("issueUpdateExpertGroups"),
    UPDATE_EXPERT_GROUPS("updateExpertGroups"),
    EXIT_EXPERT_GROUPS("exitExpertGroups"),
    MARK_TOOK_OVER("markTookOver"),
    MARK_RECOVERED("markRecovered"),
    UNMARKED("unmarked"),
    /** 本地生成的"首次查看"提示，不来自服务端 */
    SUBTYPE_LOCAL_FIRST_VIEW("localFirstView")
}
