/*
 * Wraps the cart endpoints for loading, counting, updating, adding and clearing, each sent as one
 * ApiClient request chosen by its "api" parameter. updateCart and clearCart chain a second
 * request: on success they call loadCart with the same callback, so the caller receives the
 * refreshed ShopCartBean rather than the change reply. addToCart instead returns only the server's
 * info message. A failure in either step goes to the callback's failure method.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.EventBusMessage;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.entity.ShopCartBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.Constants;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Cart endpoints. Calls that change the cart build an EventBusMessage with Constants.cartOrderChangedCode
 * after a successful reply.
 */
public class CartApi {

    private static final CartApi instance = new CartApi();

    public static CartApi getInstance() {
        return instance;
    }

    /**
     * Receives a full cart snapshot. loadCart, updateCart and clearCart all report through it, so
     * one implementation can handle both reads and changes.
     */
    public interface CartCallback {
        void onSuccess(ShopCartBean bean);

        void onFailure(ApiException e);
    }

    /**
     * Used only by loadCartCount, which reports the count as a plain int.
     */
    public interface CartCountCallback {
        void onSuccess(int count);

        void onError(ApiException e);
    }

    public interface CartUpdateCallback {
        void onSuccess(String message);

        void onError(ApiException e);
    }


    public void loadCart(final CartCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "trade/listBuycar");
        params.put("request", "listBuycar");
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<ShopCartBean>>() {
            @Override
            public void onSuccess(ResultDataBean<ShopCartBean> bean, Call call, Response response) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onFailure(e);
            }
        });
    }


    public void loadCartCount(final CartCountCallback callback) {
        ApiClient.getInstance().request(new HttpParams("api", "trade/myBuycarNum"), new ApiCallback<ResultDataBean<Integer>>() {
            @Override
            public void onSuccess(ResultDataBean<Integer> bean, Call call, Response response) {
                // getData() yields an Integer here, which is auto-unboxed into the int parameter
                // of CartCountCallback.onSuccess.
                callback.onSuccess(bean.getData());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onError(e);
            }
        });
    }


    /**
     * The buycar string is sent unchanged as the "buycar" parameter. The reply's String data is
     * discarded, and a success starts a fresh loadCart.
     */
    public void updateCart(String buycar, final CartCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "trade/updateBuycar");
        params.put("buycar", buycar);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<String>>() {
            @Override
            public void onSuccess(ResultDataBean<String> bean, Call call, Response response) {
                // The caller gets the cart from this second request, not from the update reply. If
                // the reload fails, callback.onFailure runs even though the update itself
                // succeeded.
                loadCart(callback);
                EventBus.getDefault().post(new EventBusMessage(Constants.cartOrderChangedCode, "success"));
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * buynum is put as an int. The reply's list data is ignored, and only getInfo reaches the
     * caller.
     */
    public void addToCart(String id, String classId, int buynum, final CartUpdateCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "trade/addBuycar");
        params.put("id", id);
        params.put("classid", classId);
        params.put("buynum", buynum);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<List>>() {
            @Override
            public void onSuccess(ResultDataBean<List> bean, Call call, Response response) {

                // The caller is notified before the event is posted, in that order.
                callback.onSuccess(bean.getInfo());
                EventBus.getDefault().post(new EventBusMessage(Constants.cartOrderChangedCode, "success"));
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Sends "request" as "listBuycar", as loadCart does. On success it follows the same path as
     * updateCart: reload the cart, then post the event.
     */
    public void clearCart(final CartCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "trade/clearBuycar");
        params.put("request", "listBuycar");
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<List>>() {
            @Override
            public void onSuccess(ResultDataBean<List> bean, Call call, Response response) {
                // As in updateCart, a failed reload is reported through onFailure after the clear
                // has already succeeded.
                loadCart(callback);
                EventBus.getDefault().post(new EventBusMessage(Constants.cartOrderChangedCode, "success"));
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onFailure(e);
            }
        });
    }
}
