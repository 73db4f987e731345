/*
 * Completes a WeChat-account login. The WeChat profile (nickname, avatar url, openid, sex) arrives
 * as intent extras; the screen shows the avatar and nickname and asks for a phone number, a
 * verification code and an optional recommend code. The code button and agreement dialog work as
 * on the phone login screen and share one countdown timer. submit validates the inputs, then login
 * posts them with the profile to the login endpoint and parses the JSON reply with Gson. For a
 * valid user it caches the user, closes the screen and stores the token.
 */
package com.telravik.online.shopping.youmi.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.HttpUtil;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.BaseBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.dialog.DescriptionDialog;
import com.telravik.online.shopping.youmi.util.CountDownUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class LoginByWxActivity extends BaseActivity {
    @BindView(R.id.longin_close)
    ImageView longinClose;
    @BindView(R.id.close_img)
    ImageView close_img;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.login_img)
    ImageView loginImg;
    @BindView(R.id.login_code)
    TextView loginCode;

    @BindView(R.id.telephone_num)
    EditText telephoneNum;
    @BindView(R.id.phone_rl)
    RelativeLayout phoneRl;
    @BindView(R.id.line_one)
    View lineOne;
    @BindView(R.id.code_num_input)
    EditText codeNumInput;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.code_rl)
    RelativeLayout codeRl;
    @BindView(R.id.line_tow)
    View lineTow;
    @BindView(R.id.share_num_input)
    EditText shareNumInput;
    @BindView(R.id.line_three)
    View lineThree;
    @BindView(R.id.login_subit)
    TextView loginSubit;
    @BindView(R.id.yonghu_xieyi)
    TextView yonghuXieyi;

    /**
     * Profile values read from the intent in initData and sent with the login request.
     */
    private String nickname;
    private String headimgurl;
    private String openid;
    private int sex;

    private CountDownTimer mCountDownTimer;
    /**
     * Countdown of 60 * 1000 = 60000 ms, run with a 1000 ms step.
     */
    private long Timer = 60 * 1000;

    public DescriptionDialog mDescriptionDialog;
    private LinearLayout loading;

    @Override
    public int bindLayout() {
        return R.layout.activity_login_wx;
    }

    @Override
    public void initView(View view) {
        mDescriptionDialog = new DescriptionDialog(this);
        mDescriptionDialog.setNoOnclickListener(null, new DescriptionDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mDescriptionDialog.dismiss();
            }
        });

        // Reused for every code request: onProcess shows the remaining seconds on the code button,
        // and onFinish re-enables the button and restores its label.
        mCountDownTimer = CountDownUtil.getTimer(Timer, 1000, new CountDownUtil.OnCountDownCallBack() {
            @Override
            public void onProcess(int day, int hour, int minute, int second) {
                code.setText(second + "s");
            }

            @Override
            public void onFinish() {
                code.setEnabled(true);
                code.setText("获取验证码");
            }
        });
    }

    @Override
    public void initData(Context mContext) {
        // Missing string extras come back null, and sex defaults to 0 when absent. Glide loads the
        // avatar url into ivHead.
        nickname = getIntent().getStringExtra("nickname");
        headimgurl = getIntent().getStringExtra("headimgurl");
        openid = getIntent().getStringExtra("openid");
        sex = getIntent().getIntExtra("sex", 0);
        Glide.with(getContext()).load(headimgurl).into(ivHead);
        tvNick.setText(nickname);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void resume() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding creates the ButterKnife view binding, which fills the @BindView fields and
        // routes clicks on the listed ids to onViewClicked.
        ButterKnife.bind(LoginByWxActivity.this);
    }

    @OnClick({R.id.close_img, R.id.login_subit, R.id.code, R.id.layout_xieyi,R.id.longin_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_img:
                finish();
                break;
            //发送验证码
            case R.id.code: //点击获取验证码
                // Disabled first to block repeated requests; it is re-enabled right away for an
                // invalid number or later by the timer's onFinish.
                code.setEnabled(false);
                String phone = telephoneNum.getText().toString();
                // Accepted only if StringUtil.isVale passes and the entry has exactly 11
                // characters.
                if (StringUtil.isVale(phone) && phone.length() == 11) {
                    HttpUtil.getCode(getContext(), phone, new OnClickLisetener<BaseBean>() {
                        @Override
                        public void onClicked(int state, int codes, BaseBean bean, boolean isSuccess) {
                            // The countdown restarts whatever isSuccess reports; cancelling first
                            // resets a timer left running by an earlier request.
                            if (mCountDownTimer != null) {
                                mCountDownTimer.cancel();
                                mCountDownTimer.start();
                            }
                            code.setText("获取验证码");
                        }
                    });
                } else {
                    code.setEnabled(true);
                    ToastTool.toastMessage(getContext(), R.string.phone_warming);
                }
                break;
            //协议说明
            case R.id.layout_xieyi:
                mDescriptionDialog.show();
                break;
            //登陆
            case R.id.login_subit:
                // Validation happens in submit and the request in login.
                submit();
                break;
            case R.id.longin_close:
                finish();
                break;
        }
    }

    /**
     * Builds the request body. verifyCode, mobile, nickName, openid, gender and avatar are always
     * put, even when an extra was missing. recommendCode is added only when it passes
     * StringUtil.isVale, so an empty field sends no such key.
     */
    private void login(String phoneNumber, String code, String recommendCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("verifyCode", code);
        map.put("mobile", phoneNumber);
        map.put("nickName", nickname);
        map.put("openid", openid);
        map.put("gender", sex);
        map.put("avatar", headimgurl);
        if (StringUtil.isVale(recommendCode)){
            map.put("recommendCode", recommendCode);
        }
        // Posts through the OkHttpPostMethod singleton to the "/login/login" path under the base
        // url; only onHttpSuccess is overridden.
        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api", "/login/login", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // A reply is parsed only when the callback's code is 1 and the body passes
                // StringUtil.isVale. The TypeToken keeps the UserBean type argument, so Gson
                // builds a ModelResponse<UserBean>.
                if (code == 1 && StringUtil.isVale(result)) {
                    ModelResponse<UserBean> response = new Gson().fromJson(result, new TypeToken<ModelResponse<UserBean>>() {
                    }.getType());
                    if (response != null) {
                        // Any server message is toasted first. A positive response code counts as
                        // success, but the user is accepted only with a positive id; for example,
                        // response code 1 with id 0 toasts the message and leaves the screen open.
                        if (response.getMsg() != null) {
                            ToastTool.toastMessage(getContext(), response.getMsg());
                        }
                        if (response.getCode() > 0) {
                            UserBean userBean = response.getData();
                            if (userBean != null && userBean.getId() > 0) {
                                // Caches the user under "user_cache", finishes the top activity
                                // through AppManager, runs the exit animation and stores the token
                                // under the key "token".
                                mApplication.saveObject(userBean, "user_cache");
                                AppManager.getAppManager().finishActivity();
                                PageAnimationUtil.downd(getContext());
                                PreferencesTool.putString(getContext(), "token", userBean.getToken());
                            }
                        } else {
                            ToastTool.toastMessage(getContext(), response.getMsg());
                        }
                    }
                }
            }
        });
    }

    private void submit() {
        // The phone number must pass StringUtil.isVale and be 11 characters, then the code must be
        // 6; a 5-character code shows phone_code_warming and sends nothing. The recommend code is
        // passed as typed and filtered in login.
        String phoneNumber = telephoneNum.getText().toString();
        String code = codeNumInput.getText().toString();
        String recommendCode = shareNumInput.getText().toString();
        if (StringUtil.isVale(phoneNumber) && phoneNumber.length() == 11) {
            if (StringUtil.isVale(code) && code.length() == 6) {
                login(phoneNumber, code, recommendCode);
            } else {
                ToastTool.toastMessage(getContext(), R.string.phone_code_warming);
            }
        } else {
            ToastTool.toastMessage(getContext(), R.string.phone_warming);
        }
    }
}
