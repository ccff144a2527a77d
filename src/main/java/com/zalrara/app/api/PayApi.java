/*
 * Runs two payment steps against ApiClient through one PayCallback. loadPayInfo fetches a PayBean
 * for an order, and payByBalance submits payment from the balance and reports the server's info
 * text. The two successes go to different methods, onSuccess and onPayResult, so one callback
 * object can drive both steps. Failures of either step go to onFailure.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.PayBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import okhttp3.Call;
import okhttp3.Response;

public class PayApi {

    private static final PayApi instance = new PayApi();

    public static PayApi getInstance() {
        return instance;
    }

    /**
     * onSuccess serves loadPayInfo, onPayResult serves payByBalance, and onFailure serves both.
     */
    public interface PayCallback {
        void onSuccess(PayBean bean);

        void onFailure(ApiException e);

        void onPayResult(String message);
    }

    public void loadPayInfo(String ddId, final PayCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "trade/toPay");
        params.put("request", "viewOrder");
        params.put("ddid", ddId);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<PayBean>>() {
            @Override
            public void onSuccess(ResultDataBean<PayBean> bean, Call call, Response response) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * payId and payToken are sent as "payid" and "paytoken" alongside "ddid". The reply data is
     * typed Object and ignored.
     */
    public void payByBalance(String ddId, String payId, String payToken, final PayCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "payapi/balance");
        params.put("payid", payId);
        params.put("paytoken", payToken);
        params.put("ddid", ddId);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<Object>>() {
            @Override
            public void onSuccess(ResultDataBean<Object> bean, Call call, Response response) {
                // Only the message is delivered. No EventBus event is posted here, unlike
                // OrderApi.buySameOrder.
                callback.onPayResult(bean.getInfo());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onFailure(e);
            }
        });
    }
}
