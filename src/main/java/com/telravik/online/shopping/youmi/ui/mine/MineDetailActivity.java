/*
 * Edits the cached user's profile. initData reads the cached UserBean and asks AppManager to
 * finish when there is none or its id is 0. Tapping the address text or row opens CityActivity,
 * which stores its picks in preferences under "sheng", "shi" and "qu", and resume copies those
 * keys into the address text. The save button collects the phone, name and detail text plus the
 * same three keys and requires phone and name. update then posts everything to /user/updateUser,
 * caching the returned user and finishing on success.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class MineDetailActivity extends BaseActivity implements View.OnClickListener {
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, MineDetailActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.mine_detail;
    }

    @Override
    public void initView(View view) {
        loding = (LinearLayout) findViewById(R.id.loading);
        roundImage = (RoundImageView) findViewById(R.id.roundImage);
        nameTextView = (TextView) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        nameEditText = (EditText) findViewById(R.id.username);
        addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
        addressTextView = (TextView) findViewById(R.id.address);
        detailEditText = (EditText) findViewById(R.id.detail);
        // The loading overlay starts hidden and is shown only while update waits for the server.
        loding.setVisibility(View.GONE);
        action_fav.setVisibility(View.GONE);
        action_share.setVisibility(View.GONE);
        action_right.setText(R.string.save);
        action_title.setText(R.string.user_info);
    }

    @Override
    public void initData(Context mContext) {
        userBean = UserBean.getUser(mApplication);
        // An id of 0 is treated the same as having no cached user.
        if (userBean == null || userBean.getId() == 0) {
            AppManager.getAppManager().finishActivity();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_right:
                String mobile = phone.getText().toString().trim();
                String name = nameEditText.getText().toString().trim();
                String addresss = detailEditText.getText().toString().trim();
                // The address parts are read from preferences, not from addressTextView. Whatever
                // CityActivity last stored is sent even if no address was picked on this screen,
                // and a missing key gives an empty string.
                String sheng = PreferencesTool.getString(getContext(), "sheng", "");
                String shi = PreferencesTool.getString(getContext(), "shi", "");
                String qu = PreferencesTool.getString(getContext(), "qu", "");

                // Only phone and name are checked here; the detail address and the three parts are
                // sent even when blank. Text is trimmed first, so a field holding only spaces
                // reaches the check as an empty string.
                if (!StringUtil.isVale(mobile) || !StringUtil.isVale(name)) {
                    ToastTool.toastMessage(getContext(), "请补充完整个人信息！");
                } else {
                    update(this, userBean.getId(), mobile, addresss, name, sheng, shi, qu);
                }
                break;
            // The address text and its surrounding row both open the picker.
            case R.id.address:
            case R.id.addressLayout:
                CityActivity.startActivity(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {
        action_right.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    /**
     * The map keys are the request parameter names. The qu value goes out under the name "quxian".
     */
    private void update(Context mContext, long id, String mobile, String address, String username, String sheng, String shi, String quxian) {
        loding.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", id);
        map.put("mobile", mobile);
        map.put("address", address);
        map.put("username", username);
        map.put("sheng", sheng);
        map.put("shi", shi);
        map.put("quxian", quxian);
        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api", "/user/updateUser", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String data, int code) {
                loding.setVisibility(View.GONE);
                // A user is cached and the screen closed only when the HTTP code is positive, the
                // body passes StringUtil.isVale, the parsed code is positive and the returned user
                // has a positive id. A non-positive parsed code shows the server's message if it
                // has one. For example, code 1 with null data just hides the overlay and keeps the
                // screen open.
                if (code > 0 && StringUtil.isVale(data)) {
                    ModelResponse<UserBean> response = new Gson().fromJson(data, new TypeToken<ModelResponse<UserBean>>() {
                    }.getType());
                    if (response.getCode() > 0) {
                        // This local shadows the userBean field, which keeps the values loaded in
                        // initData.
                        UserBean userBean = response.getData();
                        if (userBean != null && userBean.getId() > 0) {
                            mApplication.saveObject(userBean, "user_cache");
                            AppManager.getAppManager().finishActivity();
                        }
                    } else {
                        if (StringUtil.isVale(response.getMsg())) {
                            ToastTool.toastMessage(MineDetailActivity.this, "" + response.getMsg());
                        }
                    }
                }
            }
        });
    }


    @Override
    public void resume() {
        // Rebuilds the address text from the three keys each time this hook runs, which picks up
        // the choice made in CityActivity. With all three keys unset, the text is two spaces.
        String sheng = PreferencesTool.getString(getContext(), "sheng", "");
        String shi = PreferencesTool.getString(getContext(), "shi", "");
        String qu = PreferencesTool.getString(getContext(), "qu", "");
        addressTextView.setText(sheng + " " + shi + " " + qu);

    }

    @Override
    public void destroy() {

    }


    private LinearLayout loding;
    protected RoundImageView roundImage;
    protected TextView nameTextView;
    private EditText phone;
    private EditText nameEditText;
    private LinearLayout addressLayout;
    private TextView addressTextView;
    private EditText detailEditText;
    private UserBean userBean;
}
