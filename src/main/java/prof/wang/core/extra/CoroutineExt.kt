package prof.wang.core.extra

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Awaits the result and hands it to [block] on the main dispatcher.
 */
fun <T> Deferred<T>.then(block: (T) -> Unit): Job = GlobalScope.launch(Dispatchers.Main) {
    // If the deferred failed or was cancelled, await rethrows and block never runs.
    block(this@then.await())
}

/**
 * Starts [loader] lazily and ties the resulting deferred to this owner's lifecycle.
 */
fun <T> LifecycleOwner.loadAsync(loader: () -> T): Deferred<T> =
    GlobalScope.async(Dispatchers.Default, CoroutineStart.LAZY) {
        // LAZY means loader does not run until the deferred is awaited or started, for example by
        // then.
        loader()
    }.apply {
        lifecycle.addObserver(CoroutineLifecycleListener(this))
    }

fun <T> LifecycleOwner.preDo(doSome: () -> T): LifecycleOwner {
    doSome()
    return this
}
