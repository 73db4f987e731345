/*
 * Handles the result of a WeChat sign-in request and turns it into an app login. The SDK hands the
 * response to onResp. On success, the authorization code is exchanged for an access token and
 * openid, and the openid is then sent to the app's wxLogin endpoint. The server's answer decides
 * what happens next: either the returned user and token are stored, or the WeChat profile is
 * fetched and passed to LoginByWxActivity for registration. The fields access_token and unionid
 * carry values from the token step into the later callbacks, so that step must complete before
 * getWXUserInfo can run.
 */
package com.telravik.online.shopping.youmi.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.LoginByWxActivity;
import com.telravik.online.shopping.youmi.util.Constants;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.wxbean.AccessToken;
import com.telravik.online.shopping.youmi.wxbean.WXUserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信
 */

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent, so later intents are sent to the same
     * handler.
     */
    private IWXAPI api;
    private static final String WEIXIN_ACCESS_TOKEN_KEY = "wx_access_token_key";
    private static final String WEIXIN_OPENID_KEY = "wx_openid_key";
    private static final String WEIXIN_REFRESH_TOKEN_KEY = "wx_refresh_token_key";
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private Gson mGson;
    /**
     * Set from the token response and passed to getWXUserInfo when the server reports the openid
     * as not yet bound.
     */
    private String unionid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // Any exception while creating the API or handling the launch intent finishes the
            // activity.
            api = WXAPIFactory.createWXAPI(this, Constants.WX_APPID, false);
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        mGson = new Gson();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A repeat launch carries a new SDK response, and handleIntent routes it to onReq or
        // onResp before the activity closes.
        boolean handled = api.handleIntent(intent, this);
        finish();
        if (!handled) {
            finish();
        }

    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only ERR_OK continues the login. Cancel, denial, unsupported and any other code just
        // close the activity.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;

            case BaseResp.ErrCode.ERR_OK:
                String code = null;
                try {
                    // The response is treated as a SendAuth result so its one-time authorization
                    // code can be read.
                    SendAuth.Resp sendResp = (SendAuth.Resp) baseResp;
                    code = sendResp.code;
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
                getAccessToken(code);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Written by the token callback and read later by the wxLogin callback when it needs to fetch
     * the profile.
     */
    private String access_token;

    /**
     * Exchanges the authorization code for an access token, openid and unionid at WeChat's OAuth
     * endpoint, then continues with getLoginWxStatus. Nothing follows unless the callback's state
     * is 1 and the body passes StringUtil.isVale.
     */
    private void getAccessToken(String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appid", Constants.WX_APPID);
        params.put("secret", Constants.WX_SECRET);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        OkHttpPostMethod.getInstance(getBaseContext()).getData(getBaseContext(), "https://api.weixin.qq.com", "/sns/oauth2/access_token", params, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String ApiResult, int state) {
                if (state == 1 && StringUtil.isVale(ApiResult)) {
                    AccessToken accessToken = new Gson().fromJson(ApiResult, AccessToken.class);
                     access_token = accessToken.getAccess_token();
                    final String openid = accessToken.getOpenid();
                    // Both fields are stored before getLoginWxStatus runs, because its callback
                    // reads them when it has to request the profile.
                    unionid = accessToken.getUnionid();
                    getLoginWxStatus(openid);
                }
            }
        });

    }

    /**
     * Sends the openid to the app server to find out whether it is already linked to an account.
     * State 0 leads to the profile request. State 1 with a body that passes StringUtil.isVale is
     * parsed as a login result, and any other state does nothing.
     */
    private void getLoginWxStatus(final String openid) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("openid", openid);


        OkHttpPostMethod.getInstance(ContextUtil.getContext()).
                getData(ContextUtil.getContext(), "https://shop.example/api", "/Login/wxLogin", map,
                        new HttpResultInterface() {
                            @Override
                            public void onHttpSuccess(String ApiResult, int state) {
                               if (state==0){
                                   // Not yet bound: fetch the WeChat profile to register
                                   getWXUserInfo(access_token, openid, unionid);
                               } else  if (state == 1 && StringUtil.isVale(ApiResult)) {
                                        // The TypeToken keeps the generic UserBean type, so Gson
                                        // fills getData with a UserBean rather than a map.
                                        ModelResponse<UserBean> response = new Gson().fromJson(ApiResult, new TypeToken<ModelResponse<UserBean>>() {
                                        }.getType());
                                        if (null != response) {
                                            if (null != response.getMsg()) {
                                                ToastTool.toastMessage(WXEntryActivity.this, response.getMsg());
                                            }
                                            // A login counts only when the code is positive and
                                            // the user id is above zero. Then the user is cached
                                            // under user_cache and its token is saved before the
                                            // activity closes. In every other case the activity
                                            // stays open, showing only the server message if there
                                            // is one.
                                            if (response.getCode() > 0) {
                                                UserBean userBean = response.getData();
                                                if (null != userBean && userBean.getId() > 0) {
                                                    ((TokenApplication) getApplicationContext()).saveObject(userBean, "user_cache");
                                                    PreferencesTool.putString(ContextUtil.getContext(), "token", userBean.getToken());
                                                    finish();
                                                }

                                            }
                                        }

                                }


                            }
                }
        );

    }

    /**
     * Fetches the WeChat profile using the token and openid. It then opens LoginByWxActivity with
     * nickname, avatar URL, openid and sex, and closes this activity.
     */
    private void getWXUserInfo(String access_token, final String openid, String unionid) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", access_token);
        params.put("openid", openid);

        OkHttpPostMethod.getInstance(getBaseContext()).getData(getBaseContext(), "https://api.weixin.qq.com", "/sns/userinfo", params, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String ApiResult, int state) {
                if (state == 1 && StringUtil.isVale(ApiResult)) {
                    WXUserInfo wxUserInfo = new Gson().fromJson(ApiResult, WXUserInfo.class);
                    String nickname = wxUserInfo.getNickname();
                    int sex = wxUserInfo.getSex();
                    String headimgurl = wxUserInfo.getHeadimgurl();
                    // A null nickname leaves this activity open without starting registration.
                    if (nickname!=null){
                        Intent intent = new Intent(WXEntryActivity.this, LoginByWxActivity.class);
                        intent.putExtra("nickname",nickname);
                        intent.putExtra("headimgurl",headimgurl);
                        intent.putExtra("openid",openid);
                        intent.putExtra("sex",sex);
                        startActivity(intent);
                        finish();
                    }

                }
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
