/*
 * Wraps another ResponseBody, passing its type and length straight through. source() returns a
 * buffered source that reports the running byte total to the listener after each read of the
 * wrapped source. Progress therefore advances only as the caller consumes the body.
 */
package response;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * A response body that tells its listener how many bytes have been read while it is read.
 */
public class ProgressResponseBody extends ResponseBody {

    public interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
    }

    private final ResponseBody body;
    private final ProgressListener listener;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is built once and cached, so the running total persists across repeated
        // source() calls.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long total = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // At end of stream read returns -1, which adds nothing to the total.
                    total += read != -1 ? read : 0;
                    // contentLength is -1 when the length is unknown. A 2048-byte body read in
                    // 1024-byte steps reports (1024, 2048, false), then (2048, 2048, false), then
                    // (2048, 2048, true).
                    listener.onProgress(total, body.contentLength(), read == -1);
                    return read;
                }
            });
        }
        return source;
    }
}
