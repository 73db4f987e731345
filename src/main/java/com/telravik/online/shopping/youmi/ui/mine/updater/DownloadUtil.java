/*
 * Downloads a file over HTTP into a directory on external storage and reports progress to a
 * listener. One shared instance wraps a single OkHttpClient. download queues an asynchronous GET.
 * The response body is streamed in 10 KB chunks into the target file, with a percentage reported
 * after each chunk, and ends with the file's absolute path or a failure. OkHttp invokes these
 * callbacks off the main thread, so listeners that touch views must switch threads themselves.
 */
package com.telravik.online.shopping.youmi.ui.mine.updater;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    /**
     * Built on the first call and reused afterwards, so every download shares one OkHttpClient.
     */
    public static DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url      下载连接
     * @param saveDir  储存下载文件的目录
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // Each read fills at most 10 KB, so onDownloading fires once per chunk read rather
                // than once per byte.
                byte[] buf = new byte[1024 * 10];
                int len = 0;
                FileOutputStream fos = null;
                File file = null;
                // 储存下载文件的目录
                String savePath = isExistDir(saveDir);
                try {
                    is = response.body().byteStream();
                    // A non-success status is turned into an exception so the catch below reports
                    // failure; file is still null there, so nothing is deleted.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code()); // an error page is no update file
                    }
                    long total = response.body().contentLength();
                    Log.i("URL", "savePath==" + savePath);
                    Log.i("URL", "url==" + url);
                    Log.i("URL", "total==" + total);
                    file = new File(savePath, fileName);
                    // An existing file of the same name is opened without append by
                    // FileOutputStream, so a repeated download overwrites it.
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // For example, after 5,120,000 of 10,240,000 bytes the ratio is 0.5,
                        // giving 50.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    Log.i("URL", "e==" + e.getMessage());
                    listener.onDownloadFailed();
                    if (file != null) {
                        // deleteOnExit only marks the partial file for removal when the JVM exits,
                        // so it stays on disk for now.
                        file.deleteOnExit();
                    }
                } finally {

                    // Close failures of the input stream are ignored, since the outcome has
                    // already been reported.
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        });
    }

    /**
     * 创建下载目录并返回其绝对路径
     *
     * @param saveDir 外部存储下的目录名
     * @return 目录的绝对路径
     * @throws IOException
     */
    public String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
        if (!downloadFile.mkdirs()) {
            downloadFile.mkdirs();
            downloadFile.createNewFile();
        }
        String savePath = downloadFile.getAbsolutePath();
        return savePath;
    }

    /**
     * onDownloading receives percentages during the transfer, then onDownloadSuccess or
     * onDownloadFailed ends it; all three run on OkHttp's callback thread.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(String path);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }

    public void stop() {
    }
}
