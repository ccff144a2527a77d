package com.zalrara.app.http;

import com.lzy.okgo.a_2;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.e.d;
import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.app.App;

public class ApiClient {

    private static String baseUrl = System.getProperty("storefront.url", "http://storefront.example/e/appapi/");
    private static ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    public void request(HttpParams params, final ApiCallback callback) {
        final HttpParams headers = new HttpParams();
        headers.put("loginuid", App.getInstance().getToken());
        headers.put("logintoken", App.getInstance().getPushAlias());
        d request = (d) a_2.b(baseUrl)
                .a(this)
                .a(headers)
                .a(params);
        request.a(callback);
    }

    public void request(String uri, HttpParams params, final ApiCallback callback) {
        final HttpParams headers = new HttpParams();
        headers.put("loginuid", App.getInstance().getToken());
        headers.put("logintoken", App.getInstance().getPushAlias());
        d request = (d) ((d) a_2.b(baseUrl)
                .a(this)
                .a(uri)
                .a(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .a(-1L)
                .a(headers))
                .a(params);
        request.a(callback);
    }
}
