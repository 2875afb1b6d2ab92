/*
 * Callback that receives a tag, a message and an error string as one result.
 */
package prof.wang.base.log;

public interface ResultCallback {
    void onResult(String tag, String msg, String error);
}
