/*
 * A vertically paged video feed of discover items, with a timed coin reward for each item. Pages
 * come from /index/getFindList into mData, which the adapter shows, and a PagerSnapHelper snaps
 * one item per screen. When scrolling settles, the snapped video starts and /index/getFindInfo is
 * asked about that item. If its ratCount is not 1, a ProgressThread counts progress to 100 while
 * the cover bar fills, then getShubi claims coins through /rat/getRatCoins using the id kept by
 * getFindInfo. Follow and share taps arrive from the adapter through the userCollection callbacks.
 */
package com.telravik.online.shopping.youmi.ui.discover;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.FindInfoBean;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseFragment;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.dialog.ShareDialog;
import com.telravik.online.shopping.youmi.ui.discover.adapter.ListVideoAdapter;
import com.telravik.online.shopping.youmi.ui.mine.ShubiDialogActivity;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.JzvdStdVideo;
import com.telravik.online.shopping.youmi.widget.RoundCornerImageView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFragment extends BaseFragment implements ListVideoAdapter.userCollection {
    RecyclerView rvPage2;
    ImageView iv_no_data;
    private EasyRefreshLayout easyRefreshLayout;
    /**
     * Every item loaded so far across all pages; the adapter is built on this list, and setData is
     * given it after each response.
     */
    private List<ProductBean> mData = new ArrayList<>();
    /**
     * Items from the most recent page only; it is cleared when each request starts and decides
     * whether another page may exist.
     */
    private List<ProductBean> resultData = new ArrayList<>();
    private int mPage = 1;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private ListVideoAdapter videoAdapter;
    private TextView mCollectTv;
    private FrameLayout progress_layout;
    private RoundCornerImageView p_cover_iv;
    private ImageView p_bot_iv;
    private  TextView  txt_percent;
    private  ProgressThread mProgressThread;
    /**
     * Posts progress updates from the worker thread onto the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds per progress step: 100 steps of 300 ms fill the bar in about 30 seconds.
     */
    private int percenttime =300;
    /**
     * Item id from the last getFindInfo call, sent as source_id when coins are claimed.
     */
    private String id;
    private UserBean userBean;
    private final String HASADD = "DiscoverFragment";


    @Override
    public int bindLayout() {
        return R.layout.hw_discover;
    }

    @Override
    public void initView(View view) {
        rvPage2 = (RecyclerView) view.findViewById(R.id.rv_page2);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        progress_layout=  (FrameLayout)view.findViewById(R.id.progress_layout);
        txt_percent= (TextView)view.findViewById(R.id.txt_percent);
        p_cover_iv= (RoundCornerImageView)view.findViewById(R.id.p_cover_iv);
        p_bot_iv=(ImageView)view.findViewById(R.id.p_bot_iv);
        // Starts the reward bar empty; with percent 0 the cover width works out to 0 whatever the
        // bar width is.
        updatePercent(0);
    }
    /**
     * Set by the first getProductDiscover call, after which getData no longer requests anything.
     */
    boolean hasrequestdata;
    public void getData() {
        if (!hasrequestdata) {
            getProductDiscover(mPage);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "onResume");
        // A positive progress means a countdown was running when the fragment paused; onPause
        // stops the thread but keeps the count, so a fresh thread resumes from that value.
        if (progress > 0 && mProgressThread == null) {
            mProgressThread = new ProgressThread();
            mProgressThread.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPauseonPause: ");
        if (mProgressThread != null) {
            mProgressThread.interrupt();
            mProgressThread = null;
        }
        JzvdStdVideo.releaseAllVideos();
    }

    @Override
    public void initData(Context mContext) {
        // The user is read once here, while each network method checks the login again for its own
        // token.
        if (UserBean.isLogin(mApplication)) {
            userBean = UserBean.getUser(mApplication);
        }
        snapHelper = new PagerSnapHelper();
        // SnapHelper.attachToRecyclerView throws if the RecyclerView already has a fling listener,
        // so the listener is cleared first and initData can run again on the same view.
        rvPage2.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(rvPage2);
        videoAdapter = new ListVideoAdapter(mData);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvPage2.setLayoutManager(layoutManager);
        rvPage2.setAdapter(videoAdapter);
        videoAdapter.setmUserCollection(this);
    }

    /**
     * Toggles the follow state of a goods item, or opens the login screen when no user is logged
     * in. The server's msg decides the outcome: text containing 取消 means the follow was removed.
     */
    private void initUserCollection(final long goodsId) {
        if (!UserBean.isLogin(mApplication)) {
            LoginActivity.startActivity(getContext());
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", UserBean.getUser(mApplication).getToken());
        map.put("goodsid", goodsId);

        OkHttpPostMethod.getInstance(getContext()).getData(getContext(),
                "https://shop.example/api",
                "/goods/guanzhu",
                map,
                new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        try {
                            String msg = new JSONObject(result).getString("msg");
                            int imgResourceCollection = R.mipmap.hw_iocn_sc;
                            // Counts are shown relative to the state at load time: with num 10 and
                            // is_guan 1, a follow shows 10 and a removal shows 9; with is_guan 0
                            // they show 11 and 10.
                            mCollectTv.setText((productBean.getNum() + 1L - productBean.is_guan) + "");
                            mCollectTv.setTextColor(getResources().getColor(R.color.red));
                            if (msg.contains("取消")) {
                                mCollectTv.setText((productBean.getNum() - productBean.is_guan) + "");
                                mCollectTv.setTextColor(getResources().getColor(R.color.white));
                                imgResourceCollection = R.mipmap.collection_not;
                            }
                            // Takes the icon from child 0, relying on the snapped page being the
                            // first attached child.
                            ImageView imageView = (ImageView) rvPage2.getChildAt(0).findViewById(R.id.icon_sc);
                            imageView.setImageResource(imgResourceCollection);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        rvPage2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // When scrolling stops, the count is reset and any countdown is stopped before
                    // the newly snapped item is handled, so the previous item's count does not
                    // carry into the new one.
                    case RecyclerView.SCROLL_STATE_IDLE:// The RecyclerView is not currently scrolling.
                        progress=0;
                        updatePercent(0);
                        if (mProgressThread!=null)
                        {
                            mProgressThread.interrupt();
                            mProgressThread= null;
                        }

                        View view = snapHelper.findSnapView(layoutManager);
                        // Every player is released before the snapped item's video starts, so the
                        // previous item stops playing.
                        JzvdStdVideo.releaseAllVideos();
                        int scorllpostion = recyclerView.getChildLayoutPosition(view);
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                        if (viewHolder != null && viewHolder instanceof ListVideoAdapter.VideoViewHolder) {
                            ((ListVideoAdapter.VideoViewHolder) viewHolder).mp_video.startVideo();
                        }
                        // Asks the server about the snapped item, which may start a new countdown.
                        if (mData!=null&&mData.size()!=0)
                        {
                            getFindInfo(mData.get(scorllpostion).getId()+"");
                        }

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // The RecyclerView is currently being dragged by outside input such as user touch input.
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:// The RecyclerView is currently animating to a final position while not under outside control.
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the next page and refresh asks for page 1; the response
                // handler appends or replaces to match.
                mPage++;
                getProductDiscover(mPage);
            }

            @Override
            public void onRefreshing() {
                mPage = 1;
                getProductDiscover(mPage);
            }
        });

    }


    private void  getFindInfo(String  id) {
        // Kept for getShubi, which runs when this item's countdown finishes.
        this.id=id;
        // Without a login an empty token is sent.
        String token = "";
        if (UserBean.isLogin(mApplication)) {
            token = UserBean.getUser(mApplication).getToken();
        }
        final HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("id", id);
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(),
                "https://shop.example/api",
                "/index/getFindInfo",
                map,
                new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        Log.e("TAG_获取数据", result);
                        if (code == 1) {
                            ModelResponse<FindInfoBean> response = new Gson().fromJson(result, new TypeToken<ModelResponse<FindInfoBean>> () {}.getType());
                            if (response != null&&response.getData() != null) {
                               FindInfoBean  bean=  response.getData();
                                // A ratCount of 1 shows the bar full, as already earned; any other
                                // value starts a fresh countdown.
                                if (bean.getRatCount()!=1)
                                {
                                    progress_layout.setVisibility(View.VISIBLE);
                                    popRoundProgressDialog();
                                }else
                                {
                                    updatePercent(100);
                                }


                            }
                        }
                    }
                });

    }




    /**
     * Fetches one page of discover items. Page 1 replaces mData, which is cleared in the callback,
     * so the old list stays on screen until the response arrives; other pages append to it.
     */
    private void getProductDiscover(int page) {
        hasrequestdata = true;
        String token = "";
        if (UserBean.isLogin(mApplication)) {
            token = UserBean.getUser(mApplication).getToken();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("token", token);
        resultData.clear();
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(),
                "https://shop.example/api",
                "/index/getFindList",
                map,
                new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        if (page == 1) {
                            mData.clear();
                        }
                        // Items are added only when the code is 1, the body code is positive and
                        // the list is non-empty; otherwise the list stays as it was, apart from
                        // the page 1 clear.
                        if (code == 1) {
                            ListResponse<ProductBean> listResponse = new Gson().fromJson(result, new TypeToken<ListResponse<ProductBean>>() {
                            }.getType());
                            if (listResponse != null && listResponse.getCode() > 0) {
                                List<ProductBean> list = listResponse.getData();
                                if (CollectionUtil.isValid(list)) {
                                    resultData.addAll(list);
                                    mData.addAll(list);
                                }
                            }

                        }

                        // The refresh or load-more indicator is closed whatever the outcome of the
                        // request.
                        if (page == 1) {
                            easyRefreshLayout.refreshComplete();
                        } else {
                            easyRefreshLayout.closeLoadView();
                            rvPage2.scrollToPosition(videoAdapter.getData().size());
                        }
                        // A page with fewer than 10 items is treated as the last one: 7 items turn
                        // load-more off, while 10 keep it on.
                        if (resultData.size() < 10) {
                            easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                        } else {
                            easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                        }
                        // An empty feed swaps the list for the no-data image.
                        if (mData.size() > 0) {
                            iv_no_data.setVisibility(View.GONE);
                            easyRefreshLayout.setVisibility(View.VISIBLE);
                        } else {
                            iv_no_data.setVisibility(View.VISIBLE);
                            easyRefreshLayout.setVisibility(View.GONE);
                        }
                        videoAdapter.setData(mData);
                        // Showing the first item involves no scroll, so no idle event asks for its
                        // info; it is requested here instead.
                        if (page == 1 && mData!=null&&mData.size()!=0)
                        {
                            getFindInfo(mData.get(0).getId()+"");
                        }

                    }
                });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible while resumed reloads page 1. Any other change, including becoming
        // visible before the fragment is resumed, stops the countdown, resets the count and
        // releases the video.
        if (isVisibleToUser && isResumed()) {
            mPage = 1;
            getProductDiscover(mPage);
        } else {
            progress=0;
            if (mProgressThread!=null)
            {
                mProgressThread.interrupt();
                mProgressThread= null;
            }
            JzvdStdVideo.releaseAllVideos();
        }
    }

    /**
     * Item from the latest follow tap, read by the follow response handler together with
     * mCollectTv.
     */
    private ProductBean productBean;

    @Override
    public void userCollection(ProductBean bean, TextView textView) {
        mCollectTv = textView;
        productBean = bean;
        // The follow request identifies the item by goodsid, not by getId.
        initUserCollection(productBean.goodsid);
    }

    @Override
    public void share(final ProductBean productBean) {
        // Video stops before the share dialog opens.
        JzvdStdVideo.releaseAllVideos();
        ShareDialog dialogShare = new ShareDialog();
        dialogShare.show(getActivity().getFragmentManager(), "share");
        dialogShare.setmClickListener(new ShareDialog.clickListener() {
            @Override
            public void onClickShare(int postion) {
                // Only position 0 shares, to WeChat; other positions do nothing.
                switch (postion) {
                    case 0:
                        sendWX(productBean);
                        break;
                    default:
                        break;
                }
            }
        });
    }




    /**
     * Reports the share outcome with a toast; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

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
     * Shares a web link to WeChat, with the goods name as title, the app logo as thumbnail and
     * goodsdesc as description.
     */
    private void sendWX(ProductBean productBean) {
        UMImage thumb = new UMImage(getActivity(), R.mipmap.ic_logo);
        UMWeb web = new UMWeb("https://shop.example/share/index.html");
        web.setTitle(productBean.getGoodsname());//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(productBean.goodsdesc);//描述
        new ShareAction(getContext()).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();

    }


    /**
     * Countdown value from 0 to 100, shared between ProgressThread and the main thread, which
     * resets it on scroll idle and on visibility changes.
     */
    private int progress  = 0;
    private class ProgressThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Each loop adds one step and then sleeps for percenttime ms; an interrupt during the
            // sleep ends the thread, which is how popRoundProgressDialog, onPause and the scroll
            // handler stop it.
            while (!isInterrupted()) {
                progress++;
                //每一步等待 percenttime 毫秒
                try {
                    Thread.sleep(percenttime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                // At 100 the count is reset and coins are claimed from this worker thread. The
                // full bar is drawn later by showDialogs on success, not by a post from here.
                if (progress >= 100) {
                    interrupt();//修改停止状态为true
                    progress =0;
                    getShubi();
                    break;
                }
                final int p = progress;
                // Views may be changed only on the main thread, so each step is posted to the
                // main-looper handler.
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
     * Starts a countdown for the current item. An existing thread is interrupted and joined for up
     * to one step so that it ends before its replacement starts. The new thread continues from the
     * current progress value, which the scroll-idle handler and setUserVisibleHint reset to 0.
     */
    private void popRoundProgressDialog() {
        updatePercent(0);
        if (mProgressThread != null) {
            mProgressThread.interrupt();
            try {
                mProgressThread.join(percenttime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mProgressThread = null;
        }
        mProgressThread = new ProgressThread();
        mProgressThread.start();
    }

    /**
     * Claims the reward with type 4 and the item id stored by getFindInfo. Code 1 opens the reward
     * screen and fills the bar; otherwise the server's msg is toasted, or a fixed failure text
     * when the response has none.
     */
    private  void getShubi() {
        String token = "";
        if (UserBean.isLogin(mApplication)) {
            token = UserBean.getUser(mApplication).getToken();
        }
        final HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "4");
        map.put("source_id", id);
        Log.e("参数", id);
        OkHttpGetMethod.getInstance(getContext()).getDataPost(getContext(),
                "https://shop.example/api",
                "/rat/getRatCoins",
                map,
                new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        Log.i(TAG, " onHttpSuccess:result"+result);
                        if (code == 1)
                        {
                            showDialogs();
                        }else {
                            ModelResponse<UserBean> response= (new Gson().fromJson(result, new TypeToken<ModelResponse<UserBean>>(){}.getType()));
                            if (response != null&&response.getMsg() != null) {
                                ToastTool.toastMessage( getContext(), response.getMsg());
                            } else {
                               ToastTool.toastMessage( getContext(),"鼠币获取失败");
                            }
                        }

                    }
                });
    }
    private void showDialogs() {
        ShubiDialogActivity.startActivity(getContext());
        updatePercent(100);

    }

    /**
     * Sets the label (earned at 100, earning otherwise) and sizes the cover image to the same
     * fraction of the bar image's width. With percent 40 and a 200 px bar, marginEnd is (int)(0.6
     * × 200) = 120 and the cover width is 80.
     */
    public   void  updatePercent(int percent)
    {
        if (percent==100)
        {
            txt_percent.setText("已获得");
        }else
        {
            txt_percent.setText("收益中");
        }
       float  percentFloat = (float)percent/100;
        // getWidth is 0 before the bar is laid out, which gives a cover width of 0 for any
        // percent.
        int  ivWidth =p_bot_iv.getWidth();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) p_cover_iv.getLayoutParams();
        int  marginEnd= (int) ((1-percentFloat)*ivWidth);
        lp.width=ivWidth -marginEnd;
        p_cover_iv.setLayoutParams(lp);
        p_cover_iv.postInvalidate();
    }
}
