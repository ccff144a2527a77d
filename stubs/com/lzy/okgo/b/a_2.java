// Stand-in for OkGo's abstract request callback (com.lzy.okgo.b.a_2). Order of calls for a request:
// a(request) before sending, then on a background thread a(Response) turns the answer into T, then on the
// main thread onSuccess(...) or, on any failure, a(Call, Response, Exception). With the cache mode the
// cached copy comes first through onCacheSuccess / onCacheError. Progress: onProgress while a file is sent,
// b(...) while a download is written.
package com.lzy.okgo.b;

import com.lzy.okgo.e.b;

import okhttp3.Call;
import okhttp3.Response;

public abstract class a_2<T> {

    /** Called with the request just before it is sent. */
    public void a(b request) {
    }

    /** Turns the answer into the result (runs on a background thread). */
    public abstract T a(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** A second success hook; the file callback hands its File over here. */
    public void a(T t, Call call, Response response) {
    }

    public void onCacheSuccess(T t, Call call) {
    }

    public void onCacheError(Call call, Exception e) {
    }

    /** The error path: no answer, a failed HTTP status, or a conversion that threw. */
    public void a(Call call, Response response, Exception e) {
    }

    /** Upload progress: bytes sent, total bytes, fraction done, bytes per second. */
    public void onProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Download progress: bytes written, total bytes, fraction done, bytes per second. */
    public void b(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
