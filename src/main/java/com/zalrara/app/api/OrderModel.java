/*
 * Submits orders and loads order-editing info through ApiClient for one OrderCallback. submitOrder
 * takes ready-made params from the caller and reports the parsed SubmitOrderBean. After a
 * successful submit it also posts an EventBusMessage carrying Constants.cartOrderChangedCode to
 * EventBus's default bus, so subscribers elsewhere learn that the order or cart changed.
 * getOrderInfo builds its own params and returns the parsed EditOrderInfoBean.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.EditOrderInfoBean;
import com.zalrara.app.entity.EventBusMessage;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.entity.SubmitOrderBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.Constants;

import okhttp3.Response;

public class OrderModel {

    private static final OrderModel instance = new OrderModel();

    public static OrderModel getInstance() {
        return instance;
    }


    /**
     * The caller supplies every parameter, including the api route; nothing is added here.
     */
    public void submitOrder(HttpParams params, final OrderCallback callback) {
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<SubmitOrderBean>>() {
            @Override
            public void onSuccess(ResultDataBean<SubmitOrderBean> model, okhttp3.Call call, Response response) {
                // The callback runs before the event is posted, so the submitting screen gets its
                // result first; an API error posts no event.
                callback.onSubmitted(model.getData());
                // 提交订单成功后发送事件通知
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusMessage(Constants.cartOrderChangedCode, "success"));
            }

            @Override
            public void onApiError(okhttp3.Call call, Response response, ApiException apiException) {
                callback.onError(apiException);
            }
        });
    }


    /**
     * 获取订单信息
     *
     * @param callback
     */
    public void getOrderInfo(final OrderCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "trade/getOrderInfo");
        // Both the route and a request value are sent for this call.
        params.put("request", "getOrderInfo");
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<EditOrderInfoBean>>() {
            @Override
            public void onSuccess(ResultDataBean<EditOrderInfoBean> model, okhttp3.Call call, Response response) {
                callback.onInfo(model.getData());
            }

            @Override
            public void onApiError(okhttp3.Call call, Response response, ApiException apiException) {
                callback.onError(apiException);
            }
        });
    }


    /**
     * submitOrder calls only onSubmitted or onError and getOrderInfo only onInfo or onError, so an
     * implementer using one method can leave the other's hook empty.
     */
    public interface OrderCallback {
        void onSubmitted(SubmitOrderBean info);

        void onInfo(EditOrderInfoBean info);

        void onError(ApiException e);
    }
}
