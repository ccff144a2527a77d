/*
 * Changes the account's phone number by sending the new number and its SMS code, with isApp set to
 * "1", to user/changePhone through ApiClient. The server's message or the ApiException then goes
 * to a PhoneCallback.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import java.util.List;

import okhttp3.Response;

public class PhoneModel {

    private final static PhoneModel instance = new PhoneModel();

    public static PhoneModel getInstance(){
        return instance;
    }

    public void changePhone(String phone, String code, final PhoneCallback callback){
        HttpParams params = new HttpParams();
        params.put("api", "user/changePhone");
        params.put("isApp", "1");
        params.put("phone", phone);
        params.put("smscode", code);
        // The List-typed payload is not read; only the info text is forwarded.
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<List>>() {
            @Override
            public void onSuccess(ResultDataBean<List> model, okhttp3.Call call, Response response) {
                callback.onSuccess(model.getInfo());
            }

            @Override
            public void onApiError(okhttp3.Call call, Response response, ApiException apiException) {
                callback.onError(apiException);
            }
        });
    }


    /**
     * onSuccess receives the wrapper's info message only.
     */
    public interface PhoneCallback {
        void onSuccess(String info);
        void onError(ApiException e);
    }
}
