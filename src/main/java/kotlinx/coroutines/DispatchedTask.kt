package kotlinx.coroutines

import kotlinx.coroutines.scheduling.SchedulerTask
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal abstract class DispatchedTask<in T>(
    /**
     * Defines resume mode for this dispatched task.
     */
    @JvmField
    @Suppress("PropertyName")
    public var resumeMode: Int
) : SchedulerTask() {
    /**
     * A reference to the delegated continuation instance, usually [DispatchedContinuation].
     */
    public abstract val delegate: Continuation<T>

    public abstract fun takeState(): Any?

    /**
     * Called when this task was cancelled while it was being dispatched.
     */
    public open fun onCancellation(state: Any?, cause: Throwable) {}

    /**
     * Null means the state is a success value, including a success whose value is null.
     */
    public fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    @Suppress("UNCHECKED_CAST")
    public open fun <T> getSuccessfulResult(state: Any?): T = state as T

    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            // A delegate that is not a DispatchedContinuation fails this cast, and the outer catch
            // reports it as fatal.
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val context = continuation.context
            val state = takeState() // NOTE: Must take state in any case, even if cancelled
            val oldValue = updateThreadContext(context, delegate.countOrElement)
            try {
                val exception = getExceptionalResult(state)
                // Only successful results in a cancellable mode are checked against the Job; an
                // exceptional state is delivered as it is.
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
                // An inactive job overrides the result: the taken state goes to onCancellation and
                // the continuation fails with the job's cancellation cause.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    onCancellation(state, cause)
                    continuation.resumeWith(Result.failure(recoverStackTrace(cause, continuation)))
                } else {
                    if (exception != null)
                        continuation.resumeWith(Result.failure(recoverStackTrace(exception, continuation)))
                    else
                        continuation.resume(getSuccessfulResult(state))
                }
            } finally {
                // Thread context is restored even when resumption throws, before the outer catch
                // records the failure.
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            // Failures of the dispatch machinery are kept and reported through
            // handleCoroutineException instead of escaping run.
            fatalException = e
        } finally {
            // afterTask always runs, and its own failure is captured, so both errors can reach
            // handleFatalException.
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    /**
     * Machinery that handles fatal exceptions in [DispatchedTask].
     *
     * @param exception the exception that led to the termination of dispatched task.
     * @param finallyException the exception that was thrown from 'finally' block
     *
     * [exception] and [finallyException] are not mutually exclusive, both can be present.
     * The [exception] takes precedence when composing the final exception; the other one is added as suppressed.
     */
    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) return
        if (exception != null && finallyException != null) {
            exception.addSuppressed(finallyException)
        }

        val cause = exception ?: finallyException
        val message = "Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers"
        // cause is non-null here because the first check returned when both were null.
        handleCoroutineException(this.delegate.context, CoroutinesInternalError(message, cause!!))
    }
}
