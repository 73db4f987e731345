/*
 * Collects a name, an ID card number and three ID photos, then submits them for real-name
 * verification. Each photo view opens a single-item picker with its own request code (1 front, 2
 * back, 3 hand-held). onActivityResult shows the chosen image, uploads the file with UpLoadFile
 * and stores the returned server path in the matching URL field. The submit button runs isSubmit,
 * which reads and trims the two text fields and checks every value for emptiness. Only when all
 * checks pass does submitData post the values with the token stored in preferences; result code 1
 * shows a success toast and closes the screen.
 */
package com.telravik.online.shopping.youmi.ui.personalCenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.util.FileUtil;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.util.UpLoadFile;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.HashMap;

public class RealNameAuthenticationActivity extends BaseActivity implements UpLoadFile.FilePath {


    @BindView(R.id.action_back)
    ImageButton actionBack;
    @BindView(R.id.action_title)
    TextView actionTitle;
    @BindView(R.id.action_right)
    TextView actionRight;
    @BindView(R.id.action_share)
    ImageButton actionShare;
    @BindView(R.id.action_fav)
    ImageButton actionFav;
    @BindView(R.id.layout_action)
    RelativeLayout layoutAction;
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_hand_front)
    ImageView ivHandFront;
    @BindView(R.id.ll_hand_front)
    LinearLayout llHandFront;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;


    /**
     * Server paths of the three uploaded photos; an empty string means not yet uploaded, which
     * isSubmit rejects.
     */
    private String frontimgurl = "";
    private String backimgurl = "";
    private String handheldimgurl = "";
    /**
     * Set by isSubmit from the trimmed inputs and read by submitData, so submitData relies on
     * isSubmit running first.
     */
    private String name;
    private String idcard;

    /**
     * Last photo slot tapped (1 front, 2 back, 3 hand-held); only setFilePath reads it, and it
     * stays 0 until a photo view is tapped.
     */
    private int clickFlag = 0;

    @Override
    public int bindLayout() {
        return R.layout.activity_real_name_authentication;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText("实名认证");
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
        ButterKnife.bind(this);


    }

    @OnClick({R.id.iv_front, R.id.iv_back, R.id.iv_hand_front, R.id.tv_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_front:
                openChooser(1);
                clickFlag = 1;
                break;
            case R.id.iv_back:
                openChooser(2);
                clickFlag = 2;
                break;
            case R.id.iv_hand_front:
                openChooser(3);
                clickFlag = 3;
                break;
            case R.id.tv_button:
                // Submits only after every field passes validation; a failed check shows its own
                // toast instead.
                if (isSubmit()) {
                    submitData();

                }

                break;
        }
    }

    public boolean isSubmit() {
        boolean valid = false;
        name = etName.getText().toString().trim();
        idcard = etIdCard.getText().toString().trim();
        // Checks run in a fixed order and only the first empty value is reported; for example, a
        // filled name with a blank ID number shows the ID prompt and returns false without looking
        // at the photos.
        if (name.equals("")) {
            ToastTool.toastMessage(getContext(), "请输入姓名");
        } else if (idcard.equals("")) {
            ToastTool.toastMessage(getContext(), "请输入身份证号");
        } else if (frontimgurl.equals("")) {
            ToastTool.toastMessage(getContext(), "请上传身份证正面照");
        } else if (backimgurl.equals("")) {
            ToastTool.toastMessage(getContext(), "请上传身份证反面照");
        } else if (handheldimgurl.equals("")) {
            ToastTool.toastMessage(getContext(), "请上传手持身份证正面照");
        } else {
            valid = true;
        }
        return valid;
    }

    private void submitData() {
        HashMap<String, Object> map = new HashMap<>();

        // The token comes from preferences under the key token rather than from the cached user
        // object.
        map.put("token", PreferencesTool.getString(getContext(), "token"));
        map.put("name", name);
        map.put("idcard", idcard);
        map.put("frontimgurl", frontimgurl);
        map.put("backimgurl", backimgurl);
        map.put("handheldimgurl", handheldimgurl);


        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/Person/certification", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // Other codes leave the screen open with no message.
                if (code == 1) {
                    ToastTool.toastMessage(getContext(), "认证成功");
                    finish();
                }
            }
        });
    }

    /**
     * Same picker setup as the profile screen but with full-size thumbnails; the request code
     * passed in comes back to onActivityResult and selects the target slot.
     */
    private void openChooser(int requestCode) {
        Matisse.from(this)
                .choose(MimeType.allOf())
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(250)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.telravik.online.shopping.youmi"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(1.0f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideEngine())
                .forResult(requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch matches one request code; a cancelled pick fails the RESULT_OK test and
        // leaves the earlier image and URL in place.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri mSelected = Matisse.obtainResult(data).get(0);

            Glide.with(getContext()).load(mSelected).into(ivFront);

            File imgFile = new File(FileUtil.getFileAbsolutePath(getContext(), mSelected));


            UpLoadFile upLoadFile = new UpLoadFile(getContext(), imgFile, "https://shop.example/api/common/upload");
            // The lambda writes the front URL directly, independent of clickFlag.
            upLoadFile.setFilePath(path -> frontimgurl = path);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri mSelected = Matisse.obtainResult(data).get(0);

            Glide.with(getContext()).load(mSelected).into(ivBack);

            File imgFile = new File(FileUtil.getFileAbsolutePath(getContext(), mSelected));


            UpLoadFile upLoadFile = new UpLoadFile(getContext(), imgFile, "https://shop.example/api/common/upload");
            upLoadFile.setFilePath(path -> backimgurl = path);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            Uri mSelected = Matisse.obtainResult(data).get(0);

            Glide.with(getContext()).load(mSelected).into(ivHandFront);

            File imgFile = new File(FileUtil.getFileAbsolutePath(getContext(), mSelected));


            UpLoadFile upLoadFile = new UpLoadFile(getContext(), imgFile, "https://shop.example/api/common/upload");
            upLoadFile.setFilePath(path -> handheldimgurl = path);
        }
    }

    @Override
    public void setFilePath(String path) {
        // Routes an uploaded path by clickFlag; with clickFlag 0 or any other value the path is
        // dropped.
        switch (clickFlag) {
            case 1:
                frontimgurl = path;
                break;
            case 2:
                backimgurl = path;
                break;
            case 3:
                handheldimgurl = path;
                break;
        }

    }
}
