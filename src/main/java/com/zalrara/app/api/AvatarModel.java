/*
 * Uploads a new profile picture through the shared ApiClient and reports the whole
 * ResultDataBean<String> wrapper, not only its data, to an AvatarCallback served by an eagerly
 * created singleton.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import java.io.File;

import okhttp3.Response;

public class AvatarModel {

    private final static AvatarModel instance = new AvatarModel();

    public static AvatarModel getInstance() {
        return instance;
    }

    /**
     * 请求更改头像
     * @param filePath
     * @param callback
     */
    public void changeAvatar(String filePath, final AvatarCallback callback){
        HttpParams params = new HttpParams();
        params.put("api", "user/changeUserpic");
        // The path is wrapped in a File without checking that it exists; a File value in
        // HttpParams is sent by OkGo as a file part of the request.
        params.put("file", new File(filePath));
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<String>>() {
            @Override
            public void onSuccess(ResultDataBean<String> model, okhttp3.Call call, Response response) {
                callback.onSuccess(model);
            }

            @Override
            public void onApiError(okhttp3.Call call, Response response, ApiException apiException) {
                callback.onError(apiException);
            }
            @Override
            public void onProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // Only defers to the base ApiCallback; AvatarCallback has no progress method, so
                // upload progress never reaches the caller.
                super.onProgress(currentSize,totalSize , progress, networkSpeed);
            }
        });
    }

    public interface AvatarCallback{
        void onSuccess(ResultDataBean<String> result);
        void onError(ApiException e);
    }
}
