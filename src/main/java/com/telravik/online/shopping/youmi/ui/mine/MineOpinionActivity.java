/*
 * Collects feedback text from a signed-in user and posts it to the opinion endpoint, closing the
 * screen when the server accepts it. A counter under the text box shows how many of 300 characters
 * are left. Submitting checks login, a positive user id and a trimmed length above 10. It then
 * shows the loading view, sends the request and briefly disables the right title button.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.BaseResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 意见反馈
 */
public class MineOpinionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the trimmed text of the last submit attempt; it is set just before validation in
     * onClick.
     */
    private String mContent;
    private EditText mContentEdt;
    private TextView mContentSize;
    private LinearLayout loding;
    private Handler handler = null;
    /**
     * Starts the activity from any Context, such as the profile fragment that opens it.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MineOpinionActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.mine_opinion;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        handler = new Handler();
        action_fav.setVisibility(View.GONE);
        action_share.setVisibility(View.GONE);
        // The loading overlay stays hidden until a submit passes validation, and submitMemo's
        // callback hides it again.
        loding = (LinearLayout) findViewById(R.id.loading);
        loding.setVisibility(View.GONE);
        mContentEdt = (EditText) $(R.id.memo);
        mContentSize = (TextView) $(R.id.order_num_text);
    }

    @Override
    public void initData(Context mContext) {
        action_title.setText(R.string.opinion);
        action_right.setText(R.string.submit);
    }

    @Override
    public void initListener() {
        findViewById(R.id.submit_opinion).setOnClickListener(this);
        // The right button is labelled submit in initData but hidden here. The visible submit
        // button is the one with id submit_opinion.
        action_right.setVisibility(View.INVISIBLE);
        action_right.setOnClickListener(this);
        action_back.setOnClickListener(this);
        mContentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count is 300 minus the current length. For example, 12 characters show
                // 288; nothing here caps the input, so 305 characters would show -5.
                mContentSize.setText((300 - s.length()) + "字");
            }
        });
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
            case R.id.action_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.submit_opinion:
                if (!UserBean.isLogin(mApplication)) {
                    ToastTool.toastMessage(getContext(), R.string.login_please);
                } else {
                    UserBean userBean = UserBean.getUser(mApplication);
                    // A missing user or a non-positive id ends the click silently, with no
                    // message.
                    if (userBean == null || userBean.getId() <= 0) {
                        return;
                    }
                    mContent = mContentEdt.getText().toString().trim();
                    // The trimmed text must be longer than 10 characters: 10 is rejected and 11 is
                    // accepted. Leading and trailing spaces do not count toward the length.
                    if (StringUtil.isVale(mContent) && mContent.length() > 10) {
                        loding.setVisibility(View.VISIBLE);
                        submitMemo(userBean.getId(), mContent, 1);
                    } else {
                        ToastTool.toastMessage(getContext(),"请输入反馈信息,且长度大于10！");
                    }
                }
                break;
        }
    }

    /**
     * The right button stays unclickable for 3000 ms through handler, whatever the request's
     * outcome.
     */
    private void submitMemo(long uid, String memo ,int type) {
        action_right.setClickable(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                action_right.setClickable(true);
            }
        }, 3000);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", uid);
        map.put("memo", memo);
        map.put("type", type);
        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://shop-api.example/api", "/opinion/submit", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // The loading view is hidden for any reply before its content is checked, so the
                // form can be used again after a failed submit.
                loding.setVisibility(View.GONE);
                if (code > 0) {
                    if (StringUtil.isVale(result)) {
                        Gson gson=new Gson();
                        BaseResponse response = gson.fromJson(result, new TypeToken<BaseResponse>() {}.getType());
                        // The success toast and closing the screen need both a positive transport
                        // code and a positive code in the parsed reply; any other outcome stays on
                        // the form without a message.
                        if (response.getCode() > 0) {
                            ToastTool.toastMessage(getContext(), R.string.submit_success);
                            AppManager.getAppManager().finishActivity();
                        }
                    }
                }
            }
        });
    }
}
