/*
 * Shares one UserInfoCallback between two requests. request sends caller-supplied params and
 * reports the server's info text through onMessage. loadUserInfo fetches the listed profile fields
 * and delivers a UserInfoBean through onSuccess, and both send errors to onError.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.entity.UserInfoBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UserInfoApi {

    private static final UserInfoApi instance = new UserInfoApi();

    public static UserInfoApi getInstance() {
        return instance;
    }

    public interface UserInfoCallback {
        void onSuccess(UserInfoBean bean);

        void onError(ApiException e);

        void onMessage(String message);
    }

    /**
     * The caller supplies the whole parameter set, including the "api" key that every other
     * request in these classes sets. The reply's list data is ignored.
     */
    public void request(HttpParams params, final UserInfoCallback callback) {
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<List>>() {
            @Override
            public void onSuccess(ResultDataBean<List> bean, Call call, Response response) {
                callback.onMessage(bean.getInfo());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onError(e);
            }
        });
    }

    public void loadUserInfo(final UserInfoCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "user/getuserInfo");
        // The requested profile fields are passed as one comma-separated string under "extra".
        params.put("extra", "ui.nickname,ui.saytext,ui.oicq,ui.phone,u.username,ui.userpic,ui.truename,ui.gender");
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<UserInfoBean>>() {
            @Override
            public void onSuccess(ResultDataBean<UserInfoBean> bean, Call call, Response response) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onError(e);
            }
        });
    }
}
