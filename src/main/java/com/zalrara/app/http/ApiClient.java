package com.zalrara.app.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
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
        headers.put("loginuid", App.getInstance().getLoginUid());
        headers.put("logintoken", App.getInstance().getToken());
        OkGo.post(baseUrl)
                .tag(this)
                .params(headers)
                .params(params)
                .execute(callback);
    }

    public void request(String uri, HttpParams params, final ApiCallback callback) {
        final HttpParams headers = new HttpParams();
        headers.put("loginuid", App.getInstance().getLoginUid());
        headers.put("logintoken", App.getInstance().getToken());
        OkGo.post(baseUrl)
                .tag(this)
                .cacheKey(uri)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheTime(-1L)
                .params(headers)
                .params(params)
                .execute(callback);
    }
}
