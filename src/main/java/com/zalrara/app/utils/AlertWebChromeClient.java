/*
 * Replaces a page's JavaScript alert and confirm with AlertDialogs in the activity. Both callbacks
 * build the same dialog through dialog(), whose OK button confirms the pending JsResult; confirm
 * also adds a cancel button.
 */
package com.zalrara.app.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页的 alert / confirm 用对话框显示
 */
public class AlertWebChromeClient extends WebChromeClient {

    private Activity activity;

    /**
     * @param activity 显示对话框的页面
     * @param webView  使用此 client 的 WebView
     */
    public AlertWebChromeClient(Activity activity, WebView webView) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        dialog(message, result).show();
        // Returning true tells WebView that the dialog is handled here, so the page's script waits
        // until the result is confirmed or cancelled.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        dialog(message, result)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling makes the page's confirm() return false, and OK makes it
                        // return true.
                        result.cancel();
                    }
                })
                .show();
        return true;
    }

    /**
     * 显示 message 的对话框，点“确定”即 confirm
     */
    private AlertDialog.Builder dialog(String message, final JsResult result) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
    }
}
