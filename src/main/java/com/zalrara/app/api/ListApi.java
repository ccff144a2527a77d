/*
 * Sends any caller-built HttpParams through ApiClient and reports only the server's info message
 * or the ApiException. The reply's data is typed as a raw List and discarded.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ListApi {

    private static final ListApi instance = new ListApi();

    public static ListApi getInstance() {
        return instance;
    }

    public interface ListCallback {
        void onSuccess(String message);

        void onFailure(ApiException e);
    }

    /**
     * The params are sent exactly as given and nothing is added here, so the caller must include
     * every key, including "api".
     */
    public void request(HttpParams params, final ListCallback callback) {
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<List>>() {
                    @Override
                    public void onSuccess(ResultDataBean<List> bean, Call call, Response response) {
                        callback.onSuccess(bean.getInfo());
                    }

                    @Override
                    public void onApiError(Call call, Response response, ApiException e) {
                        callback.onFailure(e);
                    }
                }

        );
    }
}
