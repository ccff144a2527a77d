/*
 * Creates an account through "user/createUser" from a username, phone, password and the value sent
 * as "smscode". Unlike most wrappers in this package, success hands over the whole ResultDataBean,
 * so the caller can read both the info message and the RegisterBean data.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.RegisterBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterApi {

    private static final RegisterApi instance = new RegisterApi();

    public static RegisterApi getInstance() {
        return instance;
    }

    public interface RegisterCallback {
        void onSuccess(ResultDataBean<RegisterBean> bean);

        void onError(ApiException e);
    }

    /**
     * The four strings are sent as form parameters with keys of the same names. No checks on empty
     * or null values happen here.
     */
    public void register(String username, String phone,String password, String smscode, final RegisterCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "user/createUser");
        params.put("username", username);
        params.put("phone", phone);
        params.put("password", password);
        params.put("smscode", smscode);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<RegisterBean>>() {
            @Override
            public void onSuccess(ResultDataBean<RegisterBean> bean, Call call, Response response) {
                callback.onSuccess(bean);
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onError(e);
            }
        });
    }
}
