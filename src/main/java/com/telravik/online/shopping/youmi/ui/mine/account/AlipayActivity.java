/*
 * Collects an Alipay account number, a holder name and a certificate code, and posts them to
 * /person/addAlipay. When the screen is started with an existing Alipay entry, the fields are
 * prefilled and the request's type becomes 2; otherwise it stays 1. The server's msg is toasted,
 * and only code 1 closes the screen with RESULT_OK.
 */
package com.telravik.online.shopping.youmi.ui.mine.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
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

public class AlipayActivity extends BaseActivity {

    @BindView(R.id.et_alipay_code)
    EditText etAlipayCode;
    @BindView(R.id.et_alipay_name)
    EditText etAlipayName;
    @BindView(R.id.et_alipay_number)
    EditText etAlipayNumber;
    private UserBean userBean;
    /**
     * Sent as the request's type: 1 for a new account, 2 once initData finds an existing entry in
     * the intent.
     */
    private int mAlipaytype=1;

    public static void startActivity(Context context, AccountBean.Alipay alipay) {
        // The entry travels as a Serializable extra under the key "Alipay", which initData reads
        // back; null is allowed.
        context.startActivity(new Intent(context, AlipayActivity.class).putExtra("Alipay", alipay));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_alipay;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.mine_account);
    }

    @Override
    public void initData(Context mContext) {
        userBean = UserBean.getUser(mApplication);
        AccountBean.Alipay alipay = (AccountBean.Alipay) getIntent().getSerializableExtra("Alipay");
        if (alipay != null) {
            mAlipaytype=2;
            etAlipayCode.setText(alipay.alipayno);
            etAlipayName.setText(alipay.alipayname);
            etAlipayNumber.setText(alipay.certcode);
            // The entry's three fields must be non-null, because their lengths are used to put
            // each cursor at the end of its text.
            etAlipayCode.setSelection(alipay.alipayno.length());
            etAlipayName.setSelection(alipay.alipayname.length());
            etAlipayNumber.setSelection(alipay.certcode.length());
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the three EditTexts and the submit click handler.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.bt_submit_account)
    public void onViewClicked() {
        // The inputs are sent as typed, with no trimming and no check for empty text.
        String alipayNumber = etAlipayCode.getText().toString();
        String alipayName = etAlipayName.getText().toString();
        String cardNumber = etAlipayNumber.getText().toString();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", userBean.getToken());
        hashMap.put("alipayno", alipayNumber);
        hashMap.put("alipayname", alipayName);
        hashMap.put("certcode", cardNumber);
        hashMap.put("type", mAlipaytype);

        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api", "/person/addAlipay", hashMap, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // msg is shown for every code. A reply that is not JSON or has no msg goes to
                    // the catch, and no toast appears.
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
