// Stand-in for OkGo's POST request: the params go as a UTF-8 form, or as a multipart
// form when a File is among them (upload progress reaches the callback's onProgress on the main thread).
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest extends BaseRequest {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build(final AbsCallback<?> callback) {
        boolean multipart = false;
        for (List<Object> values : params.values.values()) {
            for (Object value : values) {
                multipart |= value instanceof File;
            }
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<Object>> entry : params.values.entrySet()) {
                for (Object value : entry.getValue()) {
                    if (value instanceof File) {
                        File file = (File) value;
                        String type = URLConnection.guessContentTypeFromName(file.getName());
                        form.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(
                                MediaType.parse(type != null ? type : "application/octet-stream"), file));
                    } else {
                        form.addFormDataPart(entry.getKey(), (String) value);
                    }
                }
            }
            // Only a multipart body is wrapped for upload progress in this stub, whereas OkGo
            // wraps every request body, so a plain form reports progress there too.
            body = new ProgressBody(form.build(), callback);
        } else {
            FormBody.Builder form = new FormBody.Builder(Charset.forName("UTF-8"));
            for (Map.Entry<String, List<Object>> entry : params.values.entrySet()) {
                for (Object value : entry.getValue()) {
                    form.add(entry.getKey(), (String) value);
                }
            }
            body = form.build();
        }
        return new Request.Builder().url(url).post(body);
    }

    /** Counts the bytes written and reports them to the callback's onProgress on the main thread. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final AbsCallback<?> callback;

        ProgressBody(RequestBody body, AbsCallback<?> callback) {
            this.body = body;
            this.callback = callback;
        }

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
            final Handler main = new Handler(Looper.getMainLooper());
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 100 || written == total) {
                        lastReport = now;
                        final long current = written;
                        final float progress = total > 0 ? (float) current / total : 0f;
                        final long speed = current * 1000 / Math.max(1, now - start);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(current, total, progress, speed);
                            }
                        });
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
