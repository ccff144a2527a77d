// Stand-in for OkGo's abstract request callback. Order of calls for a request:
// onBefore(request) before sending, then on a background thread convertSuccess(Response) turns the answer
// into T, then on the main thread onSuccess(...) or, on any failure, onError(Call, Response, Exception). With
// the cache mode the cached copy comes first through onCacheSuccess / onCacheError. Progress: onProgress
// while a file is sent, downloadProgress(...) while a download is written.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Upload progress comes through onProgress here, whereas OkGo names that method upProgress and
 * also calls an onAfter after every result.
 */
public abstract class AbsCallback<T> {

    /** Called with the request just before it is sent. */
    public void onBefore(BaseRequest request) {
    }

    /** Turns the answer into the result (runs on a background thread). */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onCacheSuccess(T t, Call call) {
    }

    public void onCacheError(Call call, Exception e) {
    }

    /** The error path: no answer, a failed HTTP status, or a conversion that threw. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Upload progress: bytes sent, total bytes, fraction done, bytes per second. */
    public void onProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Download progress: bytes written, total bytes, fraction done, bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
