/*
 * Changes the user's password by sending the old password, the new one and an email, with isApp
 * set to "1", to user/changePassword through ApiClient. It then reports the server's message or
 * the ApiException to a PasswordCallback.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import java.util.List;

import okhttp3.Response;

public class PasswordModel {

    private static final PasswordModel instance = new PasswordModel();

    public static PasswordModel getInstance(){
        return instance;
    }

    public void changePassword(String oldPass, String pass, String email, final PasswordCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "user/changePassword");
        params.put("isApp", "1");
        params.put("oldpassword", oldPass);
        params.put("password", pass);
        // The same value is sent as password and repassword, so any confirmation check has to
        // happen in the caller before this call.
        params.put("repassword", pass);
        params.put("email", email);

        // The payload is typed as a raw List and never read; only getInfo reaches the caller.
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
    public interface PasswordCallback{
        void onSuccess(String info);
        void onError(ApiException e);
    }

}
