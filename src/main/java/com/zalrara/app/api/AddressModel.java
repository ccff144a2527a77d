/*
 * Wraps the address endpoints of the shared ApiClient behind one eagerly created singleton, so
 * callers pass plain callbacks and never see HttpParams or the response wrapper. Each method puts
 * an "api" entry naming the server route into its params and hands them to
 * ApiClient.getInstance().request. It also passes an anonymous ApiCallback typed to the payload
 * that route is expected to return. On success the caller gets either the wrapper's data or its
 * info message, depending on the method. On an API error the ApiException is relayed unchanged,
 * and no state is kept between calls.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.AddressBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import java.util.List;

import okhttp3.Response;

public class AddressModel {

    /**
     * Built during class initialization, so getInstance never returns null and needs no locking.
     */
    private static final AddressModel instance = new AddressModel();

    public static AddressModel getInstance() {
        return instance;
    }

    /**
     * 请求包装数据获取
     * @param httpParams
     * @param callback
     */
    public void request(HttpParams httpParams, final StringCallback callback) {
        // The payload is typed as a raw List only to satisfy the generic wrapper; just getInfo is
        // forwarded, so this suits any caller-built request whose useful answer is the message
        // text.
        ApiClient.getInstance().request(httpParams, new ApiCallback<ResultDataBean<List>>() {
            @Override
            public void onSuccess(ResultDataBean<List> model, okhttp3.Call call, Response response) {
                // Forwards the wrapper's message, not getData.
                callback.onSuccess(model.getInfo());
            }

            @Override
            public void onApiError(okhttp3.Call call, Response response, ApiException apiException) {
                callback.onError(apiException);
            }
        });
    }

    /**
     * 获取收货地址列表
     * @param callback
     */
    public void listAddresses(final ListAddressCallback callback){
        // The two-argument HttpParams constructor sets a single key, so this request carries only
        // the route plus whatever ApiClient adds itself.
        ApiClient.getInstance().request(new HttpParams("api", "address/listAddress"),
                new ApiCallback<ResultDataBean<List<AddressBean>>>() {
            @Override
            public void onSuccess(ResultDataBean<List<AddressBean>> model, okhttp3.Call call, Response response) {
                // The parsed list is passed on as received, without a null check or copy.
                callback.onSuccess(model.getData());
            }

            @Override
            public void onApiError(okhttp3.Call call, Response response, ApiException apiException) {
                callback.onError(apiException);
            }
        });
    }

    /**
     * 删除地址
     * @param addressId
     * @param position
     * @param callback
     */
    public void deleteAddress(String addressId, final int position, final DeleteCallback callback){
        HttpParams params = new HttpParams();
        params.put("api", "address/delAddress");
        params.put("addressid", addressId);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<List>>() {
            @Override
            public void onSuccess(ResultDataBean<List> model, okhttp3.Call call, Response response) {
                // position is echoed back unchanged so the caller can remove the matching row from
                // its list once the server has confirmed the deletion.
                callback.onDeleted(model.getInfo(), position);
            }

            @Override
            public void onApiError(okhttp3.Call call, Response response, ApiException apiException) {
                callback.onError(apiException);
            }
        });
    }

    /**
     * Fetches one address by id; unlike listAddresses, the payload is a single AddressBean rather
     * than a list.
     */
    public void getAddress(String addressId, final AddressCallback callback){
        HttpParams params = new HttpParams();
        params.put("api", "address/getAddress");
        params.put("addressid", addressId);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<AddressBean>>() {
            @Override
            public void onSuccess(ResultDataBean<AddressBean> model, okhttp3.Call call, Response response) {
                callback.onSuccess(model.getData());
            }


            @Override
            public void onApiError(okhttp3.Call call, Response response, ApiException apiException) {
                callback.onError(apiException);
            }
        });
    }

    public interface AddressCallback {
        void onSuccess(AddressBean info);
        void onError(ApiException e);
    }

    public interface ListAddressCallback {
        void onSuccess(List<AddressBean> info);
        void onError(ApiException e);
    }

    /**
     * position here is the value passed to deleteAddress, untouched by the request.
     */
    public interface DeleteCallback {
        void onDeleted(String info, int position);
        void onError(ApiException e);
    }

    public interface StringCallback {
        void onSuccess(String result);
        void onError(ApiException e);
    }
}
