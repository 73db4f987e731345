/*
 * Shows a dialog-style screen whose only actions close it: a touch outside the window, the cancel
 * image or the submit text each end it. The views are looked up in initData and wired in
 * initListener, so the listeners depend on that order.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.ui.BaseActivity;

/**
 * description:书币弹窗页面
 **/
public class ShubiDialogActivity extends BaseActivity implements View.OnClickListener{
    private ImageView img_cancle;
    private TextView txt_submit,txt_shubinumber;

    @Override
    public int bindLayout() {
        return R.layout.activity_shubi_dialog;
    }

    public static void startActivity(Context context){
        Intent i = new Intent(context,ShubiDialogActivity.class);
        context.startActivity(i);
    }

    @Override
    public void initView(View view) {
        // Lets a tap outside the window bounds finish the activity, as a dialog would.
        setFinishOnTouchOutside(true);
    }

    @Override
    public void initData(Context mContext) {
        // initListener dereferences these fields, so it must run after this method or it throws
        // NullPointerException.
        img_cancle = findViewById(R.id.img_cancle);
        txt_submit = findViewById(R.id.txt_submit);
        txt_shubinumber = findViewById(R.id.txt_shubinumber);
    }

    @Override
    public void initListener() {
      img_cancle.setOnClickListener(this);
      txt_submit.setOnClickListener(this);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View view) {
        // Both buttons only finish; submit sends nothing and sets no result.
        switch (view.getId()){
            case R.id.img_cancle:
                finish();
                break;
            case R.id.txt_submit:
                finish();
                break;
        }

    }
}
