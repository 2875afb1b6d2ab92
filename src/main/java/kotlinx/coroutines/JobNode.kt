/*
 * Completion handler bound to one job: always active, has no list, and dispose removes it from
 * that job.
 */
package kotlinx.coroutines

internal abstract class JobNode<J : Job>(
    @JvmField val job: J
) : CompletionHandlerBase(), DisposableHandle, Incomplete {
    override fun dispose() { (job as JobSupport).removeNode(this) }
    override val isActive: Boolean get() = true
    override val list: NodeList? get() = null
}
