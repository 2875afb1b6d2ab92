// Stand-in: io.github.lizhangqu:coreprogress (not served), its listener: told while a request body is
// written how many bytes have gone out.
package io.github.lizhangqu.coreprogress;

public abstract class ProgressListener {
    /**
     * @param numBytes bytes written so far
     * @param totalBytes the body's length, or -1 when unknown
     * @param percent numBytes / totalBytes, from 0 to 1
     * @param speed bytes per millisecond since the first write
     */
    public abstract void onProgressChanged(long numBytes, long totalBytes, float percent, float speed);
}
