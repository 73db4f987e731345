/*
 * Settings screen. It shows the installed version code and the cache size, and handles taps that
 * clear the cache, flip a switch image, open other screens or log out. An update check compares
 * the server's version with the local versionCode. When the server's is newer, it asks for storage
 * permission on 6.0 and later, then calls forceUpdate and shows an AppCheckDialog whose confirm
 * action starts UpdaterUtil.download. The handler created in initView carries the dialog and toast
 * work out of the HTTP callbacks.
 */
package com.telravik.online.shopping.youmi.ui.mine.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.model.AppCheckBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.permission.PermissionHelper;
import com.telravik.online.shopping.youmi.permission.PermissionInterface;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.mine.MineDetailActivity;
import com.telravik.online.shopping.youmi.ui.mine.bean.AppUpdataBean;
import com.telravik.online.shopping.youmi.ui.mine.updater.AppCheckDialog;
import com.telravik.online.shopping.youmi.ui.mine.updater.UpdaterUtil;
import com.telravik.online.shopping.youmi.ui.personalCenter.PersonActivity;
import com.telravik.online.shopping.youmi.util.AppUtils;
import com.telravik.online.shopping.youmi.util.FileCacheUtils;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity {
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_version_code)
    TextView tvVersionCode;
    /**
     * Created in initView with no Looper argument, so it posts to the thread that runs initView.
     * It must exist before updater's callback posts to it.
     */
    private Handler handler = null;
    /**
     * Kept in a field so the dialog's download callback can pass the same dialog that was shown on
     * to UpdaterUtil.download.
     */
    private AppCheckDialog appCheckDialog = null;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        handler = new Handler();
        action_title.setText(R.string.mine_setting);
        action_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
        // onFlag starts at 0 for a new activity, so the switch first shows as off. The state is
        // kept only in this field.
        if (onFlag == 0) {
            ivSwitch.setImageResource(R.mipmap.icon_off);
        } else {
            ivSwitch.setImageResource(R.mipmap.icon_on);
        }


    }

    /**
     * 0 means off and 1 means on; the iv_switch tap flips it and swaps the icon to match.
     */
    private int onFlag = 0;

    @Override
    public void initData(Context mContext) {

        // Prefixes the versionCode with V, so 12 is shown as V12. A failed package lookup shows
        // V0.
        tvVersionCode.setText("V" + getLocalVersion(getContext()));
        // If the cache size cannot be read, the label is left as it is and the trace is printed.
        try {
            tvCacheSize.setText(FileCacheUtils.getTotalCacheSize(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @OnClick({R.id.layout_about, R.id.layout_clear, R.id.layout_updata, R.id.iv_switch, R.id.layout_information, R.id.layout_private_set, R.id.layout_personal, R.id.bt_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.layout_clear:
                FileCacheUtils.clearAllCache(getContext());
                // The label is set to 0K directly rather than measured again after clearing.
                tvCacheSize.setText("0K");
                break;
            case R.id.layout_updata:
                initCheckUpdata();
                break;
            case R.id.iv_switch:
                // Flips between the two states, keeping the icon and onFlag in step.
                if (onFlag == 0) {
                    ivSwitch.setImageResource(R.mipmap.icon_on);
                    onFlag = 1;
                } else {
                    ivSwitch.setImageResource(R.mipmap.icon_off);
                    onFlag = 0;
                }
                break;
            case R.id.layout_information:
                MineDetailActivity.startActivity(getContext());
                break;
            case R.id.layout_private_set:
                break;
            case R.id.layout_personal:
                PersonActivity.startActivity(getContext());
                break;
            case R.id.bt_logout://退出登录
                // Logging out overwrites the "user_cache" entry with a new empty UserBean, then
                // closes this screen.
                UserBean userBean = new UserBean();
                mApplication.saveObject(userBean, "user_cache");
                finish();
                break;
        }


    }


    private void initCheckUpdata() {
        Map<String, Object> map = new HashMap<>();
        // An empty parameter map: only the path selects what the server returns.
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/index/getAppVersion", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // data is read as a string and parsed as an integer. For example, "15" against
                    // a local 12 takes the update path, while "12" shows the up-to-date toast.
                    String version = jsonObject.getString("data");
                    if (Integer.parseInt(version) > getLocalVersion(getContext())) {
                        isHasPermission();
                    } else {
                        ToastTool.toastMessage(getContext(), "已经是最新版本！");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取当前本地apk的版本
     *
     * @param ctx
     * @return
     */
    public int getLocalVersion(Context ctx) {
        // Defaults to 0 when the package lookup fails, so any positive server version then counts
        // as newer.
        int localVersion = 0;
        try {
            // Flags of 0 ask for only the basic package info, which is enough to read versionCode.
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


    /**
     * updater runs only once WRITE_EXTERNAL_STORAGE is granted on 6.0 and later. If the grant is
     * refused, the flow ends with no message.
     */
    private void isHasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0才用动态权限
            PermissionHelper mPermissionHelper = new PermissionHelper(getContext(), new PermissionInterface() {
                @Override
                public int getPermissionsRequestCode() {
                    // Request code 1000 identifies this permission request in its result.
                    return 1000;
                }

                @Override
                public String[] getPermissions() {
                    return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                @Override
                public void requestPermissionsSuccess() {
                    updater();
                }

                @Override
                public void requestPermissionsFail() {

                }
            });
            mPermissionHelper.requestPermissions();

        }
    }

    private void updaterApk() {
        String url = "http://download.example/app.apk";
        new AppCheckBean("有新版本可以更新了", url, 1, 1);
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    //检查更新
    private void updater() {
        Map<String, Object> request = new HashMap<>();
        // The request names the app by package name, channel and current version code, plus a
        // fixed id of 1.
        request.put("packageName", getContext().getPackageName());//包名
        request.put("channel", AppUtils.getChannelName(getContext()));
        request.put("versionCode", AppUtils.getVersionCode(getContext()));
        request.put("id", 1);
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/Index/forceUpdate", request, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                Log.i("URL", "code==" + result);
                // The body is parsed only for a positive result code and a result string that
                // StringUtil.isVale accepts.
                if (code > 0 && StringUtil.isVale(result)) {
                    Gson gson = new Gson();
                    TypeToken<ModelResponse<AppCheckBean>> typeToken = new TypeToken<ModelResponse<AppCheckBean>>() {
                    };
                    ModelResponse<AppCheckBean> response = gson.fromJson(result, typeToken.getType());
                    if (response != null) {
                        // A positive body code with non-null data opens the dialog. A code of 0 or
                        // less is read as no update and shows a toast. A positive code with null
                        // data shows nothing.
                        if (response.getCode() > 0) {
                            final AppCheckBean checkBean = response.getData();
                            if (checkBean != null) {
                                // The dialog is built and shown inside a Runnable posted to the
                                // handler, so it runs on the thread the handler was created on.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The same JSON is parsed a second time as AppUpdataBean
                                        // to get the dialog's data. The callback starts a download
                                        // from the bean's downloadurl unless stop is true, and
                                        // passes in the handler and the dialog.
                                        appCheckDialog = new AppCheckDialog(SettingActivity.this, false, gson.fromJson(result, AppUpdataBean.class).getData(), (state, code, bean, stop) -> {
                                            if (!stop) UpdaterUtil.download(SettingActivity.this, bean.getDownloadurl(), bean, handler, appCheckDialog);
                                        });
                                        appCheckDialog.show();
                                    }
                                });
                            }
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastTool.toastMessage(getContext(), "已经是最新版本！");
                                }
                            });

                        }
                    }
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);

    }


}
