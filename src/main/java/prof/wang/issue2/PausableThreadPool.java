/*
 * Thread pool whose worker threads, just before running each task, wait on a condition of
 * pauseLock for as long as the paused flag is set. paused is only read while that lock is held.
 */
package prof.wang.issue2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PausableThreadPool extends ThreadPoolExecutor {

    private final ReentrantLock pauseLock = new ReentrantLock();

    private boolean paused;

    private final Condition resumeCondition = pauseLock.newCondition();

    public PausableThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        pauseLock.lock();
        try {
            // A loop rather than a single check, so a spurious or early wakeup re-checks paused
            // before the task starts.
            while (paused) {
                resumeCondition.await();
            }
        } catch (InterruptedException ie) {
            // beforeExecute runs on worker t itself, so this restores that thread's interrupt
            // status instead of losing it; the task then runs anyway.
            t.interrupt();
        } finally {
            pauseLock.unlock();
        }
    }
}
