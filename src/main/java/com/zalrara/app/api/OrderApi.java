/*
 * Handles order list paging and order actions over ApiClient, all reporting to one OrderCallback,
 * so a single screen object can implement every result. listOrders picks the first-page or
 * next-page method by page number. deleteOrder and confirmReceipt both post to "trade/doaction",
 * differ only in the "enews" value, and report getInfo through onActionSuccess. buySameOrder
 * reports through onMessage, and every request sends its errors to onFailure.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.EventBusMessage;
import com.zalrara.app.entity.OrderListBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.Constants;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class OrderApi {

    private static final OrderApi instance = new OrderApi();

    public static OrderApi getInstance() {
        return instance;
    }

    /**
     * Each method here uses only some of these. listOrders uses onFirstPageLoaded and
     * onNextPageLoaded, deleteOrder and confirmReceipt use onActionSuccess, buySameOrder uses
     * onMessage, and all of them use onFailure.
     */
    public interface OrderCallback {
        void onFirstPageLoaded(OrderListBean bean);

        void onFailure(ApiException e);

        void onNextPageLoaded(OrderListBean bean);

        void onActionSuccess(String msg);

        void onMessage(String message);
    }

    /**
     * page is final so the anonymous callback can read it. status is passed through unchanged.
     */
    public void listOrders(final int page, String status, final OrderCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "trade/listOrder");
        params.put("page", page);
        params.put("status", status);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<OrderListBean>>() {
            @Override
            public void onSuccess(ResultDataBean<OrderListBean> bean, Call call, Response response) {
                // Only the value 1 counts as the first page. For example, page 2 goes to
                // onNextPageLoaded, and so does any other value, including 0 or a negative number.
                if (page == 1) {
                    callback.onFirstPageLoaded(bean.getData());
                } else {
                    callback.onNextPageLoaded(bean.getData());
                }
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * Sends "enews" as "DelDd" to the shared "trade/doaction" endpoint. The reply's list data is
     * discarded.
     */
    public void deleteOrder(String ddId, final OrderCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "trade/doaction");
        params.put("enews", "DelDd");
        params.put("ddid", ddId);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<List>>() {
            @Override
            public void onSuccess(ResultDataBean<List> bean, Call call, Response response) {
                callback.onActionSuccess(bean.getInfo());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * Same endpoint as deleteOrder with "enews" set to "ReceiptDd". Both report through
     * onActionSuccess, so the callback alone cannot tell which action succeeded.
     */
    public void confirmReceipt(String ddId, final OrderCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "trade/doaction");
        params.put("enews", "ReceiptDd");
        params.put("ddid", ddId);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<List>>() {
            @Override
            public void onSuccess(ResultDataBean<List> bean, Call call, Response response) {
                callback.onActionSuccess(bean.getInfo());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * On success the caller gets the server message first, and the EventBusMessage with
     * Constants.cartOrderChangedCode is posted afterwards. The reply's data is ignored.
     */
    public void buySameOrder(String ddId, final OrderCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "trade/buySameOrder");
        params.put("ddid", ddId);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<Object>>() {
            @Override
            public void onSuccess(ResultDataBean<Object> bean, Call call, Response response) {
                callback.onMessage(bean.getInfo());
                EventBus.getDefault().post(new EventBusMessage(Constants.cartOrderChangedCode, "success"));
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onFailure(e);
            }
        });
    }
}
