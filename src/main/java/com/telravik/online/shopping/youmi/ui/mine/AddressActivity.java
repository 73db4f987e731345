/*
 * Lets the user create a new delivery address or edit an existing one, then sends it to the shop
 * server. startActivity passes a bean and a flag. initData reads them: a true flag picks edit mode
 * and fills the form from the bean, otherwise the form starts from an empty AddressBean. Tapping
 * the address field opens a city picker that writes into addressTextView. The submit button checks
 * that all four fields are non-empty and calls update, which posts them and closes the screen when
 * the server reports success. While registered on EventBus, the activity copies region names from
 * any AddressBean posted to it.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.AddressBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.citypick.SelectCityUtils;
import com.telravik.online.shopping.youmi.widget.citypick.bean.ProvinceBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 手机号
     */
    private EditText phoneEditText;
    /**
     * 姓名
     */
    private EditText nameEditText;
    /**
     * 省份
     */
    private LinearLayout addressLayout;
    /**
     * 地址
     */
    private TextView addressTextView;
    private EditText detailEditText;

    private Button bt;
    private Switch switchs;

    private UserBean userBean;

    private AddressBean addressBean;
    private LinearLayout loding;

    /**
     * True in edit mode. It is set in initData and read again by update, which uses it to pick the
     * edit endpoint and to send the address id.
     */
    private boolean flag = false;

    private OptionsPickerView pvOptions;
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    /**
     * Pass flag true together with an existing addressBean to edit it. With flag false the bean is
     * ignored, and initData creates a new one.
     */
    public static void startActivity(Context mContext, AddressBean addressBean, boolean flag) {
        Intent intent = new Intent(mContext, AddressActivity.class);
        intent.putExtra("addressBean", addressBean);
        intent.putExtra("flag", flag);
        mContext.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.address;
    }

    /**
     * Runs on the main thread for any AddressBean posted on the default bus while this activity is
     * registered, such as the one AddressListActivity posts when an address is picked. Only three
     * region names are copied into the bean being edited, and a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AddressBean bean) {
        if (bean != null) {
            //省份
            addressBean.setEname(bean.getEname());
            //县级
            addressBean.setIname(bean.getIname());
            //市级
            addressBean.setCname(bean.getCname());
        }

    }


    @Override
    public void initView(View view) {
        fullWindow();
        // The check stops a second register call from throwing if initView runs while the activity
        // is already registered; destroy pairs with it by unregistering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loding = (LinearLayout) findViewById(R.id.loading);
        phoneEditText = (EditText) findViewById(R.id.phone);
        nameEditText = (EditText) findViewById(R.id.username);
        addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
        addressTextView = (TextView) findViewById(R.id.address);
        detailEditText = (EditText) findViewById(R.id.detail);
        bt = (Button) findViewById(R.id.bt);
        switchs = (Switch) findViewById(R.id.switchs);
        loding.setVisibility(View.GONE);
        action_fav.setVisibility(View.GONE);
        action_share.setVisibility(View.GONE);
        action_title.setText(R.string.address_add);


    }

    @Override
    public void initData(Context mContext) {
        flag = getIntent().getBooleanExtra("flag", false);
        userBean = UserBean.getUser(mApplication);

        if (flag) {
            addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");
            action_title.setText(R.string.address_update);
        } else {
            addressBean = new AddressBean();
        }
        // With no logged-in user (missing, or id 0) there is no token to send, so the screen is
        // closed.
        if (userBean == null || userBean.getId() == 0){
            AppManager.getAppManager().finishActivity();
        }

        if (flag && addressBean != null) {
            phoneEditText.setText(addressBean.getReceive_mobile());
            nameEditText.setText(addressBean.getReceive_name());
            addressTextView.setText(addressBean.getReceive_address());
            detailEditText.setText(addressBean.getDetail_address());
            // Only the value 1 counts as default; any other value leaves the switch off.
            if (addressBean.getIs_default() == 1) {
                switchs.setChecked(true);
            } else {
                switchs.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.address:
            case R.id.addressLayout:
                //选择地址
                new SelectCityUtils(this, addressTextView).getData();
                break;
            case R.id.bt:
                String phone = phoneEditText.getText().toString().trim();
                String username = nameEditText.getText().toString().trim();
                String detail = detailEditText.getText().toString().trim();
                String address = addressTextView.getText().toString().trim();

                // All four trimmed fields must pass StringUtil.isVale. Otherwise a toast asks the
                // user to complete the form and nothing is sent.
                if (StringUtil.isVale(phone)
                        && StringUtil.isVale(username)
                        && StringUtil.isVale(address)
                        && StringUtil.isVale(detail)) {
                    // The arguments follow update's parameter order (mobile, address, name,
                    // detail), not the order in which the local variables were read.
                    update(phone, address, username, detail, switchs.isChecked());
                } else {
                    ToastTool.toastMessage(getContext(), "请补充完整个人信息！");
                }

                break;
        }
    }


    @Override
    public void initListener() {
        bt.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }


    private void update(String re_mobile, String re_addresss, String re_name, String detail, boolean is) {
        loding.setVisibility(View.VISIBLE);
        final Map<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("receive_name", re_name);
        map.put("receive_mobile", re_mobile);
        map.put("receive_address", re_addresss);
        map.put("detail_address", detail);
        // The switch is sent as 1 when on and 0 when off.
        map.put("is_default", is ? 1 : 0);

        String url = "/person/addAddress";
        // Editing sends the same fields plus the address id, and switches to the edit endpoint;
        // adding sends no id.
        if (flag) {
            map.put("id", addressBean.getId());
            url = "/person/editAddress";
        }
        // The button stays unclickable until the response callback re-enables it, so a double tap
        // does not send the same address twice.
        bt.setClickable(false);
        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", url, map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                loding.setVisibility(View.GONE);
                bt.setClickable(true);
                // Only a callback code of 1 with a non-empty body is parsed. Any server message is
                // toasted. A response code above 0 counts as success and closes the screen;
                // otherwise the screen stays open so the user can retry.
                if (code == 1) {
                    if (StringUtil.isVale(result)) {

                        Gson gson = new Gson();

                        ModelResponse listResponse = gson.fromJson(result, new TypeToken<ModelResponse>() {
                        }.getType());

                        if (listResponse != null) {

                            if (StringUtil.isVale(listResponse.getMsg())) {
                                ToastTool.toastMessage(getContext(), listResponse.getMsg());
                            }

                            if (listResponse.getCode() > 0) {
                                AppManager.getAppManager().finishActivity();
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
