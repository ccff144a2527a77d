/*
 * Posts API requests to one base URL, always sending the logged-in user id and token read from App
 * ahead of the caller's parameters. getInstance lazily creates one shared instance. Every request
 * is tagged with that instance, so OkGo can cancel them as a group.
 */
package com.zalrara.app.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.app.App;

public class ApiClient {

    /**
     * The storefront.url system property, when set, replaces the built-in default URL.
     */
    private static String baseUrl = System.getProperty("storefront.url", "http://storefront.example/e/appapi/");
    private static ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    public void request(HttpParams params, final ApiCallback callback) {
        final HttpParams loginParams = new HttpParams();
        loginParams.put("loginuid", App.getInstance().getLoginUid());
        loginParams.put("logintoken", App.getInstance().getToken());
        OkGo.post(baseUrl)
                .tag(this)
                .params(loginParams)
                .params(params)
                .execute(callback);
    }

    public void request(String cacheKey, HttpParams params, final ApiCallback callback) {
        final HttpParams loginParams = new HttpParams();
        loginParams.put("loginuid", App.getInstance().getLoginUid());
        loginParams.put("logintoken", App.getInstance().getToken());
        // This variant shows the cached reply under cacheKey first and then requests again. A
        // cacheTime of -1 is OkGo's never-expire value, so the stored entry is always offered
        // while it exists.
        OkGo.post(baseUrl)
                .tag(this)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheTime(-1L)
                .params(loginParams)
                .params(params)
                .execute(callback);
    }
}
