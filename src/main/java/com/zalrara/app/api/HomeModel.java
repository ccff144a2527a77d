/*
 * Loads the home screen's slide images and menu entries through ApiClient for a single
 * HomeCallback. getSlides makes a plain request. getMenu also passes a string key and overrides
 * the cache hooks, so a cached menu and the network menu can both reach onMenu. Slides and menu go
 * to separate callback methods, while errors from either request share onError.
 */
package com.zalrara.app.api;

import android.util.Log;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.Home8MenuBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.entity.RollImgBeans;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HomeModel {

    private final static HomeModel instance = new HomeModel();

    public static HomeModel getInstance() {
        return instance;
    }

    /**
     * 获取滚动图片
     *
     * @param callback
     */
    public void getSlides(final HomeCallback callback) {
        // No cache key and no cache hooks, so slides come only from the network response.
        ApiClient.getInstance().request(new HttpParams("api", "home/slide"),
                new ApiCallback<ResultDataBean<List<RollImgBeans>>>() {
                    @Override
                    public void onSuccess(ResultDataBean<List<RollImgBeans>> model, Call call, Response response) {
                        callback.onSlides(model.getData());
                    }

                    @Override
                    public void onApiError(Call call, Response response, ApiException apiException) {
                        callback.onError(apiException);
                    }
                });
    }

    /**
     * 获取8图标
     *
     * @param callback
     */
    public void getMenu(final HomeCallback callback) {
        // The extra string argument pairs with the onCacheSuccess and onCacheError overrides
        // below; getSlides uses neither.
        ApiClient.getInstance().request("home_menu", new HttpParams("api", "home/menu"),
                new ApiCallback<ResultDataBean<List<Home8MenuBean>>>() {
                    @Override
                    public void onCacheSuccess(ResultDataBean<List<Home8MenuBean>> model, okhttp3.Call call) {
                        callback.onMenu(model.getData());
                    }

                    @Override
                    public void onSuccess(ResultDataBean<List<Home8MenuBean>> model, Call call, Response response) {
                        callback.onMenu(model.getData());
                    }

                    // A cache failure is only logged and onError is not called; the network
                    // request still decides what the caller sees.
                    @Override
                    public void onCacheError(okhttp3.Call call, Exception e) {
                        Log.e("HomeModel", e + "");
                    }

                    @Override
                    public void onApiError(Call call, Response response, ApiException apiException) {
                        callback.onError(apiException);
                    }
                });
    }


    /**
     * onSlides is only called by getSlides and onMenu only by getMenu; both requests share
     * onError.
     */
    public interface HomeCallback {
        void onSlides(List<RollImgBeans> slides);

        void onMenu(List<Home8MenuBean> menu);

        void onError(ApiException e);
    }


}
