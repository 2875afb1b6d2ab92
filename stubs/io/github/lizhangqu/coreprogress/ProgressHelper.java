// Stand-in: io.github.lizhangqu:coreprogress (not served), ProgressHelper.withProgress: wraps a request
// body so that writing it counts the bytes and tells the listener after each write.
package io.github.lizhangqu.coreprogress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Each write to the sink adds its bytes and calls the listener with bytes so far, total, fraction
 * done (0 if length unknown) and bytes per elapsed millisecond.
 */
public final class ProgressHelper {
    private ProgressHelper() {
    }

    public static RequestBody withProgress(final RequestBody body, final ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                final long start = System.currentTimeMillis();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written = 0;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        long elapsed = Math.max(System.currentTimeMillis() - start, 1);
                        float percent = total > 0 ? (float) written / total : 0f;
                        listener.onProgressChanged(written, total, percent, (float) written / elapsed);
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }
}
