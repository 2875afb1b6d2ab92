/*
 * Abstract base for tasks that are both runnable and state callbacks, holding a cancel flag that
 * callers set and read through two final accessors, which subclasses cannot override.
 */
package prof.wang.issue2;

import java.util.concurrent.locks.ReentrantLock;

import prof.wang.e.o.request.StateCallback;

public abstract class CancelableTask implements Runnable, StateCallback {

    private boolean cancelled = false;

    private ReentrantLock lock = new ReentrantLock();

    public CancelableTask() {
        lock.newCondition();
    }

    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public final boolean getCancelled() {
        return cancelled;
    }
}
