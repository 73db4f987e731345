/*
 * Shows one product's detail page, starting from a ProductBean passed in the launching Intent.
 * initView looks up the views and reads the Intent extras. initData then sends the detail,
 * comment, quota and follow-status requests, but only when a logged-in user exists. The detail
 * response replaces productBean and drives bundViewDate, the banner, the sale countdown and a
 * progress bar. A ProgressThread fills that bar in 100 steps and then calls getShubi. Button
 * clicks lead to purchase, address selection, sharing and collecting, and they share state with
 * the network callbacks through productBean, mAddressBean, issale, mTTCQuta and isLimit.
 */
package com.telravik.online.shopping.youmi.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.AddressBean;
import com.telravik.online.shopping.youmi.model.GuanZhuBean;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.ProductCommentBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.dialog.ProducetQuotaDialog;
import com.telravik.online.shopping.youmi.ui.dialog.ShareDialog;
import com.telravik.online.shopping.youmi.ui.discover.adapter.CommentRecycleAdapter;
import com.telravik.online.shopping.youmi.ui.mine.AddressListActivity;
import com.telravik.online.shopping.youmi.ui.mine.ShubiDialogActivity;
import com.telravik.online.shopping.youmi.ui.mine.serviceCenter.ServiceActivity;
import com.telravik.online.shopping.youmi.ui.mine.supplier.SupplierActivity;
import com.telravik.online.shopping.youmi.ui.order.adapter.ProductGoodsLableAdapter;
import com.telravik.online.shopping.youmi.ui.shop.ProductAddActivity;
import com.telravik.online.shopping.youmi.util.CountDownUtil;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.JzvdStdVideo;
import com.telravik.online.shopping.youmi.widget.RoundCornerImageView;
import com.telravik.online.shopping.youmi.widget.banner.CustomBanner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each plain view field is assigned by findViewById in initView, so none of them may be used
 * before initView has run.
 */
public class ProductDetailActivity extends BaseActivity {
    ImageView backIcon;
    ImageView msgIcom;
    ImageView playIcom;
    TextView tvPlayTime;
    RelativeLayout videoTime;
    TextView tvPlayNum;
    CustomBanner carBanner;
    RelativeLayout rlLay;
    TextView tvProductName;
    TextView tvProductDiscription;
    TextView tejia;
    TextView tvTejiaTip;
    TextView tvShubiTip;
    RelativeLayout tejiaRl;
    TextView tvShangpingXiaoliang;
    ImageView nextArro;
    TextView selectCanshu;
    RelativeLayout selectCanshuRl;
    ImageView nextArro1;
    TextView selectDizhi;
    TextView xiangqing_tv;
    TextView pingjia_tv;
    RelativeLayout selectAddreesRl;
    ImageView pingjia_selected_icon;
    RelativeLayout pingjiaRl;

    ImageView xiangqingSelectedIcon;
    RelativeLayout xiangqingRl;
    TextView pingjiaNumTv;
    ImageView nextArroPingjia;
    TextView haopingNum;
    TextView haopingTip;
    RelativeLayout pingjiaTittleRl;
    RecyclerView pingjiaFenleiRecycler;
    View line;

    RecyclerView pingjiaRecycler;
    NestedScrollView nestedScrollview;

    /**
     * Backing list handed to CommentRecycleAdapter when it is built; later comment data reaches
     * the adapter through setData in bundViewComment, not through this list.
     */
    private List<ProductCommentBean.ListBean> list = new ArrayList<>();

    TextView tvKefu;
    TextView tvShoucang;

    TextView tiyanjiaTip;
    TextView pifajiaTip;
    LinearLayout bt_buy_pifa;
    LinearLayout bt_buy_tiyan;
    TextView tiyanjia;
    TextView pifajia;
    TextView yiqianggou;
    TextView shi_tv;
    TextView fen_tv;
    TextView miao_tv;
    TextView shengyu_shijian;
    RelativeLayout qianggou_rl;
    private TextView txt_money;

    private CommentRecycleAdapter mCommentRecycleAdapter;
    private RelativeLayout qinggopu_rl;

