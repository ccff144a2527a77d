/*
 * Sends the user/loginStamp request through the shared ApiClient and passes the outcome to a
 * LoginStampCallback. A parsed result goes to onSuccess and any ApiException goes to onError. The
 * checker holds no state, so one instance serves any number of checks.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.LoginBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Singleton that checks the stored session (the loginuid/logintoken headers) with the server and
 * returns the user-centre data. Not logged in comes back as an error with "您还没登录!".
 */
public class LoginStampChecker {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final LoginStampChecker instance = new LoginStampChecker();

    public static LoginStampChecker getInstance() {
        return instance;
    }

    public interface LoginStampCallback {
        void onSuccess(ResultDataBean<LoginBean> bean);

        void onError(ApiException e);
    }

    public void checkLoginStamp(final LoginStampCallback callback) {
        ApiClient.getInstance().request(new HttpParams("api", "user/loginStamp"), new ApiCallback<ResultDataBean<LoginBean>>() {
            @Override
            public void onSuccess(ResultDataBean<LoginBean> bean, Call call, Response response) {
                // The callback is used without a null check, so callers must pass a non-null one.
                callback.onSuccess(bean);
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                callback.onError(e);
            }
        });
    }
}
