// Stand-in for OkGo's entry class (com.lzy.okgo.OkGo): the shared OkHttp client and its settings
// (logging, timeouts, retry count, cookie store, common params), and its request makers. Written from the app's calls.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {

    private static OkGo instance;

    private Logger logger;
    private Level logLevel;
    private boolean logException;
    private long readTimeout = 60000, writeTimeout = 60000, connectTimeout = 60000;
    private int retryCount = 3;
    private CookieJar cookieJar = CookieJar.NO_COOKIES;
    private final HttpParams commonParams = new HttpParams();
    private OkHttpClient client;

    private OkGo() {
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    /** A GET request to the url. */
    public static BaseRequest get(String url) {
        // The library returns a GetRequest here; this stub gives a plain BaseRequest.
        return new BaseRequest(url);
    }

    /** A POST request to the url. */
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Requests need nothing from the application here. */
    public static void init(Application app) {
    }

    /** Logs each request and its answer under the tag at the level; with logException also failures. */
    public OkGo debug(String tag, Level level, boolean logException) {
        logger = Logger.getLogger(tag == null || tag.isEmpty() ? "OkGo" : tag);
        logLevel = level;
        this.logException = logException;
        client = null;
        return this;
    }

    /** Read timeout in milliseconds. */
    public OkGo setReadTimeOut(long millis) {
        readTimeout = millis;
        client = null;
        return this;
    }

    /** Write timeout in milliseconds. */
    public OkGo setWriteTimeOut(long millis) {
        writeTimeout = millis;
        client = null;
        return this;
    }

    /** Connect timeout in milliseconds. */
    public OkGo setConnectTimeout(long millis) {
        connectTimeout = millis;
        client = null;
        return this;
    }

    /** How many times a request is sent again after an IOException. */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        client = null;
        return this;
    }

    public OkGo setCookieStore(CookieJar cookieStore) {
        cookieJar = cookieStore;
        client = null;
        return this;
    }

    /** Params sent first with every request; a key given again replaces its value. */
    public OkGo addCommonParams(HttpParams params) {
        commonParams.values.putAll(params.values);
        return this;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            final Logger log = logger;
            final Level level = logLevel;
            final boolean logErrors = logException;
            final int retries = retryCount;
            client = new OkHttpClient.Builder()
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .cookieJar(cookieJar)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            for (int attempt = 0; ; attempt++) {
                                long start = System.nanoTime();
                                if (log != null) {
                                    log.log(level, "--> " + request.method() + " " + request.url());
                                }
                                try {
                                    Response response = chain.proceed(request);
                                    if (log != null) {
                                        log.log(level, "<-- " + response.code() + " " + request.url() + " ("
                                                + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + "ms)");
                                    }
                                    return response;
                                } catch (IOException e) {
                                    if (log != null && logErrors) {
                                        log.log(level, "<-- failed " + request.url(), e);
                                    }
                                    if (attempt >= retries || chain.call().isCanceled()) {
                                        throw e;
                                    }
                                }
                            }
                        }
                    })
                    .build();
        }
        return client;
    }
}
