/*
 * Statistics events in the document category, with title, topic and reading time. endEvent records
 * the milliseconds of elapsedRealtime since startEvent. If startEvent was never called, startTime
 * is 0 and the duration is the whole time since boot.
 */
package prof.wang.analytics

import android.os.SystemClock

/**
 * 文库相关的统计事件；startEvent/endEvent 记录阅读时长
 */
class DocumentEvent : ZhugeEvent("document") {
    private var startTime = 0L

    fun withDocumentTarget() = property("target", "document")
    fun startEvent() {
        startTime = SystemClock.elapsedRealtime()
    }
    fun endEvent() = property("duration", SystemClock.elapsedRealtime() - startTime)
    fun setTitle(title: String?) = property("title", title)
    fun setTopic(topic: String?) = property("topic", topic)
}
