/*
 * Shows one ordered item so the buyer can rate and review it, then posts the review. initData
 * reads the OrderBean extra and the cached UserBean, fills the item header, and calls
 * getGoodsLable, whose response supplies the read-only average rating and the labels for the
 * horizontal label list; that list's adapter reports the picked label back through onClick. The
 * photo grid is backed by imgList, whose index 0 is a placeholder cell: tapping it opens the
 * Matisse picker, onActivityResult uploads the chosen file, and UpLoadFile hands the server path
 * to setFilePath, which appends it to the grid. The submit button checks the text and the star
 * score before submitEvaluation posts everything and closes the screen on success.
 */
package com.telravik.online.shopping.youmi.ui.order;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.OrderBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.order.adapter.EvluationImageAdapter;
import com.telravik.online.shopping.youmi.ui.order.adapter.GoodsLableAdapter;
import com.telravik.online.shopping.youmi.ui.order.bean.GoodsLable;
import com.telravik.online.shopping.youmi.util.FileUtil;
import com.telravik.online.shopping.youmi.util.ImageLookActivity;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.util.UpLoadFile;
import com.telravik.online.shopping.youmi.widget.RatingBars;
import com.telravik.online.shopping.youmi.widget.RoundImageView;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the listener for three callbacks: label choice from GoodsLableAdapter, the uploaded
 * file path from UpLoadFile, and taps or deletes on grid cells from EvluationImageAdapter.
 */
