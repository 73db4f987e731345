/*
 * Static helpers for HTTP calls: a connectivity check, a signing map with a timestamp and the MD5
 * of method plus timestamp, and builders for GET and POST URLs. getMd5 returns a mutable HashMap
 * that callers can add request parameters to before passing it to getDomainUrl, which URL-encodes
 * each pair into the query string.
 */
package com.telravik.online.shopping.youmi.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络状态、请求签名和请求地址
 */
public class API {

    /**
     * 当前是否有可用网络
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 签名参数：timestamp，以及 sign = md5(method + timestamp) 的小写十六进制。返回可继续 put 的新 map
     */
    public static Map<String, Object> getMd5(Context context, String method, long timestamp) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("timestamp", timestamp);
        // Example: method "/goods/list" with timestamp 1700 signs the text "/goods/list1700"; a
        // null method signs only the timestamp digits.
        params.put("sign", md5((method == null ? "" : method) + timestamp));
        return params;
    }

    /**
     * GET 地址：domain + method + "?" + URL 编码的参数（值为 null 的参数不带）
     */
    public static String getDomainUrl(String domain, String method, Map<String, Object> params) {
        StringBuilder url = new StringBuilder(domain).append(method);
        if (params != null && !params.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Pairs with a null key or value are left out rather than sent as "null".
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                // Key and value are each form-encoded as UTF-8, so a space becomes "+" and "&"
                // becomes "%26" and cannot split a pair. The order of the pairs follows HashMap
                // iteration, not insertion.
                query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue().toString()));
            }
            if (query.length() > 0) {
                // If domain or method already contains '?', the pairs are joined with '&' so the
                // URL keeps a single query start.
                url.append(url.indexOf("?") == -1 ? '?' : '&').append(query);
            }
        }
        return url.toString();
    }

    /**
     * POST 地址：domain + method
     */
    public static String getPostDomainUrl(String domain, String method) {
        return domain + method;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so returning the raw value here is not expected
            // to happen.
            return value;
        }
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so every byte
                // prints as exactly two hex digits ("ff"), giving 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform must provide MD5, so an empty sign is not expected.
            return "";
        }
    }
}
