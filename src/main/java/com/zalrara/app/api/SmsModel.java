/*
 * Requests an SMS verification code for a phone number and type, adding an app_key signature built
 * with SignUtils. The whole ResultDataBean<AuthCodeBean> wrapper, or the ApiException, is handed
 * to an SmsCallback.
 */
package com.zalrara.app.api;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.AuthCodeBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.SignUtils;

import okhttp3.Response;

public class SmsModel {

    private final static SmsModel instance = new SmsModel();

    public static SmsModel getInstance() {
        return instance;
    }

    /**
     * 发送手机验证码
     * @param phone 手机号
     * @param type 类型
     */
    public void sendSms(String phone, String type, final SmsCallback smsCallback){
        HttpParams params = new HttpParams();
        params.put("api", "extend/sendSms");
        params.put("phone", phone);
        params.put("type", type);
        // Phone and type are joined without a separator, so phone "123" with type "4" gives the
        // signed text "phone=1234".
        String signText = "phone="+phone+type;
        String sign = SignUtils.sign(signText);
        // app_key 是 "phone=" + 手机号 + 类型 的签名
        params.put("app_key", sign);

        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<AuthCodeBean>>() {
            @Override
            public void onSuccess(ResultDataBean<AuthCodeBean> model, okhttp3.Call call, Response response) {
                // The wrapper is passed whole so the caller can read both the message and the
                // AuthCodeBean.
                smsCallback.onAuthCodeSent(model);
            }

            @Override
            public void onApiError(okhttp3.Call call, Response response, ApiException apiException) {
                smsCallback.onError(apiException);
            }
        });
    }

    /**
     * onAuthCodeSent receives the full wrapper, not just its data.
     */
    public interface SmsCallback {
        void onAuthCodeSent(ResultDataBean<AuthCodeBean> codeBean);
        void onError(ApiException e);
    }



}
