/*
 * Loads one detail record from "info/detail" by classid and id and hands the unwrapped
 * NewsDetailBean to a NewsDetailCallback. Failures arrive through onError.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.NewsDetailBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import okhttp3.Call;
import okhttp3.Response;

public class NewsApi {

    private static final NewsApi instance = new NewsApi();

    public static NewsApi getInstance() {
        return instance;
    }

    public interface NewsDetailCallback {
        void onSuccess(NewsDetailBean bean);

        void onError(ApiException e);
    }

    /**
     * classId and id are sent as "classid" and "id". Only getData reaches the caller, and the info
     * message is dropped.
     */
    public void loadDetail(String classId, String id, final NewsDetailCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "info/detail");
        params.put("classid", classId);
        params.put("id", id);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<NewsDetailBean>>() {
            @Override
            public void onSuccess(ResultDataBean<NewsDetailBean> bean, Call call, Response response) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onError(e);
            }
        });
    }
}
