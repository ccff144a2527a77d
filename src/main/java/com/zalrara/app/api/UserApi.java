/*
 * Handles logout and login. Before notifying its caller, login marks the App as logged in with the
 * user id and token, then stores the profile fields in private SharedPreferences under
 * Constants.userKey. logout only forwards the raw reply and clears none of that state itself.
 */
package com.zalrara.app.api;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.LoginBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.Constants;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UserApi {

    private static final UserApi instance = new UserApi();

    public static UserApi getInstance() {
        return instance;
    }

    public interface LogoutCallback {
        void onSuccess(ResultDataBean<List> bean);

        void onFailure(ApiException e);
    }

    /**
     * Passes the whole ResultDataBean<List> to the caller, so its info message stays readable.
     */
    public void logout(final LogoutCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "user/logout");
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<List>>() {
            @Override
            public void onSuccess(ResultDataBean<List> bean, Call call, Response response) {
                callback.onSuccess(bean);
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onFailure(e);
            }
        });
    }

    public interface LoginCallback {
        void onLoginSuccess(ResultDataBean<LoginBean> bean);

        void onError(ApiException e);
    }

    /**
     * username and password are sent as form parameters of the same names.
     */
    public void login(String username, String password, final LoginCallback callback) {
        HttpParams params = new HttpParams();
        params.put("api", "user/login");
        params.put("username", username);
        params.put("password", password);
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<LoginBean>>() {
            @Override
            public void onSuccess(ResultDataBean<LoginBean> bean, Call call, Response response) {
                // The setters are chained, so each returns an object that accepts the next setter.
                // "" + turns the user id and token into strings, and a null reference would become
                // the text "null".
                App.getInstance().setLoggedIn(true)
                        .setLoginUid("" + bean.getData().getUserid())
                        .setToken("" + bean.getData().getToken());
                // commit() writes synchronously, so the stored values are already persisted when
                // onLoginSuccess runs.
                App.getInstance().getSharedPreferences(Constants.userKey, Context.MODE_PRIVATE)
                        .edit()
                        .putString(Constants.userIdKey, "" + bean.getData().getUserid())
                        .putString(Constants.tokenKey, "" + bean.getData().getToken())
                        .putString(Constants.userNameKey, bean.getData().getUsername())
                        .putString(Constants.userPicKey, bean.getData().getUserpic())
                        .putString(Constants.userGroupNameKey, bean.getData().getGroupname())
                        .putString(Constants.userEmailKey, bean.getData().getEmail())
                        .putString(Constants.userRegistTimeKey, bean.getData().getRegistertime())
                        .commit();
                // Receives the whole ResultDataBean, not just the LoginBean, so the info message
                // is available too.
                callback.onLoginSuccess(bean);
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onError(e);
            }
        });
    }
}
