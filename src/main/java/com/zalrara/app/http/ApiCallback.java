/*
 * Converts an HTTP response body into the callback's declared result type and sends every failure
 * to one onApiError hook. convertSuccess reads the type argument from the subclass's generic
 * superclass. When the inner argument is Void, it maps a status-only reply through SimpleResponse.
 * For a ResultDataBean wrapper, it checks the status code and then parses the whole body a second
 * time into that type. Any exception from conversion or transport reaches onError, which passes
 * ApiException through and wraps anything else with code 1001.
 */
package com.zalrara.app.http;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.utils.GsonUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ApiCallback<T> extends AbsCallback<T> {

    public abstract void onApiError(Call call, Response response, ApiException e);

    @Override
    public T convertSuccess(Response response) throws ApiException, IOException {
        T data;
        // The type argument comes from the generic superclass of the concrete subclass, so callers
        // must create an anonymous subclass with a concrete argument, for example a ResultDataBean
        // parameterized by the payload type. A non-parameterized argument falls through to the
        // IllegalStateException branch.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type instanceof ParameterizedType) {
            // 进行嵌套解析，获取真实类型
            Type rawType = ((ParameterizedType) type).getRawType();
            Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
            // The body is read once into a string, and the response is closed right after. The
            // ResultDataBean branch needs that same text twice: first to read the status code,
            // then to build the full typed result.
            String json = response.body().string();
            response.close();
            if (typeArgument == Void.class) {
                // 如果第一层解析，无数据类型
                // 第二层解析，按照基类的数据类型来定
                data = (T) GsonUtils.fromJson(json, SimpleResponse.class).toResultData();
            } else if (rawType == ResultDataBean.class) {
                // 如果第一层解析，按照基类数据类型来解析
                ResultDataBean result = GsonUtils.fromJson(json, ResultDataBean.class);
                // Any code other than 200 becomes an ApiException carrying the server's info text,
                // and onError forwards it unchanged.
                int code = result.getCode();
                if (code != 200) {
                    throw new ApiException(code, result.getInfo());
                }
                // 回传真实数据类型
                data = (T) GsonUtils.fromJson(json, type);
            } else {
                // 最终都无法解析，抛异常
                throw new ApiException(1002, "基类错误无法解析!");
            }
        } else {
            throw new IllegalStateException("没有填写泛型参数");
        }
        return data;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // Conversion failures keep their own code. Anything else, such as a network exception, is
        // reported with code 1001 and the original message.
        if (e instanceof ApiException) {
            onApiError(call, response, (ApiException) e);
        } else {
            onApiError(call, response, new ApiException(1001, e.getMessage()));
        }
    }
}
