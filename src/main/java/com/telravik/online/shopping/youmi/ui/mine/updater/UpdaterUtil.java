/*
 * Links the update dialog to the downloader and the system installer. download names the file from
 * the package name and the new version, saves it under a "download" directory on external storage
 * and posts every listener callback through the given Handler. There each callback updates the
 * dialog's bar, shows a toast and closes the dialog, or starts installation. install opens the APK
 * with an ACTION_VIEW intent, using a FileProvider content Uri from Android N onward and a plain
 * file Uri before that.
 */
package com.telravik.online.shopping.youmi.ui.mine.updater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.telravik.online.shopping.youmi.ui.mine.bean.AppUpdataBean;
import com.telravik.online.shopping.youmi.util.ToastTool;

import java.io.File;
import java.io.IOException;

public class UpdaterUtil {

    public static void download(final Context context, String url, AppUpdataBean.DataBean updaterbean, final Handler handler, final AppCheckDialog appCheckDialog) {
        // For example, package com.example.app with new version 2.1 gives com.example.app_2.1.apk.
        String fileName = context.getPackageName() + "_" + updaterbean.getNewversion() + ".apk";
        String dir = "download";
        try {
            // Creates the target directory before starting; a failure is only printed and the
            // download is still attempted.
            DownloadUtil.getInstance().isExistDir(dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        DownloadUtil.getInstance().download(url, dir, fileName, new DownloadUtil.OnDownloadListener() {
            /**
             * 下载成功
             */
            @Override
            public void onDownloadSuccess(final String path) {
                Log.i("URL", "下载完成");
                // The downloader calls back on OkHttp's thread, so the toast, dismissal and
                // installer launch are posted to the handler's thread, which must be the one that
                // owns the dialog.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastTool.toastMessage(context, "下载完成!");

                        // The dialog is dismissed only while it is showing, before the installer
                        // opens over it.
                        if (appCheckDialog != null && appCheckDialog.isShowing()) {
                            appCheckDialog.dismiss();
                        }
                        install(context, path);
                    }
                });

            }

            @Override
            public void onDownloading(final int progress) {
                Log.i("URL", "下载" + progress);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null dialog is allowed here, and progress is then only logged.
                        if (appCheckDialog != null) {
                            appCheckDialog.setProgress(progress);
                        }
                    }
                });
            }

            /**
             * 下载失败
             */
            @Override
            public void onDownloadFailed() {
                Log.i("URL", "下载失败");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastTool.toastMessage(context, "下载失败!");
                        if (appCheckDialog != null) {
                            appCheckDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * 安装应用
     *
     * @param filePath
     */
    private static void install(Context context, String filePath) {
        Log.i("URL", "开始执行安装: " + filePath);

        try {
            File file = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the context passed in may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.w("URL", "版本大于 N ，开始使用 fileProvider 进行安装");
                // The installer app needs read permission on the content Uri to open the APK.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The authority is the package name, so a FileProvider must be registered under it
                // with paths that include the download directory; otherwise getUriForFile throws
                // IllegalArgumentException, which the catch below logs.
                Uri contentUri = FileProvider.getUriForFile(
                        context
                        , context.getPackageName()
                        , file);

                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                Log.w("URL", "正常进行安装");
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
            Log.w("URL", e.getMessage());
        }
    }


}
