/*
 * Loads one order's details from "trade/viewOrder" by ddid and delivers the unwrapped
 * OrderInfoBean, while errors pass straight to onFailure. The singleton is created eagerly when
 * the class loads.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.OrderInfoBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import okhttp3.Call;
import okhttp3.Response;

public class OrderDetailApi {

    private static final OrderDetailApi instance = new OrderDetailApi();

    public static OrderDetailApi getInstance() {
        return instance;
    }

    public interface OrderDetailCallback {
        void onSuccess(OrderInfoBean bean);

        void onFailure(ApiException e);
    }

    public void loadOrder(String ddId, final OrderDetailCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "trade/viewOrder");
        params.put("ddid", ddId);
        // The same "request" value "viewOrder" is also sent by PayApi.loadPayInfo to
        // "trade/toPay".
        params.put("request", "viewOrder");
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<OrderInfoBean>>() {
            @Override
            public void onSuccess(ResultDataBean<OrderInfoBean> bean, Call call, Response response) {
                // Only getData reaches the caller, and the server's info message is dropped.
                callback.onSuccess(bean.getData());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onFailure(e);
            }
        });
    }
}
