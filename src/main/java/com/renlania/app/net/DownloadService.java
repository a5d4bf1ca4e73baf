/*
 * Downloads an APK from the apkUrl extra into the app download directory as renlania.apk, then
 * opens the system installer on it. While it runs, one notification with id 0 shows the progress.
 * Each start begins a new download, and the service stops itself after success, error or a missing
 * intent. showNotification always reposts id 0, so each call replaces the previous one, and at
 * 100% it adds a tap action from buildInstallIntent as a second way to install.
 */
package com.renlania.app.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.renlania.app.R;
import com.renlania.app.util.AppStorage;
import com.renlania.app.util.Logger;

import java.io.File;

public class DownloadService extends Service {
    private Context context;
    /**
     * The download target and both install intents build the same downloadDir + "/renlania.apk"
     * path, so they must stay in step.
     */
    private String downloadDir = AppStorage.getDownloadDir();
    private Notification notification;
    private NotificationManager notificationManager;
    private String apkUrl;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        this.notificationManager = (NotificationManager) getSystemService("notification");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can be handed a null intent; it then reports failure and stops
        // instead of downloading.
        if (intent == null) {
            showNotification("温馨提醒", "文件下载失败", 0);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        this.apkUrl = intent.getStringExtra("apkUrl");
        downloadApk(this.apkUrl);
        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadApk(String url) {
        com.zhy.http.okhttp.OkHttpUtils.get().url(url).build().execute(new com.zhy.http.okhttp.callback.FileCallBack(downloadDir, "renlania.apk") {
            @Override
            public void inProgress(float progress, long total, int id) {
                // progress is a 0..1 fraction, and only whole multiples of ten are posted: 0.347
                // gives 34 and is skipped, while 0.40 gives 40. Several callbacks can round to the
                // same value and repost it.
                int pro = (int) (100.0f * progress);
                if (pro % 10 == 0) {
                    DownloadService.this.showNotification("推送号", "下载中..", pro);
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                DownloadService.this.showNotification("推送号", "文件下载失败", 0);
                Logger.info("xxxxx", "文件下载失败:" + e.toString());
                DownloadService.this.stopSelf();
            }

            @Override
            public void onResponse(File file, int id) {
                DownloadService.this.showNotification("推送号", "文件下载已完成", 100);
                try {
                    // Rebuilt from the same directory and name that FileCallBack was given, so it
                    // names the file just written.
                    File apkFile = new File(DownloadService.this.downloadDir + "/renlania.apk");
                    Logger.info("xm", "url:" + DownloadService.this.downloadDir + "/renlania.apk");
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(FileProvider.getUriForFile(DownloadService.this.getApplicationContext(), "com.renlania.app.provider", apkFile), "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        // setFlags replaces all flags, leaving just NEW_TASK, which is needed to
                        // start an activity from a service.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    DownloadService.this.context.startActivity(intent);
                    // The notification is removed only once the installer has started; if
                    // startActivity throws, the 100% notification stays with its own install
                    // action.
                    DownloadService.this.notificationManager.cancel(0);
                } catch (Exception e) {
                    Logger.error("xxx", "安装出错:" + e.toString());
                }
                DownloadService.this.stopSelf();
            }
        });
    }

    private void showNotification(String title, String msg, int percent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setContentTitle(title);
        // Both 0 and 100 clear the bar, so the failure and finished states show text only, while
        // 1..99 draw a determinate bar.
        if (percent <= 0 || percent >= 100) {
            builder.setProgress(0, 0, false);
        } else {
            builder.setProgress(100, percent, false);
        }
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentText(msg);
        if (percent >= 100) {
            builder.setContentIntent(buildInstallIntent());
            // Cancelling before notify drops the earlier progress entry, so the finished one is
            // posted fresh.
            this.notificationManager.cancel(0);
        }
        this.notification = builder.build();
        this.notificationManager.notify(0, this.notification);
    }

    private PendingIntent buildInstallIntent() {
        File file = new File(this.downloadDir + "/renlania.apk");
        try {
            Log.i("xm", "开始安装了：" + file.exists() + "  size:" + file.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent install = new Intent("android.intent.action.VIEW");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot and refreshes
            // its data each time it is built.
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.renlania.app.provider", file), "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
