/*
 * A request that can be queued with a holder for its result, and cancelled.
 */
package prof.wang.e.o.request;

public interface CancelableRequest {
    <T> void enqueue(ValueHolder<T> holder);

    void cancel();
}
