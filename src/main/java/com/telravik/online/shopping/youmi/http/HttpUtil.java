/*
 * Static helpers that call the shop API through the OkHttp GET and POST singletons and turn each
 * reply into a cache write, a toast or a listener call. Each helper gives getData an endpoint path
 * and its parameters. The callback arrives on the handler thread with code 1 only when the body
 * parsed and its top-level code was 1 (or it had none). It gets code 0 otherwise, which includes
 * offline and transport failures. Replies are parsed with Gson into list or model wrappers and
 * checked for a positive code and usable data. They are then stored in TokenApplication under a
 * fixed key before the listener is told.
 */
package com.telravik.online.shopping.youmi.http;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.BaseBean;
import com.telravik.online.shopping.youmi.model.ProductType;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.BaseResponse;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUtil {

    /**
     * Fetches the index types and caches the whole ListResponse under "shoper_getTypeList". The
     * listener's last argument is true only on that path and false on every other outcome.
     */
    public static void getShoperType(final Context context, final TokenApplication application, final OnClickLisetener<BaseBean> lisetener) {
        OkHttpGetMethod.getInstance(context).getData(context, "https://shop-api.example/api", "/index/getIndexType", null, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(final String result, final int code) {
                if (code == 1) {
                    // Parsing runs only when getData reported code 1. An offline call arrives here
                    // as ("", 0) and falls through to the false report below.
                    ListResponse<ProductType> listResponse = new Gson().fromJson(result, new TypeToken<ListResponse<ProductType>>() {
                    }.getType());
                    if (listResponse != null && listResponse.getCode() > 0) {
                        List<ProductType> list = listResponse.getData();
                        // Only a list that CollectionUtil.isValid accepts is cached; otherwise a
                        // positive server code still ends in the false report.
                        if (CollectionUtil.isValid(list)) {
                            application.saveObject(listResponse, "shoper_getTypeList");
                            if (lisetener != null)
                                lisetener.onClicked(1, 1, null, true);
                            // Returning here keeps the false report below from also firing after a
                            // success.
                            return;
                        }
                    }
                }
                if (lisetener != null)
                    lisetener.onClicked(1, 1, null, false);
            }
        });
    }

    /**
     * Same flow as getShoperType, but against /index/getCategory and cached under
     * "product_getTypeList". Here the listener is called only on success, so callers hear nothing
     * when the request or any check fails.
     */
    public static void getProductType(final Context context, final TokenApplication application, final OnClickLisetener<BaseBean> lisetener) {
        OkHttpGetMethod.getInstance(context).getData(context, "https://shop-api.example/api", "/index/getCategory", null, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(final String result, final int code) {
                if (code == 1) {
                    ListResponse<ProductType> listResponse = new Gson().fromJson(result, new TypeToken<ListResponse<ProductType>>() {
                    }.getType());
                    if (listResponse != null && listResponse.getCode() > 0) {
                        List<ProductType> list = listResponse.getData();
                        if (CollectionUtil.isValid(list)) {
                            application.saveObject(listResponse, "product_getTypeList");
                            if (lisetener != null)
                                lisetener.onClicked(1, 1, null, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the server to send a code to the phone number, and toasts the server's msg when code is
     * 1. The listener gets true on every outcome, including offline and failed requests, so it
     * signals only that the call finished.
     */
    public static void getCode(final Context context, String phone, final OnClickLisetener<BaseBean> lisetener) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        OkHttpPostMethod.getInstance(context).getData(context, "https://shop-api.example/api", "/login/getMessage", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(final String result, final int code) {
                if (code == 1) {
                    BaseResponse response = new Gson().fromJson(result, new TypeToken<BaseResponse>() {
                    }.getType());
                    if (response != null && response.getMsg() != null) {
                        ToastTool.toastMessage(context, response.getMsg());
                    }
                }
                if (lisetener != null)
                    lisetener.onClicked(1, 1, null, true);
            }
        });
    }

    public static void login(final Activity mContext, final TokenApplication mApplication,
                             String phone, String verifyCode, String recommendCode, final OnClickLisetener<UserBean> lisetener) {
        Map<String, Object> map = new HashMap<>();
        map.put("verifyCode", verifyCode);
        map.put("mobile", phone);
        // verifyCode and mobile are always sent; recommendCode is added only when
        // StringUtil.isVale accepts it.
        if (StringUtil.isVale(recommendCode))
            map.put("recommendCode", recommendCode);
        OkHttpPostMethod.getInstance(mContext).getData(mContext, "https://shop-api.example/api", "/login/login", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(final String result, final int code) {
                Log.d("login", result);
                // && binds tighter than ||, so parsing runs when code is 1 or when the body starts
                // with "{". Example: the reply {"code":0,"msg":"..."} arrives with code 0 and is
                // still parsed. Its msg is toasted, and the false report at the end fires because
                // getCode() is not positive.
                if (code == 1 || result != null && result.startsWith("{")) { // a refused login still carries its msg
                    if (StringUtil.isVale(result)) {
                        ModelResponse<UserBean> response = new Gson().fromJson(result, new TypeToken<ModelResponse<UserBean>>() {
                        }.getType());
                        if (response != null) {
                            if (response.getMsg() != null)
                                ToastTool.toastMessage(mContext, response.getMsg());
                            if (response.getCode() > 0) {
                                UserBean userBean = response.getData();
                                // A positive id is also required. The stored UserBean replaces any
                                // earlier "user_cache" entry, the same key that getUserInfo
                                // writes.
                                if (userBean != null && userBean.getId() > 0) {
                                    mApplication.saveObject(userBean, "user_cache");
                                    if (lisetener != null)
                                        lisetener.onClicked(1, 1, userBean, true);
                                    return;
                                }
                            }
                        }
                    }
                }
                if (lisetener != null)
                    lisetener.onClicked(1, 1, null, false);
            }
        });
    }

    /**
     * Refreshes the cached user by id. The test code > 0 passes only the value 1 from getData. On
     * success the listener gets the bean with a false flag; on any other outcome it is not called.
     */
    public static void getUserInfo(final Context mContext, final TokenApplication mApplication,
                                   long userId, final OnClickLisetener<UserBean> lisetener) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        OkHttpGetMethod.getInstance(mContext).getData(mContext, "https://shop-api.example/api", "/user/getUser", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(final String result, final int code) {
                if (code > 0) {
                    if (StringUtil.isVale(result)) {
                        ModelResponse<UserBean> response = new Gson().fromJson(result, new TypeToken<ModelResponse<UserBean>>() {
                        }.getType());
                        if (response.getCode() > 0) {
                            UserBean userBean = response.getData();
                            if (userBean != null && userBean.getId() > 0) {
                                mApplication.saveObject(userBean, "user_cache");
                                if (lisetener != null)
                                    lisetener.onClicked(1, 1, userBean, false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts a recharge for the caller's token with a fixed rechargemoney of 1000 and rechargetype
     * 1. The listener is called only when the parsed reply code is positive, and it receives the
     * response data with a false flag.
     */
    public static void rechargemoney(final Context mContext, String token, final OnClickLisetener<BaseBean> lisetener){
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("rechargemoney", 1000);
        map.put("rechargetype",1);
        OkHttpPostMethod.getInstance(mContext).getData(mContext, "https://shop-api.example/api", "/wallet/recharge", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(final String result, final int code) {
                if (code > 0) {
                    if (StringUtil.isVale(result)) {
                        ModelResponse<BaseBean> response = new Gson().fromJson(result, new TypeToken<ModelResponse<BaseBean>>() {
                        }.getType());
                        if (response.getCode() > 0) {
                            if (lisetener != null)
                                lisetener.onClicked(1, 1, response.getData(), false);
                        }
                    }
                }
            }
        });
    }
}
