/*
 * Loads category data through ApiClient and passes the parsed ClassifyBean payload to a callback.
 * getClassList fetches the home classes with no filter. getShopClass fetches shop classes filtered
 * by a caller-given bclassid. The singleton is created lazily on the first getInstance call rather
 * than at class load.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.ClassifyBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import okhttp3.Response;

public class ClassifyModel {

    private static ClassifyModel instance;

    /**
     * Builds the instance on the first call and reuses it afterwards; the class has no fields, so
     * every instance behaves the same.
     */
    public static ClassifyModel getInstance(){
        if (instance == null) {
            instance = new ClassifyModel();
        }
        return instance;
    }

    /**
     * 获取分类信息
     * @param callback
     */
    public void getClassList(final ClassifyCallback callback){
        // Sends only the route parameter; both methods here expect the same ClassifyBean payload
        // type.
        ApiClient.getInstance().request(new HttpParams("api", "home/class"),
            new ApiCallback<ResultDataBean<ClassifyBean>>() {
            @Override
            public void onSuccess(ResultDataBean<ClassifyBean> model, okhttp3.Call call, Response response) {
                callback.onClassListLoaded(model.getData());
            }

            @Override
            public void onApiError(okhttp3.Call call, Response response, ApiException apiException) {
                callback.onError(apiException);
            }
        });
    }

    /**
     * 获取ShopClass
     * @param bclassid
     * @param callback
     */
    public void getShopClass(String bclassid, final ShopClassCallback callback){
        HttpParams httpParams = new HttpParams();
        httpParams.put("api", "shop/class");
        // The caller's bclassid is sent unchanged as the only filter besides the route.
        httpParams.put("bclassid", bclassid);
        ApiClient.getInstance().request(httpParams, new ApiCallback<ResultDataBean<ClassifyBean>>() {
            @Override
            public void onSuccess(ResultDataBean<ClassifyBean> model, okhttp3.Call call, Response response) {
                callback.onSuccess(model.getData());
            }

            @Override
            public void onApiError(okhttp3.Call call, Response response, ApiException apiException) {
                callback.onError(apiException);
            }
        });
    }



    /**
     * onClassListLoaded is only called by getClassList.
     */
    public interface ClassifyCallback{
        void onClassListLoaded(ClassifyBean classifyBean);
        void onError(ApiException e);
    }

    /**
     * onSuccess is only called by getShopClass.
     */
    public interface ShopClassCallback{
        void onSuccess(ClassifyBean shopClassify);
        void onError(ApiException e);
    }

}
