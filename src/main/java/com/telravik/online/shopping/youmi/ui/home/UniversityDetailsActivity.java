/*
 * Shows one item in detail. It reads the id passed to startActivity, fetches that item from the
 * server, and fills in the title, view count, time, HTML body, and a video player with its cover
 * image. The player is released when the screen is destroyed, and tapping the back view finishes
 * the activity through AppManager.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.model.UnivrtsityDetalisBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.util.DateTimeTool;
import com.telravik.online.shopping.youmi.widget.JzvdStdVideo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class UniversityDetailsActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_see_number)
    TextView tvSeeNumber;
    @BindView(R.id.tv_see_time)
    TextView tvSeeTime;
    @BindView(R.id.mp_video)
    JzvdStdVideo mpVideo;
    @BindView(R.id.tv_con)
    WebView tvCon;

    public static void startActivity(Context context, int id) {
        Intent intent = new Intent(context, UniversityDetailsActivity.class);
        // The id travels as the int extra "id", which initData reads back.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_university_details;
    }

    @Override
    public void initView(View view) {
        fullWindow();
    }


    @Override
    public void initData(Context mContext) {

        // A missing extra gives 0, and that 0 is still sent as the id.
        int id = getIntent().getIntExtra("id", 0);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);

        OkHttpGetMethod.getInstance(getContext())
                .getData(getContext(), "https://shop.example/api",
                        "/umiuniversity/getDetail", hashMap, new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        // Only a result code of 1 carries the item; an error reply (or no
                        // network) leaves the screen as it is.
                        if (code == 1) {
                            ModelResponse<UnivrtsityDetalisBean> data = new Gson().fromJson(result, new TypeToken<ModelResponse<UnivrtsityDetalisBean>>() {
                            }.getType());
                            UnivrtsityDetalisBean bean = data.getData();
                            initViewData(bean);
                        }
                    }
                });
    }

    private void initViewData(UnivrtsityDetalisBean bean) {
        // Appending an empty string turns the number into text, so setText gets a CharSequence
        // instead of treating it as a string resource id.
        tvSeeNumber.setText(bean.viewnum + "");
        // Stored seconds are multiplied into milliseconds as a long before formatting.
        tvSeeTime.setText(DateTimeTool.formatDateTime(bean.addtime * 1000L));
        // The body is HTML and is rendered in the WebView rather than shown as plain text; it is
        // passed as is, so "%", "#" and non-ASCII text are not read as URL escapes.
        tvCon.loadDataWithBaseURL(null, bean.content, "text/html", "UTF-8", null);
        tvTitle.setText(bean.title);
        // Video and cover paths are relative and get the host prefixed; the title passed to the
        // player is empty.
        mpVideo.setUp("https://shop.example" + bean.ttvedio, "", 0);
        Picasso.get().load("https://shop.example" + bean.ttvedioimg).error(R.mipmap.image_none).fit().into(mpVideo.thumbImageView);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Releases the video players when the screen is destroyed.
        JzvdStdVideo.releaseAllVideos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        AppManager.getAppManager().finishActivity();
    }
}
