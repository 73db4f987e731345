/*
 * Shows a dialog-style screen where a logged-in user leaves a name and phone number as a message
 * tied to the id passed in the launching intent's FLAG extra. The base activity's hooks fill the
 * state in order: initView binds widgets and reads the id, initData loads the stored token or
 * opens login, and initListener wires both buttons. Submitting checks the two fields, posts token,
 * name, mobile and id to the message endpoint, and closes the screen only when the parsed response
 * code is 1.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.mine.bean.SignedBean;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.google.gson.Gson;

import java.util.HashMap;

public class ZhaoshangDialogActivity extends BaseActivity implements View.OnClickListener{
    private ImageView img_cancle;
    private EditText edit_name,edit_tel;
    private TextView txt_submit;
    /**
     * Token of the stored user, set in initData; it stays null when the user was sent to login
     * instead, and that null is then put into the request map.
     */
    private String mToken;
    /**
     * Value of the FLAG extra; it stays null when the extra is absent and is sent as the request's
     * id field.
     */
    private String id;
    @Override
    public int bindLayout() {
        return R.layout.activity_zhaoshang_dialog;
    }

    @Override
    public void initView(View view) {
        // A touch outside the window closes the screen, so it acts like a dialog.
        setFinishOnTouchOutside(true);
        img_cancle=findViewById(R.id.img_cancle);
        edit_name=findViewById(R.id.edit_name);
        edit_tel=findViewById(R.id.edit_tel);
        txt_submit=findViewById(R.id.txt_submit);
        if(getIntent()!=null&&getIntent().getStringExtra("FLAG")!=null){
            id=getIntent().getStringExtra("FLAG");
        }
    }

    @Override
    public void initData(Context mContext) {
        // When not logged in, only the login screen is launched; this screen stays open behind it
        // with mToken unset.
        if(!UserBean.isLogin(mApplication)){
            LoginActivity.startActivity(getContext());
        } else {
            UserBean userBean = UserBean.getUser(mApplication);
            mToken = userBean.getToken();
        }

    }

    @Override
    public void initListener() {
        txt_submit.setOnClickListener(this);
        img_cancle.setOnClickListener(this);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_cancle:
                finish();
                break;
            case R.id.txt_submit:
                uploadRequest();
                break;
        }
    }

    /**
     * Checks the name first and then the phone; the first empty one gets a long toast and no
     * request is sent. Text made only of spaces is not empty for TextUtils.isEmpty.
     */
    private void uploadRequest() {
        String name=edit_name.getText().toString();
        if(TextUtils.isEmpty(name)){
            Toast.makeText(this,"请输入您的名字",Toast.LENGTH_LONG).show();
        } else {
            String tel=edit_tel.getText().toString();
            if(TextUtils.isEmpty(tel)){
                Toast.makeText(this,"请输入您的电话号码",Toast.LENGTH_LONG).show();
            } else {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("token", mToken);
                map.put("name",name);
                map.put("mobile",tel);
                map.put("id",id);
                OkHttpGetMethod.getInstance(getContext()).getDataPost(getContext(), "https://shop.example/api", "/article/message", map, new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        // The body is parsed as a SignedBean. Code 1 shows a success toast and
                        // closes the screen; any other code keeps it open and shows the server's
                        // msg.
                        SignedBean signedBean=new Gson().fromJson(result,SignedBean.class);
                        if(signedBean.getCode()==1){
                            ToastTool. toastMessage(getContext(),"留言成功");
                            finish();
                        }
                        else{
                            ToastTool. toastMessage(getContext(), signedBean.getMsg());
                        }
                    }
                });
            }
        }
    }
}
