/*
 * Lists and adds favourites through ApiClient from an eagerly created singleton. listCollects
 * sends the requested page number and reads that same number in its success handler. It uses it to
 * decide whether the page replaces the caller's list or extends it. addFavorite posts an item id
 * and class id and returns the full response wrapper. Errors from either call go to the callback's
 * onError unchanged.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.CollectBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import okhttp3.Call;
import okhttp3.Response;

public class CollectModel {

    private final static CollectModel instance = new CollectModel();

    public static CollectModel getInstance() {
        return instance;
    }

    /**
     * 获取收藏列表
     *
     * @param pageIndex
     * @param collectCallback
     */
    public void listCollects(final int pageIndex, final CollectCallback collectCallback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("api", "fava/list");
        // pageIndex is final so the anonymous callback can still read it when the response
        // arrives.
        httpParams.put("pageIndex", pageIndex);
        ApiClient.getInstance().request(httpParams, new ApiCallback<ResultDataBean<CollectBean>>() {
            @Override
            public void onSuccess(ResultDataBean<CollectBean> model, Call call, Response response) {
                // Page 1 counts as a refresh and any other value as loading more: listCollects(1,
                // cb) calls onRefresh, listCollects(3, cb) calls onMoreLoaded; zero or negative
                // values also take the load-more branch.
                if (pageIndex == 1) {
                    collectCallback.onRefresh(model.getData());
                } else {
                    collectCallback.onMoreLoaded(model.getData());
                }
            }

            @Override
            public void onApiError(Call call, Response response, ApiException apiException) {
                collectCallback.onError(apiException);
            }
        });
    }

    /**
     * 添加收藏
     *
     * @param id
     * @param callback
     */
    public void addFavorite(String id, String classId, final AddFavoriteCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("api", "fava/addFava");
        httpParams.put("", id);
        httpParams.put("classid", classId);
        ApiClient.getInstance().request(httpParams, new ApiCallback<ResultDataBean<String>>() {
            @Override
            public void onSuccess(ResultDataBean<String> model, Call call, Response response) {
                // The whole wrapper is passed so the caller can read both its message and its
                // data.
                callback.onSuccess(model);
            }

            @Override
            public void onApiError(Call call, Response response, ApiException apiException) {
                callback.onError(apiException);
            }
        });
    }


    /**
     * onRefresh and onMoreLoaded receive the same CollectBean type; which one fires depends only
     * on the page number given to listCollects.
     */
    public interface CollectCallback {
        void onRefresh(CollectBean info);

        void onError(ApiException e);

        void onMoreLoaded(CollectBean info);
    }

    public interface AddFavoriteCallback {
        void onSuccess(ResultDataBean<String> info);

        void onError(ApiException e);
    }
}
