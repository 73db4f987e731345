/*
 * Abstract base for the app's activities. onCreate registers the activity with AppManager,
 * inflates the subclass's bindLayout(), binds ButterKnife and looks up the shared header views. It
 * then runs the subclass hooks initView, initData and initListener in that order, and finally adds
 * a transparent status-bar spacer. The lifecycle overrides release all JzvdStdVideo players,
 * report resume and pause to MobclickAgent, and forward to the resume() and destroy() hooks. A
 * payment flow shares the dialog and pay_position fields between paySelect, doBuy, pay and the
 * nested click listeners.
 */
package com.telravik.online.shopping.youmi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.BaseBean;
import com.telravik.online.shopping.youmi.model.OrderBean;
import com.telravik.online.shopping.youmi.util.ActionBarUtil;
import com.telravik.online.shopping.youmi.util.DialogUtils;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.JzvdStdVideo;
import com.telravik.online.shopping.youmi.wxpay.WxPay;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity implements IBaseActivity {
    protected TokenApplication mApplication = null;
    protected View mContextView = null;
    protected Resources res;
    /**
     * Header views filled by initHeadView. Any of them is null when the subclass layout lacks that
     * id, so code that uses them checks for null first.
     */
    protected RelativeLayout action_layout;
    protected ImageButton action_back, action_fav, action_share;
    protected TextView action_title, action_right;
    protected View loading;

    /**
     * getClass() gives the runtime type, so each subclass gets its own simple name here rather
     * than BaseActivity.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JzvdStdVideo.releaseAllVideos();
        AppManager.getAppManager().addActivity(this);
        // The layout is inflated without a parent, so the root's own layout_ attributes are
        // dropped and setContentView gives it full-size params.
        mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(mContextView);
        // Must follow setContentView; bound views are looked up in the content that was just set.
        ButterKnife.bind(this);
        ActionBarUtil.initSystemBar(this, R.color.home_title);
        mApplication = (TokenApplication) getApplicationContext();
        res = getResources();
        // Header lookup runs before initView so subclasses can already use action_title and the
        // other header fields; initData and initListener follow.
        initHeadView(mContextView);
        initView(mContextView);
        initData(this);
        initListener();

        // Runs last, after the subclass views exist, so the status-bar spacer is appended after
        // the inflated layout in the content container.
        initWindow();


    }

    /**
     * On API 21 and above, lets the layout extend under the status and navigation bars and makes
     * both bars transparent. The header background is set to fully transparent on any API level.
     * LauncherActivity calls this from initView.
     */
    public void fullWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (action_layout != null) {
            action_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
        }
    }


    /**
     * Both branches do the same thing on API 19 and above: they append a transparent View, as tall
     * as the status bar, to the window's content container. Below KitKat nothing is added.
     */
    private void initWindow() {

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View statusBarView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusHeight());
            statusBarView.setLayoutParams(lp);

            statusBarView.setBackgroundColor(Color.TRANSPARENT);
            mContentView.addView(statusBarView);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View statusBarView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusHeight());
            statusBarView.setLayoutParams(lp);

            statusBarView.setBackgroundColor(Color.TRANSPARENT);
            mContentView.addView(statusBarView);

        }
    }

    /**
     * 获取状态栏高度，取不到时返回0
     */
    private int getStatusHeight() {
        // getIdentifier returns 0 when the system dimension is missing; in that case the spacer
        // gets a height of 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 代码实现findViewById()方法
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // The cast is unchecked. A wrong target type fails with ClassCastException at the caller's
        // assignment, and an id that is not in the layout yields null.
        return (T) super.findViewById(id);
    }

    protected Activity getContext() {
        // Returns the activity that AppManager reports as current rather than this instance; the
        // payment code uses it for toasts and WxPay.
        return AppManager.getAppManager().currentActivity();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The subclass hook runs after the analytics resume call.
        resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JzvdStdVideo.releaseAllVideos();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // Videos are released before super.onStop, while the activity is still in the started
        // state.
        JzvdStdVideo.releaseAllVideos();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JzvdStdVideo.releaseAllVideos();
        // Subclass cleanup runs after the platform's own onDestroy.
        destroy();
    }


    public void initHeadView(View view) {
        loading = $(R.id.loading);
        action_layout = $(R.id.layout_action);
        action_back = (ImageButton) $(R.id.action_back);
        action_title = (TextView) $(R.id.action_title);
        action_right = (TextView) $(R.id.action_right);
        action_fav = (ImageButton) $(R.id.action_fav);
        action_share = (ImageButton) $(R.id.action_share);
        // Only wired when the layout has an action_back view; it closes the screen the same way as
        // the back key below.
        if (action_back != null) {
            action_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppManager.getAppManager().finishActivity();
                    PageAnimationUtil.downd(BaseActivity.this);
                }
            });
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed (true) and closes through AppManager with the downd
        // animation; every other key goes to the default handling.
        boolean mResult = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity();
            PageAnimationUtil.downd(this);
        } else {
            mResult = super.onKeyDown(keyCode, event);
        }
        return mResult;
    }

    /**
     * One dialog is shared by paySelect, doBuy and the nested listeners. pay_position holds the
     * chosen row: 0 for none, 1 for pay_yue, 2 for pay_alipay, 3 for pay_wxpay.
     */
    protected Dialog dialog;
    protected int pay_position = 0;

    protected void paySelect(String title, float price, OnClickLisetener<OrderBean> liseter) {
        // Before a new dialog is built, the selection is reset and any dialog that is still
        // showing is closed.
        pay_position = 0;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(BaseActivity.this, R.style.style_dialog_full_screen);
        // DialogUtils attaches dialog_pay_select to the dialog; the findViewById calls below
        // depend on that layout.
        DialogUtils.setBottomDialog(dialog, BaseActivity.this,
                R.layout.dialog_pay_select);
        dialog.setCancelable(true);
        TextView name = (TextView) dialog.findViewById(R.id.name);
        TextView priceView = (TextView) dialog.findViewById(R.id.price);
        ImageView btn_yue = (ImageView) dialog.findViewById(R.id.btn_yue);
        ImageView btn_alipay = (ImageView) dialog.findViewById(R.id.btn_alipay);
        ImageView btn_weixin = (ImageView) dialog.findViewById(R.id.btn_weixin);
        Button btn = (Button) dialog.findViewById(R.id.btn);
        LinearLayout pay_yue = (LinearLayout) dialog.findViewById(R.id.pay_yue);
        LinearLayout pay_wxpay = (LinearLayout) dialog.findViewById(R.id.pay_wxpay);
        LinearLayout pay_alipay = (LinearLayout) dialog.findViewById(R.id.pay_alipay);

        name.setText(title);
        // Float concatenation shows the raw value, e.g. 12.5f becomes "12.5" and 10f becomes
        // "10.0".
        priceView.setText(price + "");
        // The pay_yue row is preselected; the icons below match this default.
        pay_position = 1;
        // spms_yxz marks the selected row and spms_wxz the others. Each row listener reloads all
        // three icons for its own selection.
        ImageLoderUtil.getIstance().loadImage(btn_yue,
                R.mipmap.spms_yxz);
        ImageLoderUtil.getIstance().loadImage(btn_alipay,
                R.mipmap.spms_wxz);
        ImageLoderUtil.getIstance().loadImage(btn_weixin,
                R.mipmap.spms_wxz);

        pay_yue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pay_position = 1;
                ImageLoderUtil.getIstance().loadImage(btn_yue,
                        R.mipmap.spms_yxz);
                ImageLoderUtil.getIstance().loadImage(btn_alipay,
                        R.mipmap.spms_wxz);
                ImageLoderUtil.getIstance().loadImage(btn_weixin,
                        R.mipmap.spms_wxz);
            }
        });

        pay_alipay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pay_position = 2;
                ImageLoderUtil.getIstance().loadImage(btn_yue,
                        R.mipmap.spms_wxz);
                ImageLoderUtil.getIstance().loadImage(btn_alipay,
                        R.mipmap.spms_yxz);
                ImageLoderUtil.getIstance().loadImage(btn_weixin,
                        R.mipmap.spms_wxz);
            }
        });

        pay_wxpay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pay_position = 3;
                ImageLoderUtil.getIstance().loadImage(btn_yue,
                        R.mipmap.spms_wxz);
                ImageLoderUtil.getIstance().loadImage(btn_alipay,
                        R.mipmap.spms_wxz);
                ImageLoderUtil.getIstance().loadImage(btn_weixin,
                        R.mipmap.spms_yxz);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection is passed as both state and code with null data, e.g.
                // tapping the pay_alipay row and then confirming gives onClicked(2, 2, null,
                // false).
                dialog.dismiss();
                if (liseter != null) {
                    liseter.onClicked(pay_position, pay_position, null, false);
                }
            }
        });
        dialog.show();
    }

    protected void doBuy(final OrderBean purchase, OnClickLisetener<OrderBean> liseter) {
        // Starts no payment: it clears the selection, closes an open dialog and shows the
        // pay_error_param message.
        pay_position = 0;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastTool.toastMessage(getContext(), R.string.pay_error_param);
    }

    /**
     * Only case 2 builds a request: WxPay gets the order id, URL, price and the fixed app name
     * "cs", and init() is called on it. Positions 1 and 3 return without any call.
     */
    final void pay(int position, String aurl, String order_id, double price, OnClickLisetener<OrderBean> liseter) {
        String app_name = "cs";
        switch (position){
            case 1:
                break;
            case 2:
                // The WxPay callback ignores the state it receives and always reports onClicked(1,
                // 1, null, true) to the caller's listener.
                new WxPay(getContext(), new OnClickLisetener<BaseBean>() {
                    @Override
                    public void onClicked(int state, int code, BaseBean data, boolean isShow) {
                        if (liseter != null) {
                            liseter.onClicked(1, 1, null, true);
                        }
                    }
                }, order_id, aurl ,price, app_name).init();
                break;
            case 3:
                break;
        }
    }

    /**
     * These static listeners hold an explicit activity reference and write its pay_position
     * directly. Those that dismiss read activity.dialog, so a dialog must already exist when they
     * are clicked.
     */
    static class BalanceClickListener implements View.OnClickListener {
        final BaseActivity activity;

        BalanceClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.pay_position = 1;
        }
    }

    static class AlipayClickListener implements View.OnClickListener {
        final BaseActivity activity;
        final OnClickLisetener listener;

        AlipayClickListener(BaseActivity activity, OnClickLisetener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            activity.pay_position = 2;
            String aurl = "https://pay.example/api/order/alipay_restaurant_shop";
            // The request goes through pay with an empty order id and a price of 0.00.
            activity.pay(activity.pay_position, aurl, "", 0.00, listener);
            activity.dialog.dismiss();
        }
    }

    static class WxPayClickListener implements View.OnClickListener {
        final BaseActivity activity;
        final OnClickLisetener listener;

        WxPayClickListener(BaseActivity activity, OnClickLisetener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            activity.pay_position = 3;
            String aurl = "https://pay.example/api/order/wxpay_restaurant_shopping";
            activity.pay(activity.pay_position, aurl, "", 0.00, listener);
            activity.dialog.dismiss();
        }
    }

    /**
     * Closes the dialog, clears the selection and reports onClicked(0, 0, null, false) when a
     * listener is given.
     */
    static class CancelPayClickListener implements View.OnClickListener {
        final BaseActivity activity;
        final OnClickLisetener listener;

        CancelPayClickListener(BaseActivity activity, OnClickLisetener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            activity.dialog.dismiss();
            activity.pay_position = 0;
            if (listener != null) {
                listener.onClicked(0, 0, null, false);
            }
        }
    }
}
