/*
 * Main activity that hosts the tab screen and runs app-wide checks around it. onCreate handles a
 * deep link, and createFragment builds the TabFragment at the page given by the "index" extra.
 * Each onResume can move to another page and then starts the update check. On API 23 and above,
 * that check first asks for storage permission, then calls a remote endpoint and shows either a
 * forced or a plain update dialog from the reply. The back key follows a press-twice-to-leave
 * rule.
 */
package com.telravik.online.shopping.youmi.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.permission.PermissionHelper;
import com.telravik.online.shopping.youmi.permission.PermissionInterface;
import com.telravik.online.shopping.youmi.ui.mine.bean.AppUpdataBean;
import com.telravik.online.shopping.youmi.ui.mine.updater.AppCheckDialog;
import com.telravik.online.shopping.youmi.ui.mine.updater.UpdaterUtil;
import com.telravik.online.shopping.youmi.ui.order.MyOrderActivity;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.StatusBarUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.CustomDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class TabFragmentActivity extends BaseFragmentActivity {

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;
    private TabFragment tabFragment;
    /**
     * Created in update before any use, then shared by the delayed permission callback and the
     * download.
     */
    private Handler handler;
    private TokenApplication application = null;


    /**
     * The index extra picks the page TabFragment opens on, from 0 to 3.
     */
    public static void startActivity(Context context, int index) {

        context.startActivity(new Intent(context, TabFragmentActivity.class).putExtra("index", index));
    }

    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Deep links are checked only here, so a link delivered later through onNewIntent is not
        // acted on.
        getSchmeData();
    }

    /**
     * Kept in a field because the dialog's own click listener is created before this assignment
     * and reads the field at click time to pass it to the download.
     */
    private AppCheckDialog appCheckDialog;
    private void update(){
        // update runs on every onResume, so a new Handler is made and the whole check runs again
        // each time the activity returns to the front.
        handler = new Handler();
        StatusBarUtil.setTranslucentStatus(this);
        application = (TokenApplication) getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper mPermissionHelper = new PermissionHelper(this, new PermissionInterface() {
                @Override
                public int getPermissionsRequestCode() {
                    //设置权限请求requestCode，只有不跟onRequestPermissionsResult方法中的其他请求码冲突即可。
                    return 1000;
                }

                @Override
                public String[] getPermissions() {
                    //设置该界面所需的全部权限
                    return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                @Override
                public void requestPermissionsSuccess() { //权限通过，这里直接做操作即可
                    // The check starts 500 ms after permission is granted. If permission is
                    // refused, no update check runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updater();
                        }
                    }, 500);
                }

                @Override
                public void requestPermissionsFail() {

                }
            });
            mPermissionHelper.requestPermissions();
        } else {//权限同意之后的操作
            updater();
        }
    }

    private void getSchmeData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        //获取参数
        String pid = uri.getQueryParameter("pid");

        // Only a pid of "1" leads anywhere, and it opens the order list. A missing URI, a missing
        // or empty pid, or any other value does nothing.
        if (pid == null) {
            return;
        } else if (pid.equals("")) {
            return;
        } else {
            switch (pid){
                case "1":
                    //跳转至我的订单;
                    startActivity(new Intent(this,MyOrderActivity.class));
                    break;
            }
        }
    }

    // 设置第一个显示
    @Override
    public Fragment createFragment() {
        // Read when the fragment is built; with no extra, the home page (0) is shown.
        index = getIntent().getIntExtra("index", 0);
        tabFragment = new TabFragment(this.index);
        return tabFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return exit();
        }
        // Other keys are reported as not handled, and the base class handling is skipped.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets the following onResume read the new index extra instead of the
        // one the activity started with.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean exit() {
        boolean exit = false;
        // Example: a press at 5000 ms with exitTime 0 shows the toast and stores 5000. A press at
        // 6500 ms falls within 2000 ms, so the app goes to the home screen and the key is
        // consumed. A press at 8000 ms would instead show the toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastTool.toastMessage(getBaseContext(), R.string.exit);
            exitTime = System.currentTimeMillis();
        } else {
            AppManager.getAppManager().gotoHome(this);
            PageAnimationUtil.downd(TabFragmentActivity.this);
            exit = true;
        }
        return exit;
    }

    private void updater() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 2);
        OkHttpGetMethod.getInstance(this).getData(this, "https://mall.example/api", "/Index/forceUpdate", params, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String body, int code) {
                // Only code 1 is parsed; any other code leaves the screen as it is.
                if (code == 1) {
                    AppUpdataBean appUpdataBean = new Gson().fromJson(body, AppUpdataBean.class);
                    // An enforce value of 1 shows the dialog whose button downloads the new build.
                    // A value of 2 shows a non-cancelable dialog with the server's content text.
                    // Any other value shows nothing.
                    if (appUpdataBean.getData().getEnforce() == 1) { //1强制更新2软件更新
                        appCheckDialog = new AppCheckDialog(TabFragmentActivity.this, true, appUpdataBean.getData(),
                                new OnClickLisetener<AppUpdataBean.DataBean>() {
                                    @Override
                                    public void onClicked(int status, int requstcode, AppUpdataBean.DataBean object, boolean resultbool) {
                                        UpdaterUtil.download(TabFragmentActivity.this, object.getDownloadurl(), object, handler, appCheckDialog);
                                    }
                                });
                        appCheckDialog.show();

                    } else if (appUpdataBean.getData().getEnforce() == 2) {
                        View dview = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                        CustomDialog customDialog = new CustomDialog(TabFragmentActivity.this, 0, 0, dview, R.style.DialogTheme,appUpdataBean.getData().getContent());
                        customDialog.setCancelable(false);
                        customDialog.show();
                    }
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        //	    首页跳转
        index = getIntent().getIntExtra("index", 0);
        // 0 is also the default when the extra is missing, so it is never treated as a jump
        // request. Removing the extra afterwards stops the same jump from repeating on the next
        // resume.
        if (tabFragment != null && index != 0){
            tabFragment.setIndex(index);
            getIntent().removeExtra("index"); // a jump applies once, not on every return
        }
        update();
    }
}
