/*
 * Performs two product lookups by classid and id. "shop/detail" returns a ShopDetailBean, and
 * "shop/base" returns a ShopInfoBean and also sends image sizing parameters. Each lookup has its
 * own callback interface, and both unwrap getData on success and forward the ApiException on
 * failure.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.entity.ShopDetailBean;
import com.zalrara.app.entity.ShopInfoBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import okhttp3.Call;
import okhttp3.Response;

public class ShopApi {

    /**
     * Not final, but assigned when the class loads, and nothing in this class reassigns it.
     */
    private static ShopApi instance = new ShopApi();

    public static ShopApi getInstance() {
        return instance;
    }

    public interface ShopDetailCallback {
        void onSuccess(ShopDetailBean bean);

        void onError(ApiException e);
    }

    /**
     * Sends only classid and id, with no image sizing parameters, unlike loadShopBase.
     */
    public void loadShopDetail(String classid, String id, final ShopDetailCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "shop/detail");
        params.put("classid", classid);
        params.put("id", id);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<ShopDetailBean>>() {
            @Override
            public void onSuccess(ResultDataBean<ShopDetailBean> bean, Call call, Response response) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onError(e);
            }
        });
    }

    public interface ShopBaseCallback {
        void onSuccess(ShopInfoBean bean);

        void onError(ApiException e);
    }

    public void loadShopBase(String classId, String id, final ShopBaseCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "shop/base");
        params.put("classid", classId);
        params.put("id", id);
        // width, height and ratioImg are fixed int values, the same on every call.
        params.put("width", 400);
        params.put("height", 400);
        params.put("ratioImg", 1);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<ShopInfoBean>>() {
            @Override
            public void onSuccess(ResultDataBean<ShopInfoBean> bean, Call call, Response response) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onError(e);
            }
        });
    }
}