public class EvaluationGoodsActivity extends BaseActivity implements GoodsLableAdapter.OnClickListen, UpLoadFile.FilePath, EvluationImageAdapter.OnItemPosionClick {
    @BindView(R.id.iv_goods)
    RoundImageView ivGoods;
    @BindView(R.id.tv_describ)
    TextView tvDescrib;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.rb_star)
    RatingBars rbStar;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_price_name)
    TextView tvPriceName;
    @BindView(R.id.rv_lable)
    RecyclerView rvLable;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.img_recycle)
    RecyclerView imgRecycle;
    /**
     * Grid cell last tapped, set in setItemPosion; onActivityResult draws the picked image into
     * it, so a cell must have been tapped before the picker returns.
     */
    private RoundImageView ivImage;
    private EvluationImageAdapter mImgRecycleAdapter;
    @BindView(R.id.rb_my_star)
    RatingBars rbMyStar;
    private GoodsLableAdapter adapter;
    private UserBean userBean = null;
    private List<String> list = new ArrayList<>();
    /**
     * Backing list of the photo grid: index 0 always holds the empty-string placeholder that acts
     * as the add button, and indexes from 1 on hold upload paths.
     */
    private List<String> imgList = new ArrayList<>();
    private OrderBean orderBean;
    private String content;
    /**
     * Last label picked in the label list; it stays empty until onClick fires.
     */
    private String label = "";
    private int score;
    private long orderid;
    /**
     * Holds the most recent upload path from setFilePath; submitEvaluation replaces it with all the
     * grid's paths joined.
     */
    private String imgurl;

    @Override
    public int bindLayout() {
        return R.layout.actitivty_evaluation_goods;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText("评价商品");
        // rbStar only displays the server's average rating, so input is turned off; rbMyStar is
        // the buyer's own rating and starts at zero.
        rbStar.setEnabled(false);
        rbMyStar.setClickable(true);
        rbMyStar.setStar(0f);
        rbMyStar.setStepSize(RatingBars.StepSize.Half);
        rbMyStar.setOnRatingChangeListener(new RatingBars.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The cast truncates half steps: 3.5 stars gives score 3, and 0.5 gives 0, which
                // the submit check treats as no rating.
                score = (int) ratingCount;
            }
        });
        initImageData();
    }

    private void initImageData() {
        // Three columns; the placeholder added next is the only cell until an upload finishes.
        imgRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        imgList.add("");
        mImgRecycleAdapter = new EvluationImageAdapter(this, imgList);
        imgRecycle.setAdapter(mImgRecycleAdapter);
        mImgRecycleAdapter.setOnItemPosionClick(this);
    }

    @Override
    public void initData(Context mContext) {
        // userBean is filled only when the user is logged in and a cache entry exists;
        // getGoodsLable and submitEvaluation both call userBean.getToken(), so they rely on this
        // branch having run.
        if (UserBean.isLogin(mApplication) && mApplication.isReadDataCache("user_cache")) {
            userBean = (UserBean) mApplication.readObject("user_cache");
        }
        // The caller must pass an OrderBean under "orderBean"; its id is used for both the label
        // request and the submitted review.
        orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
        orderid = orderBean.getId();
        tvDescrib.setText(orderBean.getGoodsname());
        tvNo.setText("规格参数：" + orderBean.getCanshu());
        // A price type of 1 selects one price caption and every other value selects the other.
        if (orderBean.getPricetype() == 1) {
            tvPriceName.setText("体验价");
        } else {
            tvPriceName.setText("批发价");
        }
        tvMoney.setText(orderBean.getSingleprice());
        // The thumbnail value is appended to the host, so it must start with a path.
        Glide.with(this).load("https://shop.example" + orderBean.getGoodsthumb()).into(ivGoods);

        getGoodsLable();
    }

    /**
     * Sends token and order id as a GET; the label list and its adapter only exist after this
     * succeeds, so onClick cannot fire before the response arrives.
     */
    private void getGoodsLable() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("orderid", orderid);
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/orders/goodslabel", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                GoodsLable goodsLable = new Gson().fromJson(result, GoodsLable.class);
                list = goodsLable.getData().getLabel();
                // The rating arrives as a string and is parsed into the float the star widget
                // expects.
                rbStar.setStar(Float.parseFloat(goodsLable.getData().getRate()));
                adapter = new GoodsLableAdapter(EvaluationGoodsActivity.this, list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvLable.setLayoutManager(layoutManager);
                rvLable.setAdapter(adapter);
                adapter.setOnClickListen(EvaluationGoodsActivity.this);
            }
        });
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
        // Binds the @BindView fields and the tv_button click to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(String labels) {
        // Replaces any earlier choice, so only the last label tapped is submitted.
        label = labels;
    }

    @OnClick(R.id.tv_button)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_button:
                // Checks run in order: empty text, then length, then score. The length test
                // rejects 20 characters or fewer, so exactly 20 is refused and 21 passes.
                content = etContent.getText().toString().trim();
                if (content.equals("")) {
                    ToastTool.toastMessage(getContext(), "请填写评价");
                } else if (content.length() <= 20) {
                    ToastTool.toastMessage(getContext(), "评价字数不能少于20字");
                } else if (score == 0) {
                    ToastTool.toastMessage(getContext(), "请评价商品");
                } else {
                    submitEvaluation();
                }
                break;
        }
    }

    private void submitEvaluation() {
        // Joins the grid paths with commas, after the placeholder at index 0: with imgList
        // ["", a, b] the result is "a,b".
        imgurl = TextUtils.join(",", imgList.subList(1, imgList.size()));
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("orderid", orderid);
        // The square brackets are stripped out of the chosen label text before sending.
        map.put("label", label.replace("[", "").replace("]", ""));
        map.put("content", content);
        map.put("imgurl", imgurl);
        map.put("score", score);
        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/orders/goodsComment", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // Only code 1 closes the screen with RESULT_OK for the caller; any other code
                // leaves the form as it is.
                if (code == 1) {
                    ToastTool.toastMessage(getContext(), "评价成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Allows one pick at a time, with camera capture stored under the given authority; request
     * code 1 is the one onActivityResult matches.
     */
    private void openChooser() {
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
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            // maxSelectable(1) in openChooser means the first URI is the only one.
            Uri uri = mSelected.get(0);
            // The preview goes into the tapped cell at once, before the upload has returned.
            Glide.with(getContext()).load(uri).into(ivImage);
            // The content URI is resolved to a file path for the upload; setFilePath(this)
            // registers the callback that receives the server path.
            File file = new File(FileUtil.getFileAbsolutePath(getContext(), uri));
            UpLoadFile upLoadFile = new UpLoadFile(getContext(), file, "https://shop.example/api/common/upload");
            upLoadFile.setFilePath(this);
        }
    }

    @Override
    public void setFilePath(String path) {
        imgurl = path;
        // Index 0 is reset to the placeholder and the new path is appended after the existing
        // ones, so the add cell stays first.
        imgList.set(0, "");
        imgList.add(imgurl);
        mImgRecycleAdapter.setData(imgList);
        mImgRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void setItemPosion(int posion, RoundImageView view) {
        ivImage = view;
        // Position 0 is the add cell. The size check counts the placeholder: at size 6
        // (placeholder plus five paths) one more pick is allowed, reaching six uploads, and at
        // size 7 the toast appears.
        if (posion == 0) {
            if (imgList.size() <= 6) {
                openChooser();
            } else {
                ToastTool.toastMessage(getContext(), "最多上传6张图片");
            }
        } else {
            // The viewer gets a copy of the paths without the placeholder, so the tapped photo is
            // at posion - 1.
            Intent intent = new Intent(this, ImageLookActivity.class);
            intent.putStringArrayListExtra("images", new ArrayList<>(imgList.subList(1, imgList.size())));
            intent.putExtra("pos", posion - 1);
            startActivity(intent);
        }
    }

    @Override
    public void deleteItemPosion(int posion, ImageView imageView) {
        // The placeholder at index 0 can never be deleted; any other index is removed and the grid
        // redrawn.
        if (posion != 0) {
            imgList.remove(posion);
            mImgRecycleAdapter.setData(imgList);
            mImgRecycleAdapter.notifyDataSetChanged();
        }
    }
}
