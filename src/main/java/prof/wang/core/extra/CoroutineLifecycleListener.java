/*
 * Ties a coroutine Deferred to an Android lifecycle: once this observer is added to a Lifecycle,
 * the ON_DESTROY callback cancels the held Deferred, so work started for that owner stops with it.
 */
package prof.wang.core.extra;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

public final class CoroutineLifecycleListener implements LifecycleObserver {
    private final Deferred<?> deferred;
    
    public CoroutineLifecycleListener(Deferred<?> deferred) {
        this.deferred = deferred;
    }
    
    /**
     * 生命周期销毁时取消尚未取消的协程
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void cancelCoroutine() {
        // The check skips a Deferred that is already cancelled; a null cause lets the coroutine
        // library use its default cancellation exception.
        if (!deferred.isCancelled()) {
            deferred.cancel((java.util.concurrent.CancellationException) null);
        }
    }
}
