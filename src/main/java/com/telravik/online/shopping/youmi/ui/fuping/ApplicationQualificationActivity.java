/*
 * Collects a name, ID-card number, mobile number and one picked image, then posts them with the
 * stored token to the applyQualification endpoint. Tapping the image view opens a Matisse picker
 * under request code 1. onActivityResult then shows the chosen picture in ivFront and hands the
 * file to UpLoadFile, which reports a path back through setFilePath into imgurl. Tapping the
 * button runs isSubmit, which also copies the trimmed field values into name, idcard and mobile,
 * so submitData must run only after isSubmit returns true. On a response with state code 1 the
 * screen shows a toast and closes.
 */
package com.telravik.online.shopping.youmi.ui.fuping;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class ApplicationQualificationActivity extends BaseActivity implements UpLoadFile.FilePath {
    @BindView(R.id.action_back)
    ImageButton actionBack;
    @BindView(R.id.action_title)
    TextView actionTitle;
    @BindView(R.id.action_right)
    TextView actionRight;
    @BindView(R.id.action_fav)
    ImageButton actionFav;
    @BindView(R.id.action_share)
    ImageButton actionShare;
    @BindView(R.id.layout_action)
    RelativeLayout layoutAction;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.tv_button)
    TextView tvButton;
    /**
     * Starts as an empty string, not null, so isSubmit can call equals on it before any picture is
     * chosen; it stays empty until setFilePath is called.
     */
    private String imgurl = "";
    private String name;
    private String idcard;
    private String mobile;

    @Override
    public int bindLayout() {
        return R.layout.activity_application_qualification;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText("申请资质");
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
        // ButterKnife fills the @BindView fields and the @OnClick handler only after this call, so
        // it must follow super.onCreate, which sets up the layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_front, R.id.tv_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_front:
                // The 1 passed here is the request code that onActivityResult checks, so the two
                // values must match.
                openChooser(1);
                break;
            case R.id.tv_button:
                if (isSubmit()) {
                    submitData();
                }
                break;
        }
    }

    /**
     * Checks the fields in the order name, ID card, mobile, image and toasts only the first one
     * that is missing. For example, an empty name together with an empty mobile toasts only the
     * name prompt. Values are trimmed, so input made only of spaces counts as empty. Returns false
     * unless all four are non-empty.
     */
    public boolean isSubmit() {
        boolean complete = false;
        name = etName.getText().toString().trim();
        idcard = etIdCard.getText().toString().trim();
        mobile = etMobile.getText().toString().trim();
        if (name.equals("")) {
            ToastTool.toastMessage(getContext(), "请输入姓名");
        } else if (idcard.equals("")) {
            ToastTool.toastMessage(getContext(), "请输入身份证号");
        } else if (mobile.equals("")) {
            ToastTool.toastMessage(getContext(), "请输入手机号");
        } else if (imgurl.equals("")) {
            ToastTool.toastMessage(getContext(), "请上传身份证图片");
        } else {
            complete = true;
        }
        return complete;
    }

    private void submitData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", PreferencesTool.getString(getContext(), "token"));
        map.put("name", name);
        map.put("idcard", idcard);
        map.put("mobile", mobile);
        map.put("imgurl", imgurl);
        // Only state code 1 is handled; any other code leaves the screen open with no message from
        // this callback.
        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/Person/applyQualification", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int stateCode) {
                if (stateCode == 1) {
                    ToastTool.toastMessage(getContext(), "申请成功");
                    finish();
                }
            }
        });
    }

    /**
     * Lets the user pick one item of any MIME type, or take a photo, with the picker held in
     * portrait; the result comes back to onActivityResult under the given request code.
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
                .theme(R.style.Matisse_Dracula).imageEngine(new GlideEngine())
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, leaving imgurl and the preview
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri mSelected;
            // maxSelectable(1) allows at most one item, so index 0 is the selected Uri.
            mSelected = Matisse.obtainResult(data).get(0);
            Glide.with(getContext()).load(mSelected).into(ivFront);
            File imgFile = new File(FileUtil.getFileAbsolutePath(getContext(), mSelected));
            UpLoadFile upLoadFile = new UpLoadFile(getContext(), imgFile, "https://shop.example/api/common/upload");
            // imgurl is filled only when UpLoadFile calls setFilePath; a submit before then still
            // fails the image check in isSubmit.
            upLoadFile.setFilePath(this);
        }
    }

    @Override
    public void setFilePath(String filePath) {
        imgurl = filePath;
    }
}
