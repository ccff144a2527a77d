/*
 * Loads sales planning data and uploads a user file through ApiClient. uploadFile attaches the
 * file at filePath as the "file" parameter, next to "upfield" and "upname". On success it returns
 * both the server's info message and its String data. Each method has its own callback interface,
 * and both forward the ApiException on failure.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.entity.SalesPlanningBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class UserFileApi {

    private static final UserFileApi instance = new UserFileApi();

    public static UserFileApi getInstance() {
        return instance;
    }

    public interface SalesPlanningCallback {
        void onSuccess(SalesPlanningBean bean);

        void onError(ApiException e);
    }

    public void loadSalesPlanning(final SalesPlanningCallback callback) {
        // Uses the two-argument HttpParams constructor because "api" is the only parameter.
        ApiClient.getInstance().request(new HttpParams("api", "user/salesPlanning"), new ApiCallback<ResultDataBean<SalesPlanningBean>>() {
            @Override
            public void onSuccess(ResultDataBean<SalesPlanningBean> bean, Call call, Response response) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onError(e);
            }
        });
    }

    public interface UploadCallback {
        void onSuccess(String message, String data);

        void onFailure(ApiException e);
    }

    public void uploadFile(String upField, String upName, String filePath, final UploadCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "user/uploadUserFile");
        params.put("upfield", upField);
        params.put("upname", upName);
        // The path is wrapped in a java.io.File and sent under the key "file".
        params.put("file", new File(filePath));
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<String>>() {
            @Override
            public void onProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.onProgress(currentSize, totalSize, progress, networkSpeed);
            }

            @Override
            public void onSuccess(ResultDataBean<String> bean, Call call, Response response) {
                // Delivers the info text first and the String data second, in the order of
                // UploadCallback.onSuccess's parameters.
                callback.onSuccess(bean.getInfo(), bean.getData());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onFailure(e);
            }
        });
    }
}
