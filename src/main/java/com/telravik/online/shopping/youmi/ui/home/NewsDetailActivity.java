/*
 * Shows one article fetched by the id passed as the "FLAG" extra, lets the user like or unlike it,
 * and runs a timed progress bar that requests a coin reward when it fills. initData either opens
 * the login screen or stores the token and calls requestData, whose response fills listBean.
 * updateUI draws listBean and, when ratCount is not 1, starts a ProgressThread. The thread counts
 * on a background thread and posts each step to mMainHandler, which calls updatePercent to widen
 * the cover bar. At 100 it calls getShubi, and on success showDialogs opens the reward dialog and
 * marks the bar full; a like request reloads the detail when it succeeds.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.model.NewsListBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.mine.ShubiDialogActivity;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.RoundCornerImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Implements OnClickListener itself, so initListener registers this activity for both the like row
 * and the edit button, and onClick branches on the view id.
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_title;
    private TextView txt_time;
    private TextView txt_seenumber;
    private TextView txt_zan;
    private LinearLayout ll_zan;
    private ImageView img_back;
    private TextView txt_content;
    private TextView txt_edit;

    private ImageView img_zan;

    /**
     * Stays null when the "FLAG" extra is absent; it is sent as "id" to the detail and praise
     * requests, as "source_id" to the reward request, and forwarded to ZhaoshangDialogActivity.
     */
    private String id;
    private NewsListBean listBean;
    /**
     * Set only on the logged-in path of initData; every request here sends it as "token".
     */
    private String mToken;
    private String name;
    private FrameLayout progress_layout;

    @Override
    public int bindLayout() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        if (getIntent() != null && getIntent().getStringExtra("FLAG") != null) {
            id = getIntent().getStringExtra("FLAG");
        }
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_seenumber = (TextView) findViewById(R.id.txt_seenumber);
        img_back = (ImageView) findViewById(R.id.img_back);
        txt_content = (TextView) findViewById(R.id.txt_content);
        txt_edit = (TextView) findViewById(R.id.txt_edit);

        progress_layout = (FrameLayout) view.findViewById(R.id.progress_layout);
        txt_percent = (TextView) view.findViewById(R.id.txt_percent);
        mProgressIv = (RoundCornerImageView) view.findViewById(R.id.p_cover_iv);
        mBotIv = (ImageView) view.findViewById(R.id.p_bot_iv);

        img_zan = (ImageView) view.findViewById(R.id.img_zan);
        txt_zan = (TextView) view.findViewById(R.id.txt_zan);
        ll_zan = (LinearLayout) view.findViewById(R.id.ll_zan);

        // Sizes the back image to the screen width minus 20dp and keeps a 345:145 ratio; for
        // example a 1080px screen at density 3 gives a width of 1020 and a height of 1020 / 345 *
        // 145 ≈ 428.7, truncated to 428.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        img_back.getLayoutParams().width = width - dp2px(this, 20F);
        img_back.getLayoutParams().height = (int) ((width - dp2px(this, 20F)) / 345F * 145F);

        // Resets the label to "收益中" and the bar to zero width; before layout mBotIv.getWidth() is
        // 0, so the computed width is 0 at any percent.
        updatePercent(0);
    }

    /**
     * Converts dp to pixels with the display metrics, truncating the fraction toward zero.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public void initData(Context mContext) {
        // Without a login no request is sent, so the views keep their layout defaults.
        if (!UserBean.isLogin(mApplication)) {
            LoginActivity.startActivity(getContext());
        } else {
            UserBean userBean = UserBean.getUser(mApplication);
            mToken = userBean.getToken();
            requestData();
        }
    }

    private void requestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", mToken);
        map.put("id", id);
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/article/detail", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // A callback code of 1 is needed first, and then the parsed body must also carry a
                // positive code and non-null data before listBean is replaced.
                if (code == 1) {
                    Log.i(TAG, " onHttpSuccess:result" + result);
                    ModelResponse<NewsListBean> response = new Gson().fromJson(result, new TypeToken<ModelResponse<NewsListBean>>() {
                    }.getType());
                    if (response != null && response.getCode() > 0 && response.getData() != null) {
                        listBean = response.getData();
                        if (listBean != null) {
                            updateUI();
                        }
                        // A status of 1 shows the edit button, which opens ZhaoshangDialogActivity
                        // for this article.
                        if (listBean.getStatus() == 1) {
                            txt_edit.setVisibility(View.VISIBLE);
                        } else {
                            txt_edit.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void updateUI() {
        txt_title.setText(listBean.getTitle());
        txt_time.setText(listBean.getCreate_time());
        txt_seenumber.setText(listBean.getLockratnum());
        txt_content.setText(listBean.getContent());
        txt_zan.setText(listBean.getPraise());

        // A userPraise of 1 marks the icon as selected; zanRequest reads that selected state to
        // decide whether to like or unlike.
        if (listBean.getUserPraise() == 1) {
            img_zan.setBackground(getResources().getDrawable(R.mipmap.img_haszan));
            img_zan.setSelected(true);
            txt_zan.setTextColor(Color.parseColor("#FF4E10"));
        } else {
            img_zan.setBackground(getResources().getDrawable(R.mipmap.img_nozan));
            img_zan.setSelected(false);
            txt_zan.setTextColor(Color.parseColor("#212121"));
        }

        if (TextUtils.isEmpty(listBean.getImage())) {
            img_back.setVisibility(View.GONE);
        } else {
            ImageLoderUtil.getIstance().load(img_back, "https://shop.example" + listBean.getImage(), R.color.full_transparent);
        }

        // Any ratCount other than 1 starts a fresh countdown, and a ratCount of exactly 1 shows
        // the bar full with "已获得" at once; because requestData runs again after each like, this
        // branch also runs again.
        if (listBean.getRatCount() != 1) {
            progress_layout.setVisibility(View.VISIBLE);
            popRoundProgressDialog();
        } else {
            updatePercent(100);
        }
    }

    @Override
    public void initListener() {
        txt_edit.setOnClickListener(this);
        ll_zan.setOnClickListener(this);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_zan:
                zanRequest();
                break;
            case R.id.txt_edit:
                Intent intent = new Intent(this, ZhaoshangDialogActivity.class);
                intent.putExtra("FLAG", id);
                startActivity(intent);
                break;
        }

    }

    private void zanRequest() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", mToken);
        map.put("id", id);
        // Sends status 2 while the icon is selected (already liked) and 1 otherwise.
        map.put("status", (img_zan.isSelected() ? 2 : 1));

        OkHttpGetMethod.getInstance(getContext()).getDataPost(getContext(), "https://shop.example/api", "/article/praise", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                if (code == 1) {
                    Log.i(TAG, " onHttpSuccess:result" + result);
                    // Reloads the detail so the count and icon reflect the server after a
                    // successful like or unlike.
                    requestData();
                } else {
                    Toast.makeText(NewsDetailActivity.this, "点赞失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    private ImageView mBotIv;

    private RoundCornerImageView mProgressIv;
    private TextView txt_percent;

    private ProgressThread mProgressThread;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds per step: 100 steps take about 30 seconds to fill the bar, and this is also the
     * join timeout in popRoundProgressDialog.
     */
    private int percenttime = 300;//每一下的时长

    /**
     * Interrupts any running counter and waits up to percenttime ms for it to end before starting
     * a new one from 0, so an old thread doesn't keep posting percents.
     */
    private void popRoundProgressDialog() {
        updatePercent(0);
        if (mProgressThread != null) {
            mProgressThread.interrupt();
            try {
                mProgressThread.join(percenttime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mProgressThread = null;
        }
        mProgressThread = new ProgressThread();
        mProgressThread.start();
    }

    /**
     * 领取鼠币
     */
    private void getShubi() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", mToken);
        // Sends type "2" with the article id as source_id.
        map.put("type", "2");
        map.put("source_id", id);
        OkHttpGetMethod.getInstance(getContext()).getDataPost(getContext(), "https://shop.example/api", "/rat/getRatCoins", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                Log.i(TAG, " onHttpSuccess:result" + result);
                // A code other than 1 parses the body only to read its msg for the toast, and
                // falls back to a fixed text when msg is missing.
                if (code == 1) {
                    showDialogs();
                } else {
                    ModelResponse<UserBean> response = new Gson().fromJson(result,
                            new TypeToken<ModelResponse<UserBean>>() {
                            }.getType());
                    if (response != null && response.getMsg() != null) {
                        ToastTool.toastMessage(getContext(), response.getMsg());
                    } else {
                        ToastTool.toastMessage(getContext(), "鼠币获取失败");
                    }
                }
            }
        });
    }


    /**
     * 鼠币已获得提示
     */
    private void showDialogs() {
        ShubiDialogActivity.startActivity(getContext());
        updatePercent(100);
    }

    /**
     * Width is ivWidth minus (1 - percent/100) * ivWidth; for example, ivWidth 500 at 37 gives a
     * marginEnd of 315 and a bar of 185. Only 100 shows "已获得". It changes views, so the thread
     * reaches it through mMainHandler.
     */
    public void updatePercent(int percent) {
        if (percent == 100) {
            txt_percent.setText("已获得");
        } else {
            txt_percent.setText("收益中");
        }
        float percentFloat = (float) percent / 100F;
        int ivWidth = mBotIv.getWidth();
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mProgressIv
                .getLayoutParams();
        int marginEnd = (int) ((1f - percentFloat) * ivWidth);
        lp.width = ivWidth - marginEnd;
        mProgressIv.setLayoutParams(lp);
        mProgressIv.postInvalidate();
    }

    private class ProgressThread extends Thread {
        private int progress;

        public ProgressThread() {
            progress = 0;
        }

        @Override
        public void run() {
            super.run();
            // Each pass increments and then sleeps, so the first posted percent is 1 after 300 ms;
            // at 100 the loop calls getShubi from this background thread and exits without posting
            // 100.
            while (!isInterrupted()) {
                progress++;
                try {
                    Thread.sleep(percenttime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                if (progress >= 100) {
                    interrupt();
                    progress = 0;
                    getShubi();
                    break;
                }
                // Copies progress into a final local so the posted Runnable gets this step's
                // value, not a later one.
                final int p = progress;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePercent(p);
                    }
                });
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the counter when the screen is destroyed, so it stops posting percents and
        // requesting the reward.
        if (mProgressThread != null) {
            mProgressThread.interrupt();
            mProgressThread = null;
        }
    }

}
