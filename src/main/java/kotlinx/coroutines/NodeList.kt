/*
 * Always active, it reports itself as its own list, and toString shows its handlers only when
 * DEBUG is set.
 */
package kotlinx.coroutines

import kotlinx.coroutines.internal.LockFreeLinkedListHead
import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * List of the [JobNode]s of a job, which also serves as its incomplete state.
 */
@PublishedApi
internal class NodeList : LockFreeLinkedListHead(), Incomplete {
    override val isActive: Boolean get() = true
    override val list: NodeList get() = this
    override fun toString(): String = if (DEBUG) describeState("Active") else super.toString()

    /**
     * For example, state "Active" with two handlers a and b yields List{Active}[a, b].
     */
    fun describeState(state: String): String = buildString {
        append("List")
        append("{")
        append(state)
        append("}")
        append("[")
        var first = true
        var cur = this@NodeList.next as LockFreeLinkedListNode
        // Walks from the head's successor until it comes back to the head, skipping nodes that are
        // not JobNode so only handlers are printed.
        while (cur != this@NodeList) {
            if (cur is JobNode<*>) {
                if (first) first = false else append(", ")
                append(cur)
            }
            cur = cur.nextNode
        }
        append("]")
    }
}
