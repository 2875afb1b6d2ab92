package prof.wang.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import prof.wang.e.o.request.CancelableRequest;
import prof.wang.e.o.request.ValueHolder;

/**
 * Runs one request of PWHttpEngine: the work on a pool thread, the result on the main thread. The
 * engine makes a new instance per request.
 */
public final class ApiService implements CancelableRequest {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private Future<?> future;
    private volatile boolean cancelled;

    @Override
    public <T> void enqueue(final ValueHolder<T> holder) {
        future = POOL.submit(new Runnable() {
            @Override
            public void run() {
                final T result = holder.getValue();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            return;
                        }
                        holder.setValue(result);
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
    }
}
