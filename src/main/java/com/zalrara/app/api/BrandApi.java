/*
 * Fetches the brand list for one class from the "shop/pbrand" endpoint through the shared
 * ApiClient and hands the unwrapped list to a BrandCallback. One eagerly created singleton serves
 * all callers. loadBrands builds the parameters, the anonymous ApiCallback unwraps
 * ResultDataBean.getData() on success, and errors pass through unchanged as ApiException.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.entity.ScreenBrandBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BrandApi {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final BrandApi instance = new BrandApi();

    public static BrandApi getInstance() {
        return instance;
    }

    /**
     * Receives the result of loadBrands: the unwrapped list from onSuccess, or the ApiException
     * from onApiError.
     */
    public interface BrandCallback {
        void onSuccess(List<ScreenBrandBean> brands);

        void onFailure(ApiException e);
    }

    /**
     * The classId argument is sent as "classid". The list reaches the callback exactly as returned,
     * with no null or empty handling here.
     */
    public void loadBrands(String classId, final BrandCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "shop/pbrand");
        params.put("classid", classId);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<List<ScreenBrandBean>>>() {
            @Override
            public void onSuccess(ResultDataBean<List<ScreenBrandBean>> bean, Call call, Response response) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onFailure(e);
            }
        });
    }
}
