/*
 * Lets the user edit their nickname and avatar, and opens the real-name authentication screen.
 * initData fills the form from the cached user. Tapping the head row opens a single-item picker;
 * the chosen image is previewed and passed to UpLoadFile, which reports the server path back
 * through setFilePath into mImgHeadUrl. Confirming posts the token, nickname and avatar to the
 * update endpoint. On result code 1 it copies the new values into the cached user, saves it under
 * user_cache and closes the screen.
 */
package com.telravik.online.shopping.youmi.ui.personalCenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.util.FileUtil;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.util.UpLoadFile;
import com.telravik.online.shopping.youmi.widget.RoundImageView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonActivity extends BaseActivity implements UpLoadFile.FilePath {

    @BindView(R.id.img_head)
    RoundImageView imgHead;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    String mNickName;
    /**
     * Server path of the uploaded avatar; it stays empty until setFilePath is called, and while it
     * is empty the existing avatar is sent unchanged.
     */
    String mImgHeadUrl = "";

    private UserBean userBean = null;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PersonActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_person;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.personal);
    }

    @Override
    public void initData(Context mContext) {
        userBean = UserBean.getUser(mApplication);
        etNickName.setText(userBean.getNickname());
        tvPhone.setText(userBean.getMobile());
        ImageLoderUtil.getIstance().load(imgHead, userBean.getAvatar(), R.mipmap.touxiang);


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
     * img_head and tv_phone are bound here but have no case in the switch, so tapping them does
     * nothing.
     */
    @OnClick({R.id.layout_head, R.id.layout_auth, R.id.bt_sure, R.id.img_head, R.id.tv_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_head:

                openChooser();

                break;
            case R.id.layout_auth:

                Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
                startActivity(intent);

                break;
            case R.id.bt_sure:
                initSubmit();
                break;
        }
    }

    private void initSubmit() {
        // Reads the nickname at submit time into mNickName, which the success callback stores in
        // the cached user.
        mNickName = etNickName.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("nickname", mNickName);
        final String avatar = mImgHeadUrl.isEmpty() ? userBean.getAvatar() : "https://shop.example" + mImgHeadUrl;
        map.put("avatar", avatar);

        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/person/updateInfo", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {

                Log.i(TAG, "onHttpSuccess:result " + result);
                try {
                    // Parsed before the code check, so a result that is not JSON throws, is only
                    // logged, and leaves the cache untouched.
                    JSONObject jsonObject = new JSONObject(result);
                    // Any code other than 1 leaves the user cache and the screen as they are, with
                    // no message.
                    if (code == 1) {
                        userBean.setNickname(mNickName);
                        userBean.setAvatar(avatar);
                        mApplication.saveObject(userBean, "user_cache");
                        ToastTool.toastMessage(getContext(), jsonObject.getString("msg"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    private void openChooser() {
        // Picks one item at a time, with camera capture through the app's file provider authority;
        // request code 0 is what onActivityResult matches.
        Matisse.from(this)
                .choose(MimeType.allOf())
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(250)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.telravik.online.shopping.youmi"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideEngine())
                .forResult(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // maxSelectable(1) means the result list holds one URI, so index 0 is the chosen
            // image.
            Uri mSelected = Matisse.obtainResult(data).get(0);

            imgHead.setImageURI(mSelected);
            // Resolves the content URI to a file path so the image can be uploaded as a File.
            File imgFile = new File(FileUtil.getFileAbsolutePath(getContext(), mSelected));


            UpLoadFile upLoadFile = new UpLoadFile(getContext(), imgFile, "https://shop.example/api/common/upload");
            // The server path comes back through setFilePath; if bt_sure is pressed before that
            // call, initSubmit still sends the previous avatar.
            upLoadFile.setFilePath(this);
        }
    }

    @Override
    public void setFilePath(String path) {
        mImgHeadUrl = path;
    }
}
