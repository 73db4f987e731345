/*
 * Shows the logged-in user's list of items from "/rat/mission" and lets a tapped item be activated
 * through a POST to "/rat/lockCabin". initView builds the list and sizes the header image, and
 * initData stores the token before the first fetch. requestData replaces datas on a valid reply
 * and updateUI hands it to the adapter. The adapter reports taps through ClickBean, and a
 * successful activation calls requestData again, so the list reloads after each activation. The
 * txt_shubiget text opens NewsDetailActivity.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.shubi;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.model.ChibishengxiBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.home.NewsDetailActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.adapter.ChibishengxiRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the adapter's ClickListener to receive row taps, and View.OnClickListener for the
 * txt_shubiget text.
 */
public class TaskShengxiActivity extends BaseActivity implements ChibishengxiRecycleAdapter.ClickListener,View.OnClickListener {


    //RecycleView
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Starts empty and is replaced as a whole, not merged, by each valid reply from requestData.
     */
    private List<ChibishengxiBean> datas =new ArrayList<>();
    private ChibishengxiRecycleAdapter adapter;
    /**
     * Set only in initData when a user is logged in; both requests send it as "token".
     */
    private  String mToken;


    private ImageView img_back;
    private TextView  txt_shubiget;

    @Override
    public int bindLayout() {
        return R.layout.activity_task_shengxi;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TaskShengxiActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.wallet_my_chibishengxi);
        //initRecycle
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // setNestedScrollingEnabled(false) below stops the list from passing nested scroll events
        // to a scrolling parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        txt_shubiget =view.findViewById(R.id.txt_shubiget);
        img_back =view.findViewById(R.id.img_back);

        //初始化屏幕的宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels from the default display, used to size the header image so its
        // width-to-height ratio is fixed.
        int width = wm.getDefaultDisplay().getWidth();
        //根据banner设计的图,设置顶部图片的宽高,同时在xml中设置高度通过程序自动计算出高度
        img_back.getLayoutParams().width = width;
        // Height follows width by a fixed factor, e.g. a 1080 px wide screen gives (int)(1080 ×
        // 0.3937778) = (int)425.28 = 425 px.
        img_back.getLayoutParams().height = (int) ((float) width * 0.3937778f);

    }

    @Override
    public void initData(Context mContext) {

        // Without a login this opens LoginActivity and returns without finishing this activity, so
        // mToken stays null and no request is sent.
        if (!UserBean.isLogin(mApplication)) {
            LoginActivity.startActivity(getContext());
            return;
        } else {
            UserBean userBean = UserBean.getUser(mApplication);
            mToken =userBean.getToken();
            requestData();
        }
    }
    /*
    * 初始化数据
    * */
    private void requestData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", mToken);
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api", "/rat/mission", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                Log.e("TAG_获取数据", result);
                // Two checks must pass: the callback code must be 1 and the parsed body's own code
                // must be above zero; otherwise the list is left as it was, with no message.
                if (code == 1) {
                    ListResponse<ChibishengxiBean> listResponse = new Gson().fromJson(result, new TypeToken<ListResponse<ChibishengxiBean>>() {
                    }.getType());
                    if (listResponse != null) {
                        if (listResponse.getCode() > 0) {
                            List<ChibishengxiBean> list = listResponse.getData();
                            // When CollectionUtil.isValid rejects the list, the items already on
                            // screen stay in place.
                            if (CollectionUtil.isValid(list)) {
                                datas = list;
                                updateUI();
                            }
                        }
                    }
                }
            }
        });
    }

    private void updateUI() {
        // The adapter is created lazily on the first valid reply, so the RecyclerView has no
        // adapter until then; later replies reuse it and only swap the data.
        if (adapter == null) {
            adapter = new ChibishengxiRecycleAdapter(this);
            adapter.setData(datas);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
          adapter.setData(datas);
          adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void initListener() {
        txt_shubiget.setOnClickListener(this);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /*
    * recycleView点击事件
    *
    * */
    @Override
    public void ClickBean(ChibishengxiBean bean) {
        // Called by the adapter for a tapped row; the row's id is sent as "id" to the activation
        // request.
        this.jiHuoreuqest(bean.getId());
    }
    /*
    * 请求激活
    * */
    private void jiHuoreuqest(final int id) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", mToken);
        map.put("id",id);
        // Unlike the list fetch, this uses getDataPost and sends both the token and the item id.
        OkHttpGetMethod.getInstance(getContext()).getDataPost(getContext(), "https://api.shop.example/api", "/rat/lockCabin", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                if (code == 1) {
                   // A successful activation refetches the whole list, so the rows show the
                   // server's new state.
                   requestData();
                } else {
                    // On any other code the body is parsed only for its message, which is toasted
                    // when StringUtil.isVale accepts it.
                    ModelResponse listResponse = new Gson().fromJson(result, new TypeToken<ModelResponse>() {
                    }.getType());
                    if (listResponse != null) {
                        if (StringUtil.isVale(listResponse.getMsg())) {
                            ToastTool.toastMessage(getContext(),listResponse.getMsg());
                        }
                    }
                }
            }
        });
    }
    /*
    * 事件触发
    * */

    @Override
    public void onClick(View view) {
        // txt_shubiget is the only view given this listener in initListener, so it is the only
        // case handled.
        switch (view.getId()){
            case R.id.txt_shubiget ://获取更多赤币
                Intent intent = new Intent(this, NewsDetailActivity.class);
                // Passes "FLAG" as the string "7" for NewsDetailActivity to read.
                intent.putExtra("FLAG", "7");
                startActivity(intent);
                PageAnimationUtil.right_left(getContext());
        }

    }
}
