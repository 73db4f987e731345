/*
 * Shows the user's saved Alipay and bank account numbers and opens a screen to edit either one.
 * initData fetches the account list with the user's token and fills the two labels when the
 * response code is 1. resume repeats that fetch, so the labels can refresh after an edit screen
 * closes. Clicks read mAccountBean, which stays null until a fetch succeeds, and pass on its
 * Alipay entry or its first bank entry.
 */
package com.telravik.online.shopping.youmi.ui.mine.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.model.AccountBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class AccountActivity extends BaseActivity {

    @BindView(R.id.tv_alipay_name)
    TextView tvAlipayName;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    /**
     * Holds the last successfully parsed account data; it stays null until a fetch returns code 1.
     */
    private AccountBean mAccountBean;
    private UserBean userBean;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AccountActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_account;
    }

    @Override
    public void initView(View view) {
        action_title.setText(R.string.mine_account);
        fullWindow();
    }

    @Override
    public void initData(Context mContext) {
        // The stored user's token authorises the account list request.
        userBean = UserBean.getUser(mApplication);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", userBean.getToken());
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api", "/person/accountList", hashMap, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                Log.i(TAG, "onHttpSuccessonHttpSuccess: "+result);
                // Only code 1 is parsed; any other code leaves mAccountBean and both labels as
                // they were.
                if (code == 1) {
                    ModelResponse<AccountBean> mData = new Gson().fromJson(result, new TypeToken<ModelResponse<AccountBean>>() {
                    }.getType());
                    mAccountBean = mData.getData();
                    // An empty number keeps the label's current text instead of blanking it.
                    if(!TextUtils.isEmpty(mAccountBean.alipayno)){
                        tvAlipayName.setText(mAccountBean.alipayno);
                    }
                    if(!TextUtils.isEmpty(mAccountBean.bankno)){
                        tvBankName.setText(mAccountBean.bankno);
                    }
                }
            }
        });


    }

    @Override
    public void initListener() {

    }

    @Override
    public void resume() {
        // Fetches again on each resume, so data saved on the Alipay or bank screen can show when
        // this screen returns.
        initData(getContext());
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler; tvAlipayName and tvBankName are
        // null before this line.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.layout_alipay, R.id.layout_bank})
    public void onViewClicked(View view) {
        if (mAccountBean == null) {
            return; // the accounts have not come (their request is out or failed): resume asks again
        }
        switch (view.getId()) {
            case R.id.layout_alipay:
                // alipay may be null, in which case AlipayActivity sends type 1 (add) instead of
                // 2.
                AlipayActivity.startActivity(this,mAccountBean.alipay);
                break;
            case R.id.layout_bank:
                // Only the first bank entry is edited. With a null or empty list, null is passed,
                // which makes BankActivity add a new card rather than edit one.
                AccountBean.Bank bank=null;
                if(mAccountBean.bank!=null && mAccountBean.bank.size()>0){
                 bank= mAccountBean.bank.get(0);
                }

                BankActivity.startActivity(this,bank);
                break;
        }
    }
}
