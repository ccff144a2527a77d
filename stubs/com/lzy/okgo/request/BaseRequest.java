// Stand-in for OkGo's request: this base sends a GET with its params in the query; PostRequest sends
// a POST. Every request goes through OkGo's OkHttp client; results reach the callback on the main
// thread. Cache: an in-memory copy of the last good body per cache key.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Not abstract here and sends a GET itself, whereas in OkGo BaseRequest is abstract and GetRequest
 * sends the GET.
 */
public class BaseRequest {

    /**
     * Cached bodies live only in memory here and are lost when the process ends, whereas OkGo
     * keeps its cache in a database.
     */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();

    protected final String url;
    /** Common params first, then each HttpParams given to params(HttpParams), in order. */
    protected final HttpParams params = new HttpParams();
    private Object tag;
    private String cacheKey;
    private CacheMode cacheMode;
    private long cacheTime = -1;

    public BaseRequest(String url) {
        this.url = url;
        params.putAll(OkGo.getInstance().getCommonParams());
    }

    /** Tags the OkHttp request. */
    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseRequest cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public BaseRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** How long a cached copy stays good, in milliseconds; -1 = never expires. */
    public BaseRequest cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public BaseRequest params(HttpParams params) {
        this.params.putAll(params);
        return this;
    }

    /** Builds the OkHttp request; this base sends a GET with the String params in the query. */
    protected Request.Builder build(AbsCallback<?> callback) {
        HttpUrl.Builder query = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, List<Object>> entry : params.values.entrySet()) {
            for (Object value : entry.getValue()) {
                if (value instanceof String) {
                    query.addQueryParameter(entry.getKey(), (String) value);
                }
            }
        }
        return new Request.Builder().url(query.build()).get();
    }

    /** Sends the request and reports to the callback. */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        final Request request = build(callback).tag(tag).build();
        final Call call = client.newCall(request);
        // Without a cacheKey the bare url is the key here and the params are left out, so requests
        // that differ only in params share one cached copy, whereas OkGo builds its default key
        // from the url together with its params.
        final String key = cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST ? (cacheKey != null ? cacheKey : url) : null;
        client.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                if (key != null) {
                    Object[] cached = CACHE.get(key);
                    if (cached != null && (cacheTime < 0 || System.currentTimeMillis() - (Long) cached[2] <= cacheTime)) {
                        try {
                            final T data = callback.convertSuccess(new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                                    .code(200).message("OK")
                                    .body(ResponseBody.create((MediaType) cached[1], (byte[]) cached[0])).build());
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCacheSuccess(data, call);
                                }
                            });
                        } catch (final Exception e) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCacheError(call, e);
                                }
                            });
                        }
                    }
                }
                Response response = null;
                try {
                    response = call.execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T data;
                    if (key != null) {
                        MediaType type = response.body().contentType();
                        byte[] bytes = response.body().bytes();
                        response = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
                        data = callback.convertSuccess(response);
                        CACHE.put(key, new Object[]{bytes, type, System.currentTimeMillis()});
                    } else {
                        data = callback.convertSuccess(response);
                    }
                    final Response answer = response;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data, call, answer);
                        }
                    });
                } catch (final Exception e) {
                    final Response answer = response;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, answer, e);
                        }
                    });
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
