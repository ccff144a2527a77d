/*
 * Downloads an APK in the background while a progress notification shows the percentage, then
 * starts its installation. onStartCommand must call showProgressNotification before downloadApk,
 * because the download callbacks update and cancel the notification, builder and remote views
 * created there. On success, the progress notification (id 1) is replaced by a tappable completion
 * notification (id 2), the installer is opened and the service stops itself. On error,
 * notification 1 is cancelled and the service stops.
 */
package com.zalrara.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.zalrara.app.R;
import com.zalrara.app.utils.Constants;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateAppService extends Service {

    private RemoteViews remoteViews;
    private NotificationManager notificationManager;
    private Notification notification;
    private NotificationCompat.Builder builder;

    /**
     * This path is built separately from downloadApk, so it must stay equal to the folder and file
     * name used there. NEW_TASK is required because the activity is started from a Service rather
     * than an Activity.
     */
    private void openApk() {
        String appPath = Environment.getExternalStorageDirectory() + "/Storefront/Download/storefront.apk";
        Uri uri = Uri.fromFile(new File(appPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Creates the manager, builder and remote views that the download callbacks reuse; they stay
     * null until this runs. The bar starts at 0 of 100, and the notification is ongoing so it
     * cannot be swiped away during the download.
     */
    public void showProgressNotification() {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);// 获取服务
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.uz_icon);
        builder.setContentTitle(this.getString(R.string.app_name));
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_item);
        remoteViews.setTextViewText(R.id.notificationTitle, getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.notificationPercent, "0%");
        remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
        builder.setContent(remoteViews);
        builder.setOngoing(true);
        notification = builder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(1, notification);// 创建通知
    }

    public void downloadApk(String url) {
        String filePath = Environment.getExternalStorageDirectory() + "/Storefront/Download";
        String fileName = "storefront.apk";
        // Every download goes to the same storefront.apk in the Storefront/Download folder, the
        // path openApk later opens.
        OkGo.get(url).execute(new FileCallback(filePath, fileName) {
            @Override
            public void onSuccess(File file, Call call, Response response) {

                notificationManager.cancel(1);


                Uri uri = Uri.fromFile(file);
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");

                // With request code 0 and no flags, tapping the completion notification opens the
                // installer for the file just downloaded.
                PendingIntent pendingIntent = PendingIntent.getActivity(UpdateAppService.this, 0, installIntent, 0);

                NotificationCompat.Builder doneBuilder = new NotificationCompat.Builder(UpdateAppService.this);
                doneBuilder.setSmallIcon(R.drawable.uz_icon);
                doneBuilder.setContentTitle(UpdateAppService.this.getString(R.string.app_name));
                doneBuilder.setContentText("下载成功");
                doneBuilder.setContentIntent(pendingIntent);
                doneBuilder.setAutoCancel(true);
                notificationManager.notify(2, doneBuilder.build());
                openApk();
                UpdateAppService.this.stopSelf();
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                Log.e("UpdateAppService", "e:" + e);
                notificationManager.cancel(1);
                UpdateAppService.this.stopSelf();
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // progress is a fraction from 0 to 1, so 0.375 shows as 37% and sets the bar to 37
                // of 100. The builder is rebuilt with the updated views and reposted under id 1,
                // which replaces the previous progress notification.
                remoteViews.setTextViewText(R.id.notificationPercent, (int) (progress * 100) + "%");
                remoteViews.setProgressBar(R.id.notificationProgress, 100, (int) (progress * 100), false);
                builder.setContent(remoteViews);
                notificationManager.notify(1, builder.build());
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("UpdateAppService", "11111111111111111");
        showProgressNotification();
        // The download URL is taken from the Constants.urlKey extra of the start intent.
        downloadApk(intent.getStringExtra(Constants.urlKey));
        // Restarted after the system killed it, the service gets its intent (and so the url) again
        return START_REDELIVER_INTENT;
    }
}
