/*
 * Statistics events in the calendar category. withCalendarTarget sets the target property to
 * calendar.
 */
package prof.wang.analytics

/**
 * 日历相关的统计事件
 */
class CalendarEvent : ZhugeEvent("calendar") {
    fun withCalendarTarget() = property("target", "calendar")
}
