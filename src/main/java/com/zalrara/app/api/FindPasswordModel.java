/*
 * Resets a forgotten password by sending the phone number, SMS code and new password to the
 * user/findPassword route through ApiClient. It then hands the server's message or the
 * ApiException to a FindPasswordCallback. The singleton is created at class load.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FindPasswordModel {

    private static final FindPasswordModel instance = new FindPasswordModel();

    public static FindPasswordModel getInstance() {
        return instance;
    }

    /**
     * 找回密码
     *
     * @param phone
     * @param smsCode
     * @param password
     * @param callback
     */
    public void findPassword(String phone, String smsCode, String password, final FindPasswordCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "user/findPassword");
        params.put("phone", phone);
        params.put("smscode", smsCode);
        params.put("password", password);

        // The payload is typed as a raw List but never read; success is reported through the info
        // text alone.
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<List>>() {
            @Override
            public void onSuccess(ResultDataBean<List> model, Call call, Response response) {
                callback.onSuccess(model.getInfo());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException apiException) {
                callback.onError(apiException);
            }
        });
    }

    /**
     * onSuccess receives the wrapper's info message, not any payload data.
     */
    public interface FindPasswordCallback {
        void onSuccess(String info);

        void onError(ApiException e);
    }
}