    LinearLayout shijian_li;
    WebView xiangqiang_web;
    RelativeLayout pingjia_all_rl;
    JzvdStdVideo mpVideo;
    RecyclerView rvLable;
    ImageView ivSc;
    LinearLayout llKf;
    LinearLayout ll_sc;
    /**
     * Created in bundViewDate only when the product has a positive remaining time, and cancelled
     * in onDestroy and when it finishes.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Assigned in initView as a Handler on the thread running initView; getAddressList posts its
     * label update through it.
     */
    private Handler handler = null;
    private AddressBean mAddressBean;
    private UserBean userBean = null;
    private int mTTCQuta=0;//当前余量
    private int mProduceType=0;//1激活，0正常
    /**
     * Taken from the Intent's bean in initView and copied back onto productBean before
     * ProductAddActivity starts, because getShoperDetials replaces productBean with the server's
     * copy.
     */
    private Integer issale=null;
    private ProductGoodsLableAdapter adapter;
    private List<String> labelList = new ArrayList<>();
    private RoundCornerImageView p_cover_iv;
    private ImageView p_bot_iv;
    private TextView txt_percent; // 百分比
    /**
     * Bound to the main looper so that ProgressThread can post updatePercent calls that touch
     * views.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most one progress thread is kept; popRoundProgressDialog stops the old one before
     * starting a new one, and onDestroy interrupts it.
     */
    private ProgressThread mProgressThread;
    private FrameLayout progress_layout;
    /**
     * Milliseconds per progress step: 100 steps of 300 ms give about 30 seconds before getShubi
     * runs. The same value is the join timeout in popRoundProgressDialog.
     */
    private int percenttime = 300;
    /**
     * Comes from the Intent bean's getGoodsid, or else from the "id" int extra, with 0 when
     * neither is present.
     */
    long goodsId = 0;
    TextView tv_SC;
    /**
     * Copies productBean into the views; it does nothing when productBean is null and is called
     * after each successful detail response.
     */
    private void bundViewDate() {

        if (productBean != null) {
            // Each buy button is shown only when its price passes StringUtil.isVale, and its text
            // has trailing zeros stripped by replace.
            if (StringUtil.isVale(productBean.getTiyanprice())) {
                tiyanjia.setText("" + replace(productBean.getTiyanprice()));
                bt_buy_tiyan.setVisibility(View.VISIBLE);
            } else {
                bt_buy_tiyan.setVisibility(View.GONE);
            }
            if (StringUtil.isVale(productBean.getPifaprice())) {
                pifajia.setText("" + replace(productBean.getPifaprice()));
                bt_buy_pifa.setVisibility(View.VISIBLE);
            } else {
                bt_buy_pifa.setVisibility(View.GONE);
            }
            // The difference is only shown when both prices are valid; for example a tiyan price
            // of "99.00" and a pifa price of "79.50" show "19.5".
            if (StringUtil.isVale(productBean.getPifaprice()) && StringUtil.isVale(productBean.getTiyanprice())) {
                double money = Double.parseDouble(productBean.getTiyanprice()) - Double.parseDouble(productBean.getPifaprice());
                txt_money.setText("" + money);
            }
            // The play-time overlay is visible only when the product has a video path.
            if (TextUtils.isEmpty(productBean.getGoodsvideo())) {
                videoTime.setVisibility(View.GONE);
            } else {
                videoTime.setVisibility(View.VISIBLE);
            }
            // The play time text is fixed and does not depend on the video.
            tvPlayTime.setText("01′30″");
            yiqianggou.setText("已抢:" + productBean.getSellnum() + "件  " + "仅剩：" + productBean.getInstock() + "件");
            // Remaining time is counted in seconds, so it is multiplied by 1000 for the
            // millisecond timer with one-second ticks; the day value passed to onProcess is not
            // displayed.
            if (productBean != null && productBean.getShengyu() > 0) {
                shijian_li.setVisibility(View.VISIBLE);
                shengyu_shijian.setVisibility(View.GONE);
                mCountDownTimer = CountDownUtil.getTimers(productBean.getShengyu() * 1000, 1000, new CountDownUtil.OnCountDownCallBack() {
                    @Override
                    public void onProcess(int day,int hour, int minute, int second) {
                        shi_tv.setText(hour + "");
                        fen_tv.setText(minute + "");
                        miao_tv.setText(second + "");
                    }

                    @Override
                    public void onFinish() {
                        mCountDownTimer.cancel();
                        shijian_li.setVisibility(View.GONE);
                        shengyu_shijian.setVisibility(View.VISIBLE);
                    }
                });
                // Cancelling before start makes the countdown restart from its full length.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer.start();
                }
            } else {
                shijian_li.setVisibility(View.GONE);
                shengyu_shijian.setVisibility(View.VISIBLE);
            }
            tvProductName.setText(productBean.getGoodsname());
            tvProductDiscription.setText(productBean.goodsdesc);
            tvTejiaTip.setText("赠" + productBean.getGiftumi() + "批发额度");
            tvShubiTip.setText("赠" + productBean.getLookratnum() + "鼠币额度");
            // With stock left, the stock figure is shown and the pifa button follows its price;
            // with zero stock the consignment count is shown and the pifa button is hidden,
            // overriding the earlier visibility choice.
            if (productBean.getInstock() != 0) {
                tvShangpingXiaoliang.setText("累计销量：" + productBean.getSellnum() + "件  " + "库存：" + productBean.getInstock() + "件");
                bt_buy_pifa.setVisibility(StringUtil.isVale(productBean.getPifaprice()) ? View.VISIBLE : View.GONE);
            } else {
                tvShangpingXiaoliang.setText("累计销量：" + productBean.getSellnum() + "件  " + "库存：" + productBean.getConsignment() + "件");
                bt_buy_pifa.setVisibility(View.GONE);
            }

            // No banner is built when the image list is null or empty, even when a video exists.
            if (productBean.getGoodsimg() != null && productBean.getGoodsimg().size() > 0) {
                if (!TextUtils.isEmpty(productBean.getGoodsvideo())) {
                    // Inserting the thumbnail at index 0 changes the bean's own list and reserves
                    // page 0 as the video slot that initBanner checks; for example images [a, b]
                    // become [thumb, a, b] and the counter shows "1/3".
                    List<String> list = productBean.getGoodsimg();
                    list.add(0, productBean.getGoodsthumb());
                    initBanner(list);
                } else {
                    initBanner(productBean.getGoodsimg());
                }

            }

            // Renders the HTML detail text into the WebView below the summary.
            initWebViewContent(xiangqiang_web, productBean.getGoodsdetail());
            // A produceType extra of 1 hides the pifa button and the special-price row and
            // relabels the tiyan price; this runs last, so it wins over the visibility set above.
            if (getIntent().getIntExtra("produceType", 0) == 1) {
                findViewById(R.id.bt_buy_pifa).setVisibility(View.GONE);
                tejiaRl.setVisibility(View.GONE);
                tiyanjiaTip.setText("激活价:¥");
            }
        }
    }

    //去掉价格末尾多余的0
    public String replace(String s){
        // Strips only when a dot sits after the first character, so integers keep their zeros. For
        // example "12.50" becomes "12.5", "10.0" becomes "10." and then "10", while "100" and ".5"
        // stay unchanged.
        if (s != null && s.indexOf(".") > 0){
            s=s.replaceAll("0+?$", "");//去掉多余的0
            s=s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
    /**
     * Only logs; the address refresh happens in the resume override instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG,"onResume: ");
    }

    /**
     * Loads nothing when the content fails StringUtil.isVale, so the WebView keeps whatever it
     * showed before.
     */
    private void initWebViewContent(WebView webView, String content) {
        if (StringUtil.isVale(content)) {
            WebSettings webSettings = webView.getSettings();
            // If "http" appears anywhere in the content, no src attribute is prefixed at all;
            // otherwise every src value gets the site prefix.
            if (!content.contains("http")) {
                content = content.replace("src=\"", "src=\"https://shop.example");
            }
            // On KitKat and later, images are forced to full width and text autosizing is used;
            // older versions fall back to a single-column layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                content = content.replace("<img", "<img width='100%' ").replace("<image", "<image width='100%' ");
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                Log.i("URL", content);
                // The base URL is null, so relative paths would not resolve, which is why src
                // values are prefixed above.
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            } else {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            }

            // Setting any WebViewClient makes link taps load inside this WebView rather than being
            // handed to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });
        }
    }

    /**
     * A positive count shows the count, the label row and the divider; zero shows the no-review
     * text and hides the arrow, the praise figures, the labels and the divider.
     */
    private void bundViewComment(ProductCommentBean commentBean) {
        if (commentBean.getCommentNum() > 0) {
            pingjiaNumTv.setText("评价 （" + commentBean.getCommentNum() + "）");
            rvLable.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            pingjiaNumTv.setText("暂无评价");
            nextArroPingjia.setVisibility(View.GONE);
            haopingNum.setVisibility(View.GONE);
            haopingTip.setVisibility(View.GONE);
            rvLable.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // The comment list is passed on even when the count is zero.
        mCommentRecycleAdapter.setData(commentBean.getList());

    }

    /**
     * Starts as the Intent's bean and is replaced by the server's detail; banner and share
     * callbacks read it when they fire.
     */
    private ProductBean productBean;

    /**
     * Public wrapper so other code holding this activity can close it.
     */
    public void FinishActivity(){
        finish();
    }

    /**
     * Set from the "isLimit" extra; it selects the detail endpoint, the goodstype sent in getQuota
     * and the flag passed to ProductAddActivity.
     */
    private boolean isLimit=false;
    /**
     * Switched to the limit-sale path in initView when isLimit is true.
     */
    private String method="/goods/goodsDetail";//常规
    /**
     * Reports the outcome of the share started in sendWX with a long toast.
     */
    private UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getContext(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getContext(), "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getContext(), "分享取消", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Packs the bean, the limit flag and the produce type as extras; the bean is read back with
     * getSerializableExtra, so it must be Serializable.
     */
    public static void startActivity(Context mContext, ProductBean productBean, boolean isLimt, int produceType) {
        Intent i = new Intent(mContext, ProductDetailActivity.class).putExtra("productBean", productBean).putExtra("isLimit",isLimt).putExtra("produceType",produceType);
        mContext.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

    }

    @Override
    public int bindLayout() {
        return R.layout.product_detail;
    }





    @Override
    public void initView(View view) {
        fullWindow();
        progress_layout = (FrameLayout) view.findViewById(R.id.progress_layout);

        txt_money = (TextView) view.findViewById(R.id.txt_money);
        txt_percent = (TextView) view.findViewById(R.id.txt_percent);
        p_cover_iv = (RoundCornerImageView) view.findViewById(R.id.p_cover_iv);
        p_bot_iv = (ImageView) view.findViewById(R.id.p_bot_iv);
        tv_SC=(TextView) view.findViewById(R.id.tv_shoucang);
        carBanner = (CustomBanner) view.findViewById(R.id.car_banner);
        backIcon = (ImageView) view.findViewById(R.id.back_icon);
        msgIcom = (ImageView) view.findViewById(R.id.msg_icom);
        playIcom = (ImageView) view.findViewById(R.id.play_icom);
        tvPlayTime = (TextView) view.findViewById(R.id.tv_play_time);
        videoTime = (RelativeLayout) view.findViewById(R.id.video_time);
        tvPlayNum = (TextView) view.findViewById(R.id.tv_play_num);
        rlLay = (RelativeLayout) view.findViewById(R.id.rl_lay);
        tvProductName = (TextView) view.findViewById(R.id.tv_product_name);
        tvProductDiscription = (TextView) view.findViewById(R.id.tv_product_discription);
        tejia = (TextView) view.findViewById(R.id.tejia);
        tvTejiaTip = (TextView) view.findViewById(R.id.tv_tejia_tip);
        tvShubiTip = (TextView) view.findViewById(R.id.tv_shubi_tip);
        tejiaRl = (RelativeLayout) view.findViewById(R.id.tejia_rl);
        tvShangpingXiaoliang = (TextView) view.findViewById(R.id.tv_shangping_xiaoliang);
        nextArro = (ImageView) view.findViewById(R.id.next_arro);
        selectCanshu = (TextView) view.findViewById(R.id.select_canshu);
        selectCanshuRl = (RelativeLayout) view.findViewById(R.id.select_canshu_rl);
        nextArro1 = (ImageView) view.findViewById(R.id.next_arro1);
        selectDizhi = (TextView) view.findViewById(R.id.select_dizhi);
        xiangqing_tv = (TextView) view.findViewById(R.id.xiangqing_tv);
        pingjia_tv = (TextView) view.findViewById(R.id.pingjia_tv);
        selectAddreesRl = (RelativeLayout) view.findViewById(R.id.select_addrees_rl);
        pingjia_selected_icon = (ImageView) view.findViewById(R.id.pingjia_selected_icon);
        pingjiaRl = (RelativeLayout) view.findViewById(R.id.pingjia_rl);
        xiangqingSelectedIcon = (ImageView) view.findViewById(R.id.xiangqing_selected_icon);
        xiangqingRl = (RelativeLayout) view.findViewById(R.id.xiangqing_rl);
        pingjiaNumTv = (TextView) view.findViewById(R.id.pingjia_num_tv);
        nextArroPingjia = (ImageView) view.findViewById(R.id.next_arro_pingjia);
        haopingNum = (TextView) view.findViewById(R.id.haoping_num);
        haopingTip = (TextView) view.findViewById(R.id.haoping_tip);
        pingjiaTittleRl = (RelativeLayout) view.findViewById(R.id.pingjia_tittle_rl);
        pingjiaFenleiRecycler = (RecyclerView) view.findViewById(R.id.pingjia_fenlei_recycler);
        line = view.findViewById(R.id.line);
        pingjiaRecycler = (RecyclerView) view.findViewById(R.id.pingjia_recycler);
        nestedScrollview = (NestedScrollView) view.findViewById(R.id.nested_scrollview);
        tvKefu = (TextView) view.findViewById(R.id.tv_kefu);
        tvShoucang = (TextView) view.findViewById(R.id.tv_shoucang);
        tiyanjiaTip = (TextView) view.findViewById(R.id.tiyanjia_tip);
        pifajiaTip = (TextView) view.findViewById(R.id.pifajia_tip);
        bt_buy_pifa = (LinearLayout) view.findViewById(R.id.bt_buy_pifa);
        bt_buy_tiyan = (LinearLayout) view.findViewById(R.id.bt_buy_tiyan);
        tiyanjia = (TextView) view.findViewById(R.id.tiyanjia);
        pifajia = (TextView) view.findViewById(R.id.pifajia);
        yiqianggou = (TextView) view.findViewById(R.id.yiqianggou);
        shi_tv = (TextView) view.findViewById(R.id.shi_tv);
        fen_tv = (TextView) view.findViewById(R.id.fen_tv);
        miao_tv = (TextView) view.findViewById(R.id.miao_tv);
        shengyu_shijian = (TextView) view.findViewById(R.id.shengyu_shijian);
        qianggou_rl = (RelativeLayout) view.findViewById(R.id.qianggou_rl);
        shijian_li = (LinearLayout) view.findViewById(R.id.shijian_li);
        xiangqiang_web = (WebView) view.findViewById(R.id.xiangqiang_web);
        pingjia_all_rl = (RelativeLayout) view.findViewById(R.id.pingjia_all_rl);
        mpVideo = (JzvdStdVideo) view.findViewById(R.id.mp_video);
        rvLable = (RecyclerView) view.findViewById(R.id.rv_lable);
        ivSc = (ImageView) view.findViewById(R.id.iv_sc);
        llKf = (LinearLayout) view.findViewById(R.id.ll_kf);
        ll_sc = (LinearLayout) view.findViewById(R.id.ll_sc);


        // Releases any video player still running from an earlier page before this one sets up its
        // own.
        JzvdStdVideo.releaseAllVideos();
        // A Handler built without a looper binds to the looper of the current thread.
        handler = new Handler();

        // May be null when the caller only sent an "id" extra; initData then uses that id.
        productBean = (ProductBean) getIntent().getSerializableExtra("productBean");
        if (productBean == null) {
        }
        // Limit-sale pages switch the detail endpoint below and show the rush-buy panel.
        isLimit=getIntent().getBooleanExtra("isLimit",false);
        if (productBean!=null) {
           issale= productBean.getIssale();
        }
        if (isLimit)
        {
            method="/limitgoods/goodsDetail";//秒杀
        }
        // Comments are listed vertically.
        pingjiaFenleiRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mCommentRecycleAdapter = new CommentRecycleAdapter(this, list);
        // Stable ids with change animations disabled keep rebound items from cross-fading when
        // setData refreshes the list.
        mCommentRecycleAdapter.setHasStableIds(true);
        ((SimpleItemAnimator)pingjiaFenleiRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        pingjiaFenleiRecycler.setAdapter(mCommentRecycleAdapter);

        // The rush-buy panel is shown only on limit-sale pages.
        qinggopu_rl = (RelativeLayout) view.findViewById(R.id.qinggopu_rl);
        if (isLimit)
        {
            qinggopu_rl.setVisibility(View.VISIBLE);
        }else
        {

            qinggopu_rl.setVisibility(View.GONE);
        }
        // Starts the bar at zero; before layout the bottom image width is 0, so the cover width
        // also becomes 0.
        updatePercent(0);
    }

    @Override
    public void initData(Context mContext) {
        if (UserBean.isLogin(mApplication)) {
            userBean = UserBean.getUser(mApplication);
        }

        if (userBean != null) {

            // The goods id is taken from the Intent bean when present, otherwise from the "id"
            // extra.
            if (productBean != null) {
                goodsId = productBean.getGoodsid();
            // The supplier row is hidden when the Intent's bean reports is_supp 0.
            if(productBean.getIs_supp()==0){
                findViewById(R.id.layout_supplier).setVisibility(View.GONE);
            }
            } else {
                goodsId = getIntent().getIntExtra("id", 0);
            }
            // The four requests run independently; their callbacks can arrive in any order.
            getShoperDetials(goodsId);
            getGoodsComment(goodsId, 1);
            getQuota(goodsId);
            getGuanZhu(goodsId);
        }
    }

    /**
     * Asks whether the user follows this product and sets the collect icon to match.
     */
    private void getGuanZhu(long goodsid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        // The request is sent only when productBean is non-null and uses the bean's id field as
        // goodsid.
        if (productBean!=null){
            map.put("goodsid",productBean.getId());
            OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/goods/goodsguanzhu", map, new HttpResultInterface() {
                @Override
                public void onHttpSuccess(String result, int code) {
                    GuanZhuBean guanZhuBean = new Gson().fromJson(result, GuanZhuBean.class);
                    // is_guan 0 shows the not-collected icon; any other value shows the collected
                    // one.
                    if (guanZhuBean.getData().getIs_guan()==0){
                        ivSc.setImageResource(R.mipmap.ic_wsc);
                    }else{
                        ivSc.setImageResource(R.mipmap.ic_ysc);
                    }
                }
            });
        }
    }

    /**
     * Fetches the purchase quota status that the pifa button checks.
     */
    private void getQuota(long goodsid) {
        if (UserBean.isLogin(mApplication)) {
            userBean = UserBean.getUser(mApplication);
        }
        if (userBean!=null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("token", userBean.getToken());
            map.put("goodsid", goodsid);
            // The second put replaces this one, so goodstype ends as 2 for limit-sale pages and 1
            // otherwise.
            map.put("goodstype", goodsid);
            map.put("goodstype", isLimit?2:1);
            // A callback arriving before the user taps pifa decides which path that tap takes.
            OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/goods/getTtc", map, new HttpResultInterface() {
                @Override
                public void onHttpSuccess(String result, int code) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int resultCode = jsonObject.getInt("code");
                        // The response's "code" field is what is stored; a JSON error leaves the
                        // previous value, which starts at 0.
                        mTTCQuta = resultCode;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //商品详情
    private void getShoperDetials(long goodsid) {
        // The endpoint comes from the method field, so limit-sale pages load from a different
        // path.
        Map<String, Object> map = new HashMap<>();
        map.put("goodsid", goodsid);
        map.put("token", userBean.getToken());
        OkHttpGetMethod.getInstance(this).getData(getContext(), "https://shop.example/api", method, map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // Requires code 1 from the HTTP layer and a positive code in the body before
                // anything changes.
                if (code == 1) {
                    Log.i(TAG, " onHttpSuccess:result" + result);
                    ModelResponse<ProductBean> mShoperDetailsBean = new Gson().fromJson(result, new TypeToken<ModelResponse<ProductBean>>() {
                    }.getType());
                    // On success the server's bean replaces productBean for every later click and
                    // callback.
                    if (mShoperDetailsBean != null && mShoperDetailsBean.getCode() > 0) {
                        if (mShoperDetailsBean.getData() != null) {
                            productBean = mShoperDetailsBean.getData();
                            // A ratCount other than 1 shows the progress layout and starts the
                            // timed reward; exactly 1 fills the bar at once.
                            if (productBean.getRatCount()!=1) {
                                progress_layout.setVisibility(View.VISIBLE);
                                popRoundProgressDialog(productBean.getId()+"");
                            }else{
                                updatePercent(100);
                            }
                            bundViewDate();

                            // The label adapter is created only when the list is non-empty; an
                            // empty list leaves the label row as it was.
                            labelList = productBean.getGoodslabel();
                            if (labelList.size() > 0) {
                                adapter = new ProductGoodsLableAdapter(ProductDetailActivity.this, labelList);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                rvLable.setLayoutManager(layoutManager);
                                rvLable.setAdapter(adapter);
                            }


                        }

                    }
                }
            }
        });
    }

    /**
     * Loads comments without a token; callers here only request page 1.
     */
    private void getGoodsComment(long goodsid, int Page) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsid", goodsid);
        // The page number is sent exactly as given.
        map.put("page", Page);
        OkHttpGetMethod.getInstance(this).getData(getContext(), "https://shop.example/api", "/goods/goodsComment", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                if (code == 1) {
                    ModelResponse<ProductCommentBean> mProductCommentBean = new Gson().fromJson(result, new TypeToken<ModelResponse<ProductCommentBean>>() {
                    }.getType());
                    if (mProductCommentBean != null && mProductCommentBean.getCode() > 0) {
                        if (mProductCommentBean.getData() != null) {
                            bundViewComment(mProductCommentBean.getData());
                        }

                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
    }

    /**
     * Unregisters from EventBus only when still registered, so repeat calls do nothing.
     */
    @Override
    public void destroy() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Fetches the address list only for a logged-in user with no address yet. Once mAddressBean is
     * set, by an event or by the empty placeholder created on a buy tap, no further fetch happens.
     */
    @Override
    public void resume() { if (UserBean.isLogin(mApplication)) {
        if (mAddressBean == null) {
            getAddressList(UserBean.getUser(mApplication).getToken());
        }
    }

    }

    /**
     * Routes every bound click by view id; ids not handled below do nothing.
     */
    @OnClick({R.id.layout_supplier,R.id.ll_kf, R.id.ll_sc, R.id.back_icon, R.id.msg_icom, R.id.bt_buy_tiyan, R.id.bt_buy_pifa, R.id.select_canshu_rl, R.id.select_addrees_rl, R.id.pingjia_rl, R.id.xiangqing_rl, R.id.tv_check, R.id.tv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Share dialog: only choice 0 acts, sharing to WeChat.
            case R.id.msg_icom:
               ShareDialog dialogShare=new ShareDialog();
               dialogShare.show(getFragmentManager(),"share");
               dialogShare.setmClickListener(new ShareDialog.clickListener() {
                   @Override
                   public void onClickShare(int postion) {
                        // Positions other than 0 fall through without effect.
                        switch (postion){
                            case 0:
                                sendWX();
                                break;
                        }
                   }
               });
                break;
            case R.id.back_icon:
                finish();
                break;
            case R.id.layout_supplier:
                SupplierActivity.startActivity(getContext());
                break;
            case R.id.ll_kf:
                ServiceActivity.startActivity(getContext());
                break;
            case R.id.tv_check:
                SupplierActivity.startActivity(getContext());
                break;
            // Both views open ProductAddActivity with the flag true; when no address is known, an
            // empty AddressBean is passed in its place.
            case R.id.bt_buy_tiyan:
            case R.id.select_canshu_rl:

                if (UserBean.isLogin(mApplication)) {


                    if (productBean != null) {
                        if (mAddressBean == null) {
                            mAddressBean = new AddressBean();
                        }
                       // Puts the Intent's issale back onto the server bean before it is handed
                       // on.
                       productBean.setIssale(issale);
                        ProductAddActivity.startActivity(getContext(), productBean, mAddressBean, true,isLimit);
                        PageAnimationUtil.up(getContext());
                    }
                } else {
                    LoginActivity.startActivity(getContext());
                    PageAnimationUtil.right_left(getContext());
                }

                break;
            // Logged-in users with mTTCQuta at 0 see the quota dialog with the consumeumi amount;
            // otherwise ProductAddActivity opens with the flag false.
            case R.id.bt_buy_pifa:

                if (UserBean.isLogin(mApplication)) {
                    // The dialog reads productBean without a null check.
                    if (mTTCQuta==0) {
                        //跳到提示dialog
                        ProducetQuotaDialog dialog = new ProducetQuotaDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("consumeumi",productBean.getConsumeumi()+"");
                        dialog.setArguments(bundle);
                        dialog.show(getFragmentManager(), "dialog");
                    } else {
                        if (productBean != null) {
                            if (mAddressBean == null) {
                                mAddressBean = new AddressBean();
                            }
                            productBean.setIssale(issale);
                            ProductAddActivity.startActivity(getContext(), productBean, mAddressBean, false,isLimit);
                            PageAnimationUtil.up(getContext());
                        }
                    }
                } else {
                    LoginActivity.startActivity(getContext());
                    PageAnimationUtil.right_left(getContext());

                }

                break;
            // Opens the address list with the flag true; a chosen address comes back through
            // Event.
            case R.id.select_addrees_rl:
                if (UserBean.isLogin(mApplication)) {

                    // This branch needs a logged-in user, unlike the tab switches below.
                    AddressListActivity.startActivity(getContext(), true);
                    PageAnimationUtil.right_left(getContext());
                } else {
                    LoginActivity.startActivity(getContext());
                    PageAnimationUtil.right_left(getContext());
                    ToastTool.toastMessage(getContext(), R.string.login_please);
                }

                break;
            // Review tab: highlights its title, shows the review block and hides the HTML detail.
            case R.id.pingjia_rl:
                xiangqing_tv.setTextColor(getResources().getColor(R.color.sc_tv_select_n));
                xiangqing_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                pingjia_tv.setTextColor(getResources().getColor(R.color.sc_tv_select));
                pingjia_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                xiangqingSelectedIcon.setVisibility(View.GONE);
                pingjia_selected_icon.setVisibility(View.VISIBLE);
                xiangqiang_web.setVisibility(View.GONE);
                pingjia_all_rl.setVisibility(View.VISIBLE);
                break;
            // Detail tab: the mirror of the review tab, showing the WebView and hiding reviews.
            case R.id.xiangqing_rl:
                xiangqing_tv.setTextColor(getResources().getColor(R.color.sc_tv_select));
                xiangqing_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                pingjia_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                pingjia_tv.setTextColor(getResources().getColor(R.color.sc_tv_select_n));
                xiangqingSelectedIcon.setVisibility(View.VISIBLE);
                pingjia_selected_icon.setVisibility(View.GONE);
                xiangqiang_web.setVisibility(View.VISIBLE);
                pingjia_all_rl.setVisibility(View.GONE);
                break;
            // Toggles collection through the server.
            case R.id.ll_sc:
                initShopCollection();
                break;

        }
    }

    /**
     * Shares the product to WeChat as a web link with its thumbnail, name and description;
     * productBean must be non-null.
     */
    private void sendWX() {
        // The thumbnail path is relative, so the site prefix is added.
        UMImage thumb=new UMImage(this,"https://shop.example"+productBean.getGoodsthumb());
        UMWeb web=new UMWeb("https://shop.example/share/index.html");
        web.setTitle(productBean.getGoodsname());
        web.setThumb(thumb);
        web.setDescription(productBean.goodsdesc);
        new ShareAction(getContext()).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web).setCallback(umShareListener).share();
    }

    /**
     * 收藏商品
     */
    private void initShopCollection() {
        // Sends a toggle request when logged in and otherwise opens login. The server's message
        // text decides the icon, and any other message is only shown as a toast.
        if (UserBean.isLogin(mApplication)) {
            String token = UserBean.getUser(mApplication).getToken();
            String goodsid = String.valueOf(productBean.getGoodsid());

            Map<String, Object> map = new HashMap<>();
            map.put("goodsid", goodsid);
            map.put("token", token);

            OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/goods/guanzhu", map, new HttpResultInterface() {
                @Override
                public void onHttpSuccess(String result, int code) {
                    Log.e("SHOUCANG", result);

                    ModelResponse<?> response = new Gson().fromJson(result, new TypeToken<ModelResponse<?>>() {
                    }.getType());
                    // The icon is chosen by exact text of the reply; a reply without a message
                    // would fail here.
                    if (response.getMsg().equals("收藏成功")) {
                        ivSc.setImageResource(R.mipmap.ic_ysc);
                    } else if (response.getMsg().equals("取消成功")) {
                        ivSc.setImageResource(R.mipmap.ic_wsc);
                    }

                    ToastTool.toastMessage(getContext(), response.getMsg());
                }
            });
        } else {
            LoginActivity.startActivity(getContext());
            PageAnimationUtil.right_left(getContext());
        }
    }

    /**
     * Builds the image carousel. When the product has a video, page 0 is the video slot instead of
     * an image.
     */
    private void initBanner(final List<String> data) {
        carBanner.setPages(new CustomBanner.ViewCreator<String>() {
            @Override
            public View createView(Context context, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return imageView;
            }

            @Override
            public void updateUI(Context context, View view, int position, String entity) {
                // The video page sets up the player rather than loading an image into the page
                // view.
                if (position == 0 && !TextUtils.isEmpty(productBean.getGoodsvideo())) {
                    mpVideo.setUp("https://shop.example" + productBean.getGoodsvideo(), "", 0);
                } else {
                    ImageLoderUtil.getIstance().load((ImageView) view, "https://shop.example" + entity, R.mipmap.image_none);
                }

            }
        }, data);
        // The counter starts at the first page of the current data size.
        tvPlayNum.setText("1"+"/"+data.size());
        carBanner.setOnPageClickListener(new CustomBanner.OnPageClickListener() {
            @Override
            public void onPageClick(int position, Object o) {
                // Tapping the video page starts playback; tapping any other page releases all
                // players.
                if (position == 0 && !TextUtils.isEmpty(productBean.getGoodsvideo())) {
                    //播放视频
                    mpVideo.setUp("https://shop.example" + productBean.getGoodsvideo(), "", 0);
                    mpVideo.startVideo();
                } else {
                    JzvdStdVideo.releaseAllVideos();
                    JzvdStdVideo.releaseAllVideos();
                }
            }
        });
        // Passing null turns off the built-in indicator; the text counter replaces it.
        carBanner.setIndicator(null, null);
        //视频移动到后隐藏
        carBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While scrolling, the play-time overlay stays only on the video page; moving
                // elsewhere releases the players and hides it.
                if (position==0 && !TextUtils.isEmpty(productBean.getGoodsvideo())){
                    videoTime.setVisibility(View.VISIBLE);
                }else{
                    JzvdStdVideo.releaseAllVideos();
                    JzvdStdVideo.releaseAllVideos();
                    videoTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {
            // Shows the one-based page number, for example page index 2 of 3 shows "3/3".
            if (data!=null && data.size()>0) {
                tvPlayNum.setText(position+1+"/"+data.size());
            }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Releases video players whenever the page stops being visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        JzvdStdVideo.releaseAllVideos();
    }

    /**
     * Receives any AddressBean posted on the default EventBus on the main thread and shows its
     * receive and detail parts as the delivery address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AddressBean bean) {
        if (bean!=null) {
            mAddressBean = bean;
            if (mAddressBean != null) {
                selectDizhi.setText(mAddressBean.getReceive_address() + " " + mAddressBean.getDetail_address());
            }
        }
    }

    /**
     * Stops the timer and the progress thread so neither touches views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JzvdStdVideo.releaseAllVideos();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // Interrupting ends the thread's sleep, and its run loop returns without calling getShubi.
        if (mProgressThread != null) {
            mProgressThread.interrupt();
            mProgressThread = null;
        }
    }

    /**
     * Loads the user's addresses and keeps the default one, or the first when none is marked
     * default; for example [A(0), B(1), C(1)] picks B.
     */
    private void getAddressList(String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        OkHttpGetMethod.getInstance(this).getData(getContext(), "https://shop.example/api", "/person/addressList", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                if (code == 1) {
                    ListResponse<AddressBean> listResponse = new Gson().fromJson(result, new TypeToken<ListResponse<AddressBean>>() {
                    }.getType());
                    if (listResponse != null && listResponse.getCode() > 0) {
                        List<AddressBean> list = listResponse.getData();
                        if (list != null && list.size() > 0) {
                            //选出默认地址
                            AddressBean bean = null;
                            // Stops at the first default entry, so later defaults are ignored.
                            for (AddressBean addressBean : list) {
                                if (addressBean.getIs_default() == 1) {
                                    bean = addressBean;
                                    break;
                                }
                            }
                            // Falls back to the first address when none has is_default 1.
                            if (bean == null) {
                                bean = list.get(0);
                            }
                            // The view update goes through handler so the text is set on that
                            // handler's thread.
                            mAddressBean = bean;
                            //更新页面
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mAddressBean!=null)
                                        selectDizhi.setText(mAddressBean.getReceive_address() + " " + mAddressBean.getDetail_address());
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Set by popRoundProgressDialog and sent by getShubi as source_id.
     */
    private String id;

    /**
     * Resets the bar and replaces any running progress thread with a fresh one for this id.
     */
    private void popRoundProgressDialog(String id) {
        this.id = id;
        updatePercent(0);
        // The old thread is interrupted and waited on for at most one step length before it is
        // dropped.
        if (mProgressThread != null) {
            mProgressThread.interrupt();
            try {
                // join only waits; the interrupt above is what makes the old thread leave its
                // loop.
                mProgressThread.join(percenttime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mProgressThread = null;
        }

        // The new thread starts counting from 0.
        mProgressThread = new ProgressThread();
        mProgressThread.start();
    }

    /**
     * Requests the reward coins once the progress thread reaches 100 and is invoked from that
     * thread's run method.
     */
    private void getShubi() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("type", "1");
        // Uses the id given to popRoundProgressDialog.
        map.put("source_id", id);
        OkHttpGetMethod.getInstance(getContext()).getDataPost(getContext(), "https://shop.example/api", "/rat/getRatCoins", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                Log.i(TAG, " onHttpSuccess:result" + result);
                // Code 1 opens the coin dialog; otherwise the server message is toasted, with a
                // fixed fallback when there is none.
                if (code == 1) {
                    showDialogs();
                } else {
                    ModelResponse<UserBean> response = new Gson().fromJson(result, new TypeToken<ModelResponse<UserBean>>() {
                    }.getType());
                    if (response == null || response.getMsg() == null) {
                        ToastTool.toastMessage(getContext(), "鼠币获取失败");
                    } else {
                        ToastTool.toastMessage(getContext(), response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Opens the coin dialog activity and marks the bar as full.
     */
    private void showDialogs() {
        ShubiDialogActivity.startActivity(getContext());
        updatePercent(100);
    }


    /**
     * Counts from 1 to 100, one step per percenttime milliseconds, posting each step to the main
     * thread; after 50 steps, about 15 seconds, the bar is half full.
     */
    private class ProgressThread extends Thread {

        /**
         * Local to each thread, so a replacement thread starts again from 0.
         */
        private int progress = 0;


        @Override
        public void run() {
            super.run();

            // Loops until interrupted; an interrupt during sleep ends the thread through the
            // catch.
            while (!isInterrupted()) {
                progress++;

                // The counter is raised before sleeping, so the first update shows 1 after one
                // step.
                try {
                    Thread.sleep(percenttime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                // At 100 the thread stops and calls getShubi instead of posting 100; showDialogs
                // later fills the bar.
                if (progress >= 100) {
                    this.interrupt();
                    progress=0;
                    getShubi();
                    break;
                }
                // Copied into a final local because the posted Runnable needs an effectively final
                // value.
                final int p = progress;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePercent(p);
                    }
                });
            }
        }
    }


    /**
     * Sets the label and widens the cover image over the bottom image in proportion to percent;
     * 100 shows the obtained text and any other value the earning text.
     */
    public void updatePercent(int percent) {

        if (percent == 100) {
            txt_percent.setText("已获得");
        } else {
            txt_percent.setText("收益中");
        }

        // Float division, so 30 becomes 0.3 rather than 0.
        float percentFloat = (float) percent / 100;

        // Before layout this width is 0, which makes the cover width 0 for any percent.
        int ivWidth = p_bot_iv.getWidth();

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) p_cover_iv.getLayoutParams();

        // For example a width of 200 at 30 percent gives a margin of 140.
        int marginEnd = (int) (ivWidth * (1 - percentFloat));

        // With the same numbers the cover width becomes 60.
        lp.width = ivWidth - marginEnd;
        p_cover_iv.setLayoutParams(lp);
        p_cover_iv.postInvalidate();
    }

}
