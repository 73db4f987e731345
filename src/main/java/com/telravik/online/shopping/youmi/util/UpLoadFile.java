package com.telravik.online.shopping.youmi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one picked picture: a multipart POST of the file (form field "file") to the given URL,
 * started by the constructor. The server answers {"code":1,"msg":…,"data":"/path/of/file"}; the
 * path (a path on the image host; data.url is read too when data is an object) goes to the
 * FilePath listener on the main thread. A failed upload shows a toast and reports nothing.
 */
public class UpLoadFile {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /** Receives the server path of the uploaded file. */
    public interface FilePath {
        void setFilePath(String path);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FilePath filePath;

    public UpLoadFile(Context context, File file, String url) {
        this.context = context.getApplicationContext();
        upload(file, url);
    }

    /** The listener may be set after the constructor: the answer is delivered on the main thread. */
    public void setFilePath(FilePath filePath) {
        this.filePath = filePath;
    }

    private void upload(File file, String url) {
        if (file == null || !file.isFile()) {
            fail();
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String path = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        path = readPath(response.body().string());
                    }
                } finally {
                    response.close();
                }
                if (TextUtils.isEmpty(path)) {
                    fail();
                } else {
                    deliver(path);
                }
            }
        });
    }

    private static String readPath(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("code") && json.optInt("code") != 1) {
                return null;
            }
            Object data = json.opt("data");
            if (data instanceof JSONObject) {
                return ((JSONObject) data).optString("url", null);
            }
            return data instanceof String ? (String) data : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void deliver(final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (filePath != null) {
                    filePath.setFilePath(path);
                }
            }
        });
    }

    private void fail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastTool.toastMessage(context, "图片上传失败");
            }
        });
    }
}
