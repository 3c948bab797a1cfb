/*
 * Checks the server for a different app version, asks the user through a dialog, downloads the
 * package and opens it for installation, with progress shown in a notification. checkVersion
 * fetches the version info, showDialogVersion tells the listener whether the update is mandatory
 * and shows the dialog, and the dialog's click starts loadNewVersion. The notification builder and
 * manager, the download manager and the target path are static fields that loadNewVersion sets
 * before the download and the download callbacks read later. A finished file is opened for install
 * only after isSignedLikeInstalledApp matches its package name and signatures.
 */
package com.elrera.cfunworld.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.bean.VersionInfo;
import com.elrera.cfunworld.net.NetExecutor;
import com.elrera.cfunworld.net.callback.VersionInfoCallback;
import com.elrera.cfunworld.net.downloader.DownloadService;
import com.elrera.cfunworld.net.downloader.callback.DownloadListener;
import com.elrera.cfunworld.net.downloader.callback.DownloadManager;
import com.elrera.cfunworld.net.downloader.config.Config;
import com.elrera.cfunworld.net.downloader.domain.DownloadInfo;
import com.elrera.cfunworld.net.downloader.exception.DownloadException;
import com.elrera.cfunworld.view.CustomTipDialog;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;

public class VersionUtil {

    private static NotificationCompat.Builder mBuilder;
    private static NotificationManager mNotifyManager;
    /**
     * Notification id shared by every update of the download notification, so each notify replaces
     * the same entry.
     */
    private static int id = 1;
    private static String filePath;

    private static DownloadManager mDownloadManager;

    public static void checkVersion(final Context context, final OnVerListener onVerListener) {
        final String versionName = AppUtil.getAppVersionName(context);
        NetExecutor.appVersion(new VersionInfoCallback() {
            @Override
            public void onResponse(VersionInfo response, int id) {
                // Nothing happens when the request fails (onError is empty) or the response is
                // unsuccessful; the listener hears only about versions that lead to a dialog.
                if (response.isSuccess()) {
                    LogUtil.d("版本信息", "版本信息：获取" + response.info.version);
                    if (TextUtils.isEmpty(response.info.download)
                            || TextUtils.isEmpty(response.info.version)
                            || TextUtils.isEmpty(response.info.content)) {
                        return;
                    }
                    // Any mismatch with the installed version name counts as an update, including
                    // a server version older than the local one.
                    if (!versionName.equals(response.info.version)) {
                        showDialogVersion(context, response, onVerListener);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    private static void showDialogVersion(final Context context, final VersionInfo info, OnVerListener listener) {
        boolean isMustLoad = false;
        // Only the exact string "1" marks the update as mandatory; the flag goes both to the
        // listener and to the dialog.
        if (!TextUtils.isEmpty(info.info.necessary) && "1".equals(info.info.necessary)) {
            isMustLoad = true;
        } else {
            isMustLoad = false;
        }

        // The listener is told before the dialog appears and regardless of what the user later
        // chooses.
        if (listener != null) {
            listener.onVerInfo(isMustLoad);
        }

        DialogUtil.showDialogVersion(context, "", info.info.content, isMustLoad, new CustomTipDialog.OnClickListener() {
            @Override
            public void onClick() {
                loadNewVersion(context, info);
            }
        });
    }

    private static void loadNewVersion(final Context context, VersionInfo info) {
        if (TextUtils.isEmpty(info.info.download)) {
            return;
        }
        LogUtil.d("下载地址", "下载地址：" + info.info.download);
        // Each call replaces the static download manager, builder and path, so callbacks of an
        // earlier download read the newest values.
        mDownloadManager = DownloadService.getDownloadManager(context, new Config());
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(ResUtil.getString(R.string.loading))
                .setSmallIcon(R.drawable.ic_launcher);
        // File.getName keeps only the text after the last path separator of the version, so
        // "2.1.0" gives cfun_2.1.0.apk in the external storage root and "a/2.1" gives
        // cfun_2.1.apk.
        filePath = Environment.getExternalStorageDirectory() + "/cfun_" + new File(info.info.version).getName() + ".apk";
        DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(info.info.download).setPath(filePath).build();
        downloadInfo.setDownloadListener(new DownloadListener() {
            @Override
            public void onStart() {
                LogUtil.d("", "Prepare downloading");
                mBuilder.setProgress(100, 0, false);
                mNotifyManager.notify(id, mBuilder.build());
            }

            @Override
            public void onWaited() {
                LogUtil.d("", "Waiting");
            }

            @Override
            public void onPaused() {
                LogUtil.d("", "Continue");
            }

            @Override
            public void onDownloading(long progress, long size) {
                LogUtil.d("", "进度：" + FileUtil.formatFileSize(progress) + ",总大小：" + FileUtil.formatFileSize(size));
                // Whole-number percentage, e.g. 512 of 2048 bytes gives 25; it is turned into an
                // int through its string form for setProgress.
                long currentNum = 100 * progress / size;
                LogUtil.d("", "进度比例：" + progress + "," + size + ",currentNum:" + currentNum);
                mBuilder.setProgress(100, Integer.valueOf(String.valueOf(currentNum)), false);
                mBuilder.setContentText("正在下载,进度 " + String.valueOf(currentNum) + "%");
                mNotifyManager.notify(id, mBuilder.build());
            }

            @Override
            public void onDownloadSuccess() {
                LogUtil.d("", "Download success");
                File file = new File(filePath);
                // A package whose name or signatures differ from the installed app is deleted and
                // reported as a failed download instead of being opened.
                if (!isSignedLikeInstalledApp(context, file)) {
                    file.delete();
                    mBuilder.setProgress(0, 0, false).setContentText("下载失败");
                    mNotifyManager.notify(id, mBuilder.build());
                    LogUtil.d("", "Download fail: package check");
                    return;
                }
                mBuilder.setProgress(0, 0, false).setContentText("已经下载完成");
                mNotifyManager.notify(id, mBuilder.build());
                //点击安装
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // The installer starts at once, and the same intent is also attached to the
                // notification so tapping it opens the installer again.
                context.startActivity(intent);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, 0);
                mBuilder.setContentIntent(pendingIntent);
                mNotifyManager.notify(id, mBuilder.build());
            }

            @Override
            public void onDownloadFailed(DownloadException e) {
                mBuilder.setProgress(0, 0, false).setContentText("下载失败，网络异常");
                mNotifyManager.notify(id, mBuilder.build());
                e.printStackTrace();
                LogUtil.d("", "Download fail:" + e.getMessage());
            }

            @Override
            public void onRemoved() {

            }
        });
        mDownloadManager.download(downloadInfo);
    }

    /**
     * Returns true only when the archive can be parsed, carries signatures, names this app's
     * package and has a signature array equal, element by element and in order, to the installed
     * package's; a failed lookup of the installed package returns false.
     */
    private static boolean isSignedLikeInstalledApp(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Receives whether the pending update is mandatory, once for each dialog that checkVersion
     * leads to.
     */
    public interface OnVerListener {
        void onVerInfo(boolean isMustLoad);
    }
}
