/*
 * Lazily built singleton that sends signed requests through one OkHttp client and delivers every
 * outcome to an HttpResultInterface on the thread that created it. getData turns the signature map
 * from API.getMd5 plus the caller's parameters into a GET URL. getDataPost puts the same merged
 * map into a form body. Both hand the call to dealResult, which enqueues it and reduces each reply
 * to onHttpSuccess(body, 1 or 0), so callers test only that number. When offline, both methods
 * return ("", 0) before building any request.
 */
package com.telravik.online.shopping.youmi.http.okhttp;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.telravik.online.shopping.youmi.http.API;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpGetMethod {
    /**
     * Holds the first instance built; the Context passed to any later getInstance call is ignored.
     */
    private volatile static OkHttpGetMethod httpMethod;
    private OkHttpClient okHttpClient;

    /**
     * Double-checked locking: because the field is volatile, the unsynchronized first read sees
     * only a fully constructed instance.
     */
    public static OkHttpGetMethod getInstance(Context context) {
        if (httpMethod == null) {
            synchronized (OkHttpGetMethod.class) {
                if (httpMethod == null) {
                    httpMethod = new OkHttpGetMethod(context);
                }
            }
        }
        return httpMethod;
    }

    public OkHttpGetMethod(Context context) {
        File sdCache = context.getExternalCacheDir();
        // 10 * 1024 * 1024 = 10,485,760 bytes of HTTP cache in the app's external cache directory.
        int cacheSize = 10 * 1024 * 1024;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(sdCache.getAbsoluteFile(), cacheSize));
        okHttpClient = builder.build();
        // new Handler() binds to the constructing thread's Looper, so the first getInstance call
        // must come from a thread with a Looper, and every later result is delivered on that
        // thread.
        handler = new Handler();
    }

    public void getData(Context context, String domain, String method,
                        Map<String, Object> map, HttpResultInterface httpResultInterface) {
        // The offline report is made synchronously, before any request, and uses the same code 0
        // as a transport error.
        if (!API.isConnected(context)) {
            if (httpResultInterface != null) {
                httpResultInterface.onHttpSuccess("", 0);
            }
            return;
        }
        long timestamp = System.currentTimeMillis();
        // Caller entries are merged after the signature map, so a caller key replaces a signature
        // key of the same name.
        Map<String, Object> maps = API.getMd5(context, method, timestamp);
        if (map != null && map.size() > 0)
            maps.putAll(map);
        String url = API.getDomainUrl(domain, method, maps);
        Log.i("URL", url);
        Request request = new Request.Builder().get().tag(context).url(url).build();
        Call call = okHttpClient.newCall(request);
        dealResult(call, httpResultInterface);
    }

    public void getDataPost(Context context, String domain, String method,
                            Map<String, Object> map, HttpResultInterface httpResultInterface) {
        if (!API.isConnected(context)) {
            if (httpResultInterface != null) {
                httpResultInterface.onHttpSuccess("", 0);
            }
            return;
        }
        long timestamp = System.currentTimeMillis();
        Map<String, Object> maps = API.getMd5(context, method, timestamp);
        if (map != null && map.size() > 0)
            maps.putAll(map);
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (maps != null) {
            for (Map.Entry<String, Object> entry : maps.entrySet()) {// 构建FormBody中的键值对
                String mapKey = entry.getKey();
                Object mapValue = entry.getValue();
                // Each value is sent as its toString() text, so a long userId goes out as decimal
                // digits.
                formBuilder.add(mapKey, mapValue.toString());
            }
        }
        RequestBody requestBody = formBuilder.build();
        // Unlike getData, this POST URL is plain domain + method, with no query string and no API
        // URL builder.
        Request request = new Request.Builder().post(requestBody).url(domain + method).tag(context).build();
        Call call = okHttpClient.newCall(request);
        dealResult(call, httpResultInterface);
    }

    /**
     * Created in the constructor; moves OkHttp's background callbacks back to the constructing
     * thread.
     */
    private Handler handler;

    private void dealResult(Call call, final HttpResultInterface httpResultInterface) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls this on its own thread. Posting moves the report to the handler
                // thread and passes the exception message, which may be null, as the result with
                // code 0.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (httpResultInterface != null) {
                            try {
                                httpResultInterface.onHttpSuccess(e.getMessage(), 0);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a String on the OkHttp thread before posting. The HTTP
                // status is not consulted, only the body.
                final String result = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (httpResultInterface != null) {
                            Log.i("URL", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // The test searches the whole serialized object for "code", so a
                                // match can also be a nested key or a value. Example: {"code":"1"}
                                // gives 1, {"code":2} gives 0, and {"data":[]} gives 1.
                                // {"data":{"code":1}} reaches getString, which throws
                                // JSONException because the top level lacks the key, so it gives
                                // 0.
                                if (jsonObject.toString().indexOf("code") != -1) {
                                    String code = jsonObject.getString("code");
                                    if (Integer.valueOf(code) == 1) {
                                        httpResultInterface.onHttpSuccess(result, 1);
                                    } else {
                                        httpResultInterface.onHttpSuccess(result, 0);
                                    }
                                } else {
                                    httpResultInterface.onHttpSuccess(result, 1);
                                }
                            } catch (JSONException | NumberFormatException e) { // not JSON, or a code that is no number
                                httpResultInterface.onHttpSuccess(result, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        });
    }

}
