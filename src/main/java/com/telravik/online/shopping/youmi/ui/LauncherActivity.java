/*
 * Splash screen. BaseActivity inflates activity_launcher and calls initView, which makes the
 * system bars transparent, sets the analytics scenario, sends two HttpUtil requests and starts a
 * fade on the root view. When the fade ends, it opens the tab screen and finishes itself. All key
 * presses are consumed while it is shown.
 */
package com.telravik.online.shopping.youmi.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.http.HttpUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.umeng.analytics.MobclickAgent;

/*
 * 启动页
 */
public class LauncherActivity extends BaseActivity {
    private ImageView logoImageView;
    protected TokenApplication mApplication = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Both requests are sent with a null third argument, so the results are not handled on this
     * screen.
     */
    private void init() {
        mApplication = (TokenApplication) getApplicationContext();
        HttpUtil.getShoperType(LauncherActivity.this, mApplication, null);
        HttpUtil.getProductType(LauncherActivity.this, mApplication, null);
    }

    /**
     * Fades the view from 30% to full opacity over 1500 ms. The listener only acts at the end,
     * when it opens TabFragmentActivity with 0, finishes this activity so back cannot return to
     * it, and applies the right_left animation.
     */
    public void showAnima(View view) {
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(1500L);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TabFragmentActivity.startActivity(LauncherActivity.this, 0);
                LauncherActivity.this.finish();
                PageAnimationUtil.right_left(LauncherActivity.this);
            }
        });
        // setAnimation attaches the fade to the view rather than starting it at once; it runs as
        // the view is drawn.
        view.setAnimation(animation);

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_launcher;
    }

    @Override
    public void initView(View view) {
        // Called from BaseActivity.onCreate after the layout is set, so the views below can be
        // found.
        fullWindow();
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        init();
        showAnima(view);

        // R.mipmap.welcome must decode to a bitmap, because its size is read right away.
        Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.welcome);
        int bwidth=bitmap.getWidth();
        int bHeight=bitmap.getHeight();
        //获取屏幕的高度
        int height=getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        int width=height*bwidth/bHeight;


        ImageView imageView=(ImageView)findViewById(R.id.iv_welcome);
        ViewGroup.LayoutParams params=imageView.getLayoutParams();
        // The welcome image is made as tall as the screen in pixels; its width keeps the value
        // from the layout.
        params.height=height;//这里取屏幕的高度
        imageView.setLayoutParams(params);
    }

    /**
     * Nothing to load here; the startup requests are sent from init() during initView.
     */
    @Override
    public void initData(Context mContext) {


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
}
