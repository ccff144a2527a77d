/*
 * Asks the server for the newest release and compares it with the installed versionCode.
 * checkUpdate sends an extend/checkUpdate request through ApiClient. On success it either opens
 * the dialog from showUpdateDialog or shows a toast saying the app is current. The dialog's update
 * button hands the download address to UpdateAppService. The shared instance holds no state, so
 * repeated calls don't interfere.
 */
package com.zalrara.app.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiCallback;
import com.zalrara.app.http.ApiClient;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.service.UpdateAppService;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 检查更新：向服务器查询最新版本，比当前 versionCode 新就提示下载，由 UpdateAppService 下载安装
 */
public class AppUpdateChecker {

    private static final AppUpdateChecker instance = new AppUpdateChecker();

    public static AppUpdateChecker getInstance() {
        return instance;
    }

    /**
     * 已是最新版本时提示一下
     *
     * @param manual 是否用户手动检查；唯一的调用方（设置页）总是手动检查
     */
    public void checkUpdate(final Activity activity, boolean manual) {
        HttpParams params = new HttpParams();
        // The api parameter names the server action to run.
        params.put("api", "extend/checkUpdate");
        ApiClient.getInstance().request(params, new ApiCallback<ResultDataBean<VersionBean>>() {
            @Override
            public void onSuccess(ResultDataBean<VersionBean> bean, Call call, Response response) {
                VersionBean version = bean.getData();
                // Missing data counts as no newer release. For example, with 12 installed, a
                // server versionCode of 13 opens the dialog, while 12 or lower shows the toast.
                if (version != null && version.versionCode > getVersionCode(activity)) {
                    showUpdateDialog(activity, version);
                } else {
                    Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onApiError(Call call, Response response, ApiException e) {
                Log.e("AppUpdateChecker", "e:" + e);
                // Codes of 500 and above, including the local 1001 and 1002, are only logged, so
                // the user sees nothing for them.
                if (e.getCode() < 500) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showUpdateDialog(final Activity activity, final VersionBean version) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version.versionName)
                .setMessage(version.info)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download address travels in the Intent under Constants.urlKey; the
                        // service does the work, and the dialog itself downloads nothing.
                        activity.startService(new Intent(activity, UpdateAppService.class)
                                .putExtra(Constants.urlKey, version.url));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private int getVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppUpdateChecker", "e:" + e);
            // Returning 0 makes any positive server versionCode count as newer, so the update is
            // still offered.
            return 0;
        }
    }

    /**
     * 服务器返回的最新版本
     */
    public static class VersionBean {
        /**
         * versionCode is compared as an int with PackageInfo.versionCode; versionName and info
         * only fill the dialog's title and message, and url is only passed on.
         */
        public int versionCode;
        public String versionName;
        public String url;
        public String info;
    }
}
