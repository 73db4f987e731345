/*
 * Hub screen that sets its title and sends taps to three personal screens: real-name
 * authentication, the level view and the profile editor. It holds no state and loads no data.
 */
package com.telravik.online.shopping.youmi.ui.personalCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.ui.BaseActivity;

public class PersonalCenterActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PersonalCenterActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_personal;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.personal_center);
    }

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here connects the @OnClick handler below to the three rows.
        ButterKnife.bind(this);


    }

    /**
     * Each bound row opens one screen; the level and profile screens are started through their
     * static startActivity helpers, and authentication through a direct Intent.
     */
    @OnClick({R.id.layout_name_auth, R.id.layout_my_grade, R.id.layout_personal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_name_auth:
                Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_my_grade:
                MyLevelActivity.startActivity(getContext());
                break;
            case R.id.layout_personal:
                PersonActivity.startActivity(getContext());
                break;
        }
    }
}
