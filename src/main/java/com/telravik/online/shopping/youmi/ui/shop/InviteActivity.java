/*
 * Shows the user's referral code as text and as a QR image, and shares an invite link to WeChat.
 * initView asks the server for the code, sending the token saved in preferences. On success the
 * code is stored in mQrcide, shown, and appended to a share URL that createQRCode draws as a
 * black-and-white bitmap. The invite button opens ShareDialog, and its first option calls sendWX
 * to share that same URL through the Umeng share API. umShareListener reports the outcome as
 * toasts.
 */
package com.telravik.online.shopping.youmi.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.dialog.ShareDialog;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

public class InviteActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.close_qr)
    ImageView close_qr;
    @BindView(R.id.QRcode_img)
    ImageView QRcodeImg;
    @BindView(R.id.invite_num)
    TextView inviteNum;
    @BindView(R.id.invite_bt)
    TextView inviteBt;
    @BindView(R.id.line_dash)
    View lineDash;
    @BindView(R.id.qrcode_tip)
    TextView qrcodeTip;
    @BindView(R.id.qrcode_tip_2)
    TextView qrcodeTip2;
    private boolean flag = false;
    private String token;
    /**
     * Empty until the server reply arrives, so a share sent before then carries a link with an
     * empty code.
     */
    private String mQrcide = "";

    /**
     * Start is ignored; success, error and cancel each show a long toast, and an error also
     * appends its message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getContext(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getContext(), "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getContext(), "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Puts the bean in the intent, which needs ProductBean to be Parcelable or Serializable for
     * this overload to resolve. Also passes the flag that initData reads back.
     */
    public static void startActivity(Context context, ProductBean productBean, boolean flag) {
        Intent i = new Intent(context,
                InviteActivity.class).putExtra("bean", productBean).putExtra(
                "flag", flag);
        context.startActivity(i);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_invite;
    }

    @Override
    public void initView(View view) {
        // Makes a touch outside the window bounds close the activity.
        setFinishOnTouchOutside(true);
        token = getIntent().getStringExtra("qrcodeString");
        getQRCode();

    }

    private void getQRCode() {
        HashMap<String, Object> map = new HashMap<>();
        // The request uses the token saved in preferences, not the token field read from the
        // intent.
        map.put("token", PreferencesTool.getString(getContext(), "token"));

        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/person/gettuijian", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // Only result code 1 is acted on; any other code leaves the code text and the QR
                // image unchanged.
                if (code == 1) {
                    // Expects the JSON to hold the referral code under data, read through
                    // getTuijianCode.
                    QRCodeBean qrCodeBean = new Gson().fromJson(result, QRCodeBean.class);
                    mQrcide = qrCodeBean.getData().getTuijianCode();
                    inviteNum.setText(mQrcide);
                    String content = "https://shop.example/share/index.html?code="+mQrcide;
                    // Renders a 250 by 250 pixel image of the same link that sendWX shares.
                    InviteActivity.createQRCode(content, 250, 250, QRcodeImg);
                }
            }
        });
    }

    @Override
    public void initData(Context mContext) {
        flag = getIntent().getBooleanExtra("flag", false);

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
        // Fills the @BindView fields; until this runs, those view references are null.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.close_qr, R.id.invite_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_qr:
                finish();
                break;
            case R.id.invite_bt:
                // Only dialog position 0 does anything, sending to WeChat; every other position is
                // ignored.
                ShareDialog dialogShare = new ShareDialog();
                dialogShare.show(getFragmentManager(), "share");
                dialogShare.setmClickListener(new ShareDialog.clickListener() {
                    @Override
                    public void onClickShare(int postion) {
                        switch (postion) {
                            case 0:
                                sendWX();
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
        }
    }

    /***
     * 发想微信
     */
    private void sendWX() {
        // Builds a web link card with the app logo as thumbnail and the current code in the URL,
        // then sends it to WeChat. The result comes back through umShareListener.
        UMImage thumb = new UMImage(this, R.mipmap.ic_logo);
        UMWeb web = new UMWeb("https://shop.example/share/index.html?code=" + mQrcide);
        web.setTitle("天天云市");//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription("天天云市");//描述
        new ShareAction(getContext()).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(umShareListener).share();

    }

    /**
     * Encodes content with ZXing as a QR BitMatrix of the given size, using UTF-8 as the character
     * set. Copies the matrix into an ARGB pixel array and sets the resulting bitmap on the view. A
     * WriterException is only printed, leaving the view unchanged.
     */
    public static void createQRCode(String content, int width, int height, ImageView qrcodeImg) {
        try {
            //生成二维矩阵
            QRCodeWriter writer = new QRCodeWriter();
            Map<EncodeHintType, String> map = new HashMap<>();
            map.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, map);
            // Holds one int per pixel in row-major order: index i*width+j is row i, column j. With
            // width 250, row 2, column 3 is index 503.
            int[] pixels = new int[width * height];
            //按照二维码的算法,逐个生成二维码的图片,
            //两个for循环是图片横列扫描的结果
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // matrix.get takes x and then y, so the column j comes first. Set modules
                    // become opaque black and all others opaque white.
                    if (matrix.get(j, i)) {
                        pixels[i * width + j] = 0xff000000;
                    } else
                        pixels[i * width + j] = 0xffffffff;
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Stride equals width because the rows are packed in the array with no padding between
            // them.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            qrcodeImg.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

}
