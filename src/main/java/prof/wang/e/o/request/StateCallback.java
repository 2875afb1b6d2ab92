/*
 * Signals when work starts, and when it ends with whether an error occurred.
 */
package prof.wang.e.o.request;

public interface StateCallback {
    void onStart();
    void onFinished(boolean hasError);
}
