/*
 * Lets the user withdraw wallet money through one of three payout channels. The available balance
 * comes from the "yue" intent extra. When that extra is absent, it comes from a profile request
 * that also caches the raw profile JSON in preferences, and isSubmit later reads that cache to
 * decide whether an Alipay or bank account is linked. Tapping confirm runs isSubmit, which also
 * captures the typed amount into money, and only when it passes does submitData post the
 * withdrawal. Binding an account from the prompt comes back through onActivityResult, which
 * reloads the profile and the balance.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.mine.account.AlipayActivity;
import com.telravik.online.shopping.youmi.ui.mine.account.BankActivity;
import com.telravik.online.shopping.youmi.ui.mine.bean.UserInfoBean;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.google.gson.Gson;
import com.hb.dialog.myDialog.MyAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：提现
 */

public class PullCashActivity extends BaseActivity {
    @BindView(R.id.pay_alipay)
    LinearLayout payAlipay;
    @BindView(R.id.pay_bank)
    LinearLayout payBank;
    @BindView(R.id.pay_wxpay)
    LinearLayout payWxpay;
    @BindView(R.id.bt_sure_charge)
    Button btSureCharge;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.action_back)
    ImageButton actionBack;
    @BindView(R.id.action_title)
    TextView actionTitle;
    @BindView(R.id.action_share)
    ImageButton actionShare;
    @BindView(R.id.action_right)
    TextView actionRight;
    @BindView(R.id.layout_action)
    RelativeLayout layoutAction;
    @BindView(R.id.action_fav)
    ImageButton actionFav;
    @BindView(R.id.btn_bank)
    ImageView btnBank;
    @BindView(R.id.btn_alipay)
    ImageView btnAlipay;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;

    private UserBean userBean = null;
    /**
     * Payout channel sent as "type": 0 from the Alipay row, 1 from the bank row, 2 from the WeChat
     * row. It starts at 2, so a user who taps no row withdraws with type 2.
     */
    private int mPayType = 2;
    /**
     * Kept as text and parsed with Float.valueOf in isSubmit; it is replaced by the server's money
     * value whenever getUserInfo succeeds.
     */
    private String yue="";//可提现金额
    /**
     * Trimmed amount text, written only by isSubmit and read by submitData, so submitData relies
     * on isSubmit having run first.
     */
    private String money;

    /**
     * Starts the screen without a "yue" extra, which makes initData fall back to fetching the
     * balance from the server.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PullCashActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_pullcharge;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText("提现");
    }

    @Override
    public void initData(Context mContext) {
        userBean = UserBean.getUser(mApplication);
        yue=getIntent().getStringExtra("yue");
        if (yue == null) { // opened by startActivity, with no amount: the server's, as after linking an account
            yue = "0.00";
            getUserInfo();
        }
        // Written at once with whatever yue holds now; when a fetch was started, its callback
        // later overwrites this text with the server's amount.
        tvMoney.setText("可提现金额："+yue+"元，提现将扣除百分之一手续费");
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Row taps only change mPayType and swap the three icons, giving the chosen row spms_yxz and
     * the other two spms_wxz. The confirm button validates before posting.
     */
    @OnClick({R.id.pay_bank,R.id.pay_alipay, R.id.pay_wxpay,  R.id.bt_sure_charge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_sure_charge:
                if (isSubmit()){
                    submitData();
                }
                break;
            case R.id.pay_alipay:
                mPayType = 0;
                ImageLoderUtil.getIstance().loadImage(btnWeixin, R.mipmap.spms_wxz);
                ImageLoderUtil.getIstance().loadImage(btnAlipay, R.mipmap.spms_yxz);
                ImageLoderUtil.getIstance().loadImage(btnBank, R.mipmap.spms_wxz);
                break;
            case R.id.pay_bank:
                mPayType = 1;
                ImageLoderUtil.getIstance().loadImage(btnWeixin, R.mipmap.spms_wxz);
                ImageLoderUtil.getIstance().loadImage(btnAlipay, R.mipmap.spms_wxz);
                ImageLoderUtil.getIstance().loadImage(btnBank, R.mipmap.spms_yxz);
                break;
            case R.id.pay_wxpay:
                mPayType = 2;
                ImageLoderUtil.getIstance().loadImage(btnWeixin, R.mipmap.spms_yxz);
                ImageLoderUtil.getIstance().loadImage(btnAlipay, R.mipmap.spms_wxz);
                ImageLoderUtil.getIstance().loadImage(btnBank, R.mipmap.spms_wxz);
                break;

        }
    }

    /**
     * Checks run in a fixed order and the first failure wins: no linked Alipay account for type 0,
     * no bank account for type 1, an empty amount, then an amount above yue. Type 2 skips the
     * account check. For example, money "150" against yue "120.50" compares 150.0 > 120.5 and is
     * rejected with the limit shown in the toast, while "120.50" passes because the test is
     * strictly greater.
     */
    public boolean isSubmit() {
        money = etNumber.getText().toString().trim();
        // Reads the profile JSON cached by getUserInfo, so account linkage is judged from this
        // cache and not from a fresh request.
        String result = PreferencesTool.getString(getContext(), "userInfoResult", "");
        UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
        if (mPayType == 0 && !(userInfoBean.getData().getAlipayno() != null)) {
            final MyAlertDialog myAlertDialog=new MyAlertDialog(this).builder()
                    .setTitle("提示")
                    .setMsg("还未绑定支付宝账号，去绑定")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent =new Intent(PullCashActivity.this, AlipayActivity.class);
                            // Request code 1 is the value onActivityResult checks before reloading
                            // the profile after binding.
                            startActivityForResult(intent,1);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            myAlertDialog.show();
            // Returning false keeps submitData from running; the user has to bind and then tap
            // confirm again.
            return false;
        } else if (mPayType == 1 && !(userInfoBean.getData().getBankno() != null)) {
            final MyAlertDialog myAlertDialog=new MyAlertDialog(this).builder()
                    .setTitle("提示")
                    .setMsg("还未绑定银行卡账号，去绑定")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent =new Intent(PullCashActivity.this, BankActivity.class);
                            // Same request code 1 as the Alipay prompt, so either binding screen
                            // triggers the same profile reload.
                            startActivityForResult(intent,1);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            myAlertDialog.show();
            return false;
        } else if (money.equals("")) {
            ToastTool.toastMessage(getContext(), "请输入提现金额");
            return false;
        } else if (Float.valueOf(money) > Float.valueOf(yue)) {
            ToastTool.toastMessage(getContext(), "超出最大可提现额度"+yue);
            return false;
        }

        return true;
    }

    /**
     * Sends the token, the amount captured by isSubmit and the current channel. Only a reply code
     * of 1 shows the success toast and closes the screen; other codes leave the screen open with
     * no message from this method.
     */
    private void submitData() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", PreferencesTool.getString(getContext(), "token"));
        params.put("money", money);
        params.put("type", mPayType);

        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api", "/Wallet/withdraw", params, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                        if (code==1) {
                            ToastTool.toastMessage(getContext(), "提现成功，等待银行人员确认");
                            finish();
                        }
            }

        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from a binding screen reloads the profile, so the cache read by
        // isSubmit then holds the new account number.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getUserInfo();
        }
    }
    /**
     * Fetches the profile, caches the raw reply under "userInfoResult" for isSubmit, and updates
     * the label and yue from its money field. Replies with a code other than 1 change nothing.
     */
    public void getUserInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", PreferencesTool.getString(getContext(), "token"));

        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api", "/Person/getInformation", params, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                if (code == 1) {
                    UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
                    // The cache is written before the data null check, so a code-1 reply without
                    // data still replaces the previously cached profile.
                    PreferencesTool.putString(getContext(), "userInfoResult", result);
                    if (userInfoBean.getData() != null) {
                    tvMoney.setText("可提现金额："+userInfoBean.getData().getMoney()+"元，提现将扣除百分之一手续费");
                    yue=userInfoBean.getData().getMoney();
                    }

                }
            }
        });
    }

}
