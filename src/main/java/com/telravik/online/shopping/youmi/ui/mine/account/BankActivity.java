/*
 * Collects a bank name, a branch address, an account number and a certificate code, and posts them
 * to add a bank card or edit an existing one. A Bank entry passed in the intent prefills the
 * fields and switches the request to /person/editBank with that entry's id. Without one, the
 * request goes to /person/addBank. The reply's msg is toasted, and code 1 closes the screen with
 * RESULT_OK.
 */
package com.telravik.online.shopping.youmi.ui.mine.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.AccountBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BankActivity extends BaseActivity {

    @BindView(R.id.action_back)
    ImageButton actionBack;
    @BindView(R.id.action_title)
    TextView actionTitle;
    @BindView(R.id.action_share)
    ImageButton actionShare;
    @BindView(R.id.action_fav)
    ImageButton actionFav;
    @BindView(R.id.action_right)
    TextView actionRight;
    @BindView(R.id.layout_action)
    RelativeLayout layoutAction;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_bank_adress)
    EditText etBankAdress;
    @BindView(R.id.et_bank_code)
    EditText etBankCode;
    @BindView(R.id.et_card_number)
    EditText etCardNumber;
    @BindView(R.id.bt_submit_account)
    Button btSubmitAccount;
    private UserBean userBean;
    /**
     * 1 means add and 2 means edit; it becomes 2 only when initData receives a Bank.
     */
    private int mBankType=1;
    /**
     * Holds the received entry. Its id is read only on edit, where mBankType 2 guarantees it is
     * non-null.
     */
    private AccountBean.Bank mBank;

    public static void startActivity(Context context, AccountBean.Bank bank) {
        // bank may be null; the Serializable extra is read back under the key "bank" in initData.
        context.startActivity(new Intent(context, BankActivity.class).putExtra("bank", bank));
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_bank;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.mine_account);
    }

    @Override
    public void initData(Context mContext) {
        userBean = UserBean.getUser(mApplication);
        mBank = (AccountBean.Bank) getIntent().getSerializableExtra("bank");
        if (mBank != null) {
            mBankType=2;
            etBankAdress.setText(mBank.bankaddress);
            // Each field of the entry must be non-null, because its length is used to put the
            // cursor at the end of its text.
            etBankAdress.setSelection(mBank.bankaddress.length());
            etCardNumber.setText(mBank.certcode);
            etCardNumber.setSelection(mBank.certcode.length());
            etBankCode.setText(mBank.bankno);
            etBankCode.setSelection(mBank.bankno.length());
            etBankName.setText(mBank.bankname);
            etBankName.setSelection(mBank.bankname.length());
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

    @OnClick(R.id.bt_submit_account)
    public void onViewClicked() {
        // etBankCode holds the account number (bankno) and etCardNumber holds the certificate
        // code, matching how initData fills them.
        String bankNumber = etBankCode.getText().toString();
        String bankName = etBankName.getText().toString();
        String cardNumber = etCardNumber.getText().toString();
        String bankAdress = etBankAdress.getText().toString();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", userBean.getToken());
        hashMap.put("bankno", bankNumber);
        hashMap.put("bankname", bankName);
        hashMap.put("certcode", cardNumber);
        hashMap.put("bankaddress", bankAdress);

        String url;
        // Example: when AccountActivity passes its first bank entry, mBankType is 2 and the body
        // gains that entry's id for /person/editBank. When no entry is passed, mBankType is 1 and
        // /person/addBank receives no id.
        if(mBankType==1){
            url="/person/addBank";
        }else{
            hashMap.put("id",mBank.id);
            url="/person/editBank";
        }
        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api",url, hashMap, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                Log.i(TAG, "onHttpSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // msg is toasted whatever the code. A reply that is not JSON or has no msg is
                    // only printed by the catch.
                    ToastTool.toastMessage(getContext(), jsonObject.getString("msg"));
                    if (code == 1) {
                        PageAnimationUtil.right_left(getContext());
                        // RESULT_OK is set before finish so that it goes back with the closing
                        // activity.
                        setResult(Activity.RESULT_OK);
                        AppManager.getAppManager().finishActivity();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
