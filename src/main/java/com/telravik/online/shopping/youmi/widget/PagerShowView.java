/*
 * Auto-scrolling image carousel. asyncGetAdvList fetches PagerBean entries over HTTP and falls
 * back to an application cache on failure. notifyDataSetChanged turns each entry into an ImageView
 * plus an indicator dot, and MyAdapter serves those ImageViews to the ViewPager. A single-thread
 * scheduled executor started in init runs scrollTask every four seconds; it advances
 * currentPosition and posts to handler, which changes the page. onPageSelected keeps
 * currentPosition and the dot highlight in step with both the timer and user swipes.
 */
package com.telravik.online.shopping.youmi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.model.PagerBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.util.DataConst;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PagerShowView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private Context context;
    /**
     * Index of the dot currently drawn as focused, so that onPageSelected can switch it back to
     * normal.
     */
    private int oldPosition = 0;// 记录上一次点的位置
    /**
     * Written by scrollTask on the executor thread and by onPageSelected on the main thread.
     */
    private int currentPosition = 0;// 当前显示图片在集合中的位置
    private LinearLayout dotLayout;// 轮播的点
    private ViewPager viewPager;
    private TextView titleTextView;
    private MyAdapter adapter;
    /**
     * Holds one ImageView per PagerBean, index-aligned with data and with the children of
     * dotLayout.
     */
    private List<ImageView> imageViewList = new ArrayList<ImageView>();
    private View view;
    private ViewGroup.LayoutParams viewPagerLp;
    private DisplayMetrics displayMetrics;
    private ScheduledExecutorService scheduledExecutorService;
    private List<PagerBean> data;
    private IcallBackOnClicked icallBackOnClicked;

    public PagerShowView(Context context) {
        super(context);
        init(context);
    }

    public PagerShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagerShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setIcallBackOnClicked(IcallBackOnClicked icallBackOnClicked) {
        this.icallBackOnClicked = icallBackOnClicked;
    }

    public interface IcallBackOnClicked {
        void callBack(PagerBean bean);
    }

    /**
     * The view starts hidden and is shown only once notifyDataSetChanged receives a non-empty
     * list. scrollTask and handler are field initializers, so they already exist when the timer is
     * scheduled here. Until data arrives, the task finds an empty list and posts nothing.
     */
    private void init(Context context) {
        this.context = context;

        displayMetrics = getResources().getDisplayMetrics();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_adv, this);
        view.setVisibility(View.GONE);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        dotLayout = (LinearLayout) view.findViewById(R.id.layout_dot);
        titleTextView = (TextView) view.findViewById(R.id.title);
        viewPagerLp = viewPager.getLayoutParams();

        adapter = new MyAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // 定时
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 在初始化时就启动定时器，1秒后开始，以后每隔4秒钟切换一次图片
        scheduledExecutorService.scheduleAtFixedRate(scrollTask, 1, 4, TimeUnit.SECONDS);
    }

    /**
     * Restarts the timer only when the view is visible and the previous executor has fully
     * terminated, so calling this while the old timer is alive never starts a second one.
     */
    public void resume() {
        if (View.VISIBLE == this.getVisibility()) {
            if (scheduledExecutorService.isTerminated()) {
                scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                scheduledExecutorService.scheduleAtFixedRate(scrollTask, 1, 4, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Shuts the executor down, hidden or not (init started it either way). A shut-down executor
     * cannot be rescheduled, so resume must create a new one.
     */
    public void stop() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * 异步获得广告位列表
     */
    public void asyncGetAdvList(final Context context, final TokenApplication mApplication) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("wxapp", "YOUR_WXAPP_ID");
        OkHttpGetMethod.getInstance(context).getData(context, "https://shop.example/api", "/index/carousel", maps, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // Success requires a positive code and a non-empty body. The parsed response is
                // shown and then saved under CACHE_HOME_PAGER so that later failures can fall back
                // to it.
                if (code > 0 && StringUtil.isVale(result)) {
                    ListResponse<PagerBean> advBeanListResponse = new Gson().fromJson(result, new TypeToken<ListResponse<PagerBean>>() {
                    }.getType());
                    if (advBeanListResponse != null ) {
                        List<PagerBean> data = advBeanListResponse.getData();
                        notifyDataSetChanged(data);

                        mApplication.saveObject(advBeanListResponse, DataConst.CACHE_HOME_PAGER);
                    }
                } else {
                    // On failure, the cached response is shown if the application reports one as
                    // readable. With no cache, the carousel is left as it was.
                    if (mApplication.isReadDataCache(DataConst.CACHE_HOME_PAGER)) {
                        ListResponse<PagerBean> advBeanListResponse = (ListResponse<PagerBean>) mApplication.readObject(DataConst.CACHE_HOME_PAGER);
                        if (advBeanListResponse != null ) {
                            List<PagerBean> data = advBeanListResponse.getData();
                            notifyDataSetChanged(data);
                        }
                    }
                }
            }
        });

    }

    /**
     * 设置图片的宽高
     */
    private void setWidthHeight(ImageView iv, int w, int h) {
        // Sets the image width to the screen width. The height first derived from the w:h ratio is
        // then replaced by the ViewPager's own height, and w must be non-zero because it divides.
        ViewGroup.LayoutParams lp = iv.getLayoutParams();

        lp.width = displayMetrics.widthPixels;
        lp.height = lp.width * h / w;

        lp.height=viewPagerLp.height;

        if (viewPagerLp.height != lp.height) {// 需要重新设置viewPager大小
            viewPagerLp.width = lp.width;
            viewPagerLp.height = lp.height;
            viewPager.setLayoutParams(viewPagerLp);
        }

        iv.setLayoutParams(lp);

    }

    private void notifyDataSetChanged(List<PagerBean> list) {
        // A null or empty list hides the whole carousel and keeps the previous images. Otherwise
        // the image list and the dots are rebuilt from scratch, so they stay index-aligned with
        // data.
        if (list != null && list.size() > 0) {
            data = list;
            view.setVisibility(View.VISIBLE);
            imageViewList.clear();
            dotLayout.removeAllViews();
            oldPosition = 0; // the old dots are gone; none of the new ones is focused yet

            // Gives the dot size in pixels: 5dp converted with the screen density, for example 10
            // px at density 2.0.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);

            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ads);

            for (PagerBean bean : list) {
                bean.getId();
                String url = "https://shop.example" + bean.getImgurl();
                Log.i("URLURLURL", url);
                ImageView iv = new ImageView(context);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);


                iv.setLayoutParams(lp);

                iv.setTag(bean);
                // This listener is replaced when MyAdapter.instantiateItem installs its own
                // callback listener on the same view.
                iv.setOnClickListener(new OnADVClick(bean));

                // fit() makes Picasso wait until the view is measured and then resize the image to
                // its bounds.
                Picasso.get().load(url).fit().into(iv);

                imageViewList.add(iv); // 将图片控件装入集合

                // 创建底部的点

                View dotView = new View(context);
                lp = new LinearLayout.LayoutParams(width, width);
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics);
                lp.setMargins(margin, 0, margin, 0);
                dotLayout.addView(dotView, lp);
            }

            if (bitmap != null)
                bitmap.recycle();
            // getItemPosition returns POSITION_NONE, so this makes the ViewPager drop every
            // existing page and request them all again from the new imageViewList.
            adapter.notifyDataSetChanged();
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private Runnable scrollTask = new Runnable() {

        @Override
        public void run() {
            synchronized (viewPager) {
                if (!imageViewList.isEmpty()) {
                    int size = imageViewList.size();
                    // Wraps to the first page after the last one: with 3 images the positions run
                    // 1, 2, 0, 1, and so on.
                    currentPosition = (currentPosition + 1) % size;//不会越界
                    // ViewPager may be touched only from its own UI thread, so the executor thread
                    // posts an empty message and handler applies currentPosition there.
                    handler.obtainMessage().sendToTarget();
                }
            }
        }
    };

    /**
     * Created with the no-argument constructor during field initialization, so it is bound to the
     * looper of the thread that constructs the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentPosition);
        }
    };

    class MyAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages are the stored ImageViews themselves, so isViewFromObject can compare by
            // identity and destroyItem removes that same view.
            container.addView(imageViewList.get(position));
            imageViewList.get(position).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the page is instantiated, and data is
                    // index-aligned with imageViewList, so the click reports the bean shown on
                    // that page.
                    icallBackOnClicked.callBack(data.get(position));
                }
            });
            return imageViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the ViewPager that no existing page keeps its position, which forces a full
            // rebuild on every adapter refresh.
            return POSITION_NONE;
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        // viewPager滑动状态改变时回调
    }

    @Override
    public void onPageScrolled(int position, float progress, int offsetPixels) {
        // viewPager滑动过程中回调

    }

    /**
     * Stores the selected index into currentPosition, so after a swipe the timer continues from
     * the page the user chose.
     */
    @Override
    public void onPageSelected(int position) {
        // viewPager选中的界面

        // 设置广告轮播图 底部圆点状态更新
        currentPosition = position;
        titleTextView.setText("");
        // Moves the focused drawable from the previously selected dot to the new one, then
        // remembers the new index.
        dotLayout.getChildAt(oldPosition).setBackgroundResource(R.drawable.dot_normal);
        dotLayout.getChildAt(position).setBackgroundResource(R.drawable.dot_focused);
        oldPosition = position;
    }

    public class OnADVClick implements View.OnClickListener {
        private PagerBean adsBean;

        public OnADVClick() {

        }

        public OnADVClick(PagerBean adsBean) {
            this.adsBean = adsBean;
        }

        @Override
        public void onClick(View v) {
        }
    }

}
