/*
 * Checked exception that carries a numeric code with its message, so callers can branch on the
 * code; for example, AppUpdateChecker shows a toast only for codes below 500.
 */
package com.zalrara.app.http;

/**
 * 接口异常。code 为服务器返回的非 200 code，或本地的 1001（网络及其他异常）、1002（数据无法解析）。
 * message 为 null 时记为 ""，调用方可以直接 getMessage().trim()。
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message == null ? "" : message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
