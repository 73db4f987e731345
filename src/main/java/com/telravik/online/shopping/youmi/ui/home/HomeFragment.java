/*
 * Home screen fragment that builds a top banner, a fixed grid of shortcut categories, a horizontal
 * strip of product-type tabs, a rotating headline strip and a two-column product list with
 * pull-to-refresh and load-more. On each resume it loads page 1 of the activity list, queries the
 * member status and fills the tabs from the cache or the network. Clicking a tab resets paging and
 * reloads. The tab with id 0 calls getActiveList and every other tab calls getProductByProductid.
 * Both loaders share mPage, mData and resultData, and mData is only created in initData, so their
 * responses rely on initData having run first.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.HttpUtil;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.BaseBean;
import com.telravik.online.shopping.youmi.model.HomeTouTiaoBean;
import com.telravik.online.shopping.youmi.model.PagerBean;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.ProductType;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.permission.PermissionHelper;
import com.telravik.online.shopping.youmi.permission.PermissionInterface;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseFragment;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.dialog.HomeDialog;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.home.adapter.HomeProductRecycleAdapter;
import com.telravik.online.shopping.youmi.ui.home.adapter.HomeStoryTabRecycleAdapter;
import com.telravik.online.shopping.youmi.ui.home.adapter.ShoperTypeGrideAdapter;
import com.telravik.online.shopping.youmi.ui.limit.BuyLimitActivity;
import com.telravik.online.shopping.youmi.ui.mine.MessageListActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.shubi.EveryDayShubiActivity;
import com.telravik.online.shopping.youmi.ui.search.SearchActivity;
import com.telravik.online.shopping.youmi.ui.shop.ProductListActivity;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.DateUtils;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.widget.CustomGridView;
import com.telravik.online.shopping.youmi.widget.PagerShowView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener ,PagerShowView.IcallBackOnClicked{

    /**
     * One HomeProductListFragment per tab, rebuilt by initToutiao and initProductType whenever the
     * tab list is loaded.
     */
    private Fragment[] data = null;
    private PagerShowView pagerShowView;
    protected FragmentManager manager;
    protected FragmentTransaction transaction;
    private CustomGridView gridView;
    protected ScrollView homeScrollView;
    protected LinearLayout layout_more;
    protected TextView tv_more;
    private ImageView home_discover ;//发现

    private ImageView img_home;

    private ImageView home_miao;//每日秒杀
    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;
    private HomeStoryTabRecycleAdapter storyTabRecycleAdapter;
    private ShoperTypeGrideAdapter grideAdapter;
    /**
     * Sent as the "kind" extra to BuyLimitActivity. The home_miao button sets it to 1 and grid
     * entry 101 sets it to 0.
     */
    private int kind;//1是每日秒杀，0是限时抢购
    @BindView(R.id.action_title)
    TextView actionTitle;
    @BindView(R.id.action_right)
    TextView actionRight;
    Unbinder unbinder;
    private EasyRefreshLayout easyRefreshLayout;
    private RecyclerView recyclerViewShop;
    private HomeProductRecycleAdapter productListAdapter;

    /**
     * Current page of whichever list is showing. It is reset to 1 on a tab click and on refresh,
     * and incremented on each load-more.
     */
    private int mPage = 1;
    /**
     * Accumulated products handed to productListAdapter. Each loader clears it when asked for page
     * 1 and appends to it for later pages.
     */
    private List<ProductBean> mData = null;
    /**
     * Holds only the items of the latest response, so its size tells whether that page was full
     * and more pages may exist.
     */
    private List<ProductBean> resultData = new ArrayList<ProductBean>();
    /**
     * Index of the selected tab. 0 is the prepended "热门推送" tab and routes loads to getActiveList;
     * any other index routes them to getProductByProductid.
     */
    private int mTabIndex = 0;
    /**
     * Id of the selected tab's product type, sent as the "type" parameter. It is 0 for the
     * prepended tab.
     */
    private int mShopTypeid;
    private ViewFlipper nearby_flipper;
    private UserBean userBean;
    /**
     * Status read from getMemberStatus. When it is 1 and the selected type id is 0,
     * getProductByProductid requests the activity list instead of type goods.
     */
    private int mActivityStates;
    private HomeDialog mHomeDialog;

    @Override
    public int bindLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {
        // action_back is a view inherited from BaseFragment. Its clicks are handled in onClick,
        // which opens EveryDayShubiActivity.
        action_back.setVisibility(View.VISIBLE);
        manager = getChildFragmentManager();
        pagerShowView = (PagerShowView) view.findViewById(R.id.pager);
        pagerShowView.setIcallBackOnClicked(this);
        gridView = (CustomGridView) view.findViewById(R.id.gridview);
        layout_more = (LinearLayout) view.findViewById(R.id.layout_more);

        home_discover = (ImageView) view.findViewById(R.id.home_discover);
        home_miao = (ImageView) view.findViewById(R.id.home_miao);
        img_home = (ImageView) view.findViewById(R.id.img_home);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // 获取屏幕宽高  给图片赋值
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        img_home.getLayoutParams().width = width;
        // Height keeps the banner image at a 1074:299 ratio of the screen width. For example, a
        // width of 1080 gives (1080/1074)*299 ≈ 300.67, which is cast down to 300.
        img_home.getLayoutParams().height = (int) ((width / 1074f) * 299);
        // 顶部标题的适配器
        storyTabRecycleAdapter = new HomeStoryTabRecycleAdapter(getContext(), new OnClickLisetener<ProductType>() {
            @Override
            public void onClicked(int state, int code, ProductType bean, boolean flag) {
                // A tab click records the index as mTabIndex and moves the adapter's highlight to
                // it. It then takes the type id, empties the list and reloads from page 1 through
                // the loader that matches the tab.
                mTabIndex = code;
                storyTabRecycleAdapter.setLastPose(code);
                storyTabRecycleAdapter.notifyDataSetChanged();
                mShopTypeid = bean.getId();
                if( mData != null &&  mData.size() > 0){
                    mData.clear();
                }
                mPage = 1;
                // Code is the clicked position, so position 0 (the prepended hot tab) always loads
                // the activity list. Any other position loads by mShopTypeid.
                if(code == 0){
                    getActiveList(1);
                }else{
                    getProductByProductid(mPage);
                }


            }
        });
        recyclerView.setAdapter(storyTabRecycleAdapter);
        grideAdapter = new ShoperTypeGrideAdapter(getContext(), new OnClickLisetener<ProductType>() {
            @Override
            public void onClicked(int state, int code, ProductType bean, boolean flag) {
                //根据ID跳转相关页面
                if (bean.getId() == 101) {//限时抢购
                    kind = 0;
                    Intent intent = new Intent(getContext(), BuyLimitActivity.class);
                    intent.putExtra("kind", kind);
                    startActivity(intent);
                    PageAnimationUtil.right_left(getContext());
                } else if (bean.getId() == 102) {//快报页面
                    EveryNewsActivity.startActivity(getContext());
                    PageAnimationUtil.right_left(getContext());
                } else if (bean.getId() == 103) {//上课学习页面
                    UniversityActivity.startActivity(getContext());
                    PageAnimationUtil.right_left(getContext());
                } else if (bean.getId() == 104) {
                    ShoperListActivity.startActivity(getContext());
                    PageAnimationUtil.right_left(getContext());
                } else {
                    ProductListActivity.startActivity(getContext(), new ProductType(bean.getId(), bean.getCategory_name()));
                    PageAnimationUtil.right_left(getContext());
                }
            }
        });
        gridView.setAdapter(grideAdapter);

        homeScrollView = (ScrollView) view.findViewById(R.id.homeScrollView);
        // Runtime permissions are requested as soon as the view is built, before any list is
        // loaded.
        isHasPermission();
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        recyclerViewShop = (RecyclerView) view.findViewById(R.id.recyclerview_shop);
        // The layoutManager field is reused and now refers to this two-column grid. The tab strip
        // keeps the horizontal manager already set on it.
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerViewShop.setLayoutManager(layoutManager);
        // With nested scrolling off, the product grid does not consume scroll gestures itself and
        // moves along with the surrounding ScrollView.
        recyclerViewShop.setNestedScrollingEnabled(false);
        recyclerViewShop.setHasFixedSize(true);
        productListAdapter = new HomeProductRecycleAdapter(getContext(), mApplication, new OnClickLisetener<ProductBean>() {
            @Override
            public void onClicked(int state, int code, ProductBean bean, boolean flag) {
                // ProductDetailActivity receives states 1 when the item came from the hot tab
                // (index 0) and 2 for any other tab.
                int states = 2;
                if(mTabIndex == 0){
                    states = 1;
                }
                // A user who is not logged in is sent to LoginActivity instead of the product
                // detail.
                if (!UserBean.isLogin(mApplication)) {
                    LoginActivity.startActivity(getContext());
                } else {
                    ProductDetailActivity.startActivity(getContext(), bean,false,states);
                    PageAnimationUtil.right_left(getContext());
                }
            }
        });

        recyclerViewShop.setAdapter(productListAdapter);

        nearby_flipper = (ViewFlipper) view.findViewById(R.id.nearby_flipper);
        // Headlines are fetched once per view creation, because this is the only caller of
        // initGetScroolViewText.
        initGetScroolViewText();
        // Kept so scrollView can find ll_need_to_skip later. While it is null, scrollView does
        // nothing.
        mView = view;

    }

    private View mView;
    /**
     * Scrolls the home ScrollView down by the measured height of ll_need_to_skip, so the content
     * below that block comes to the top.
     */
    public void scrollView(){
        if (mView == null)
            return;
      final LinearLayout llNeedToSkip=(LinearLayout) mView.findViewById(R.id.ll_need_to_skip);
        // The 700 ms delay gives the layout time to measure. Without it, getMeasuredHeight can
        // still be 0 and the scroll would not move.
        homeScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                homeScrollView.smoothScrollTo(0, llNeedToSkip.getMeasuredHeight());
            }
        },700);

    }



    /**
     * 获取活动商品列表
     *
     * @param page
     */
    private void getActiveList(final int page) {
        // Requests one page of the activity list and merges it into mData. It then updates the
        // refresh/load-more state, list visibility and adapter. The same steps run whether the
        // request succeeded or not.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);

        // Page 1 replaces the list, while higher pages append to what is already shown.
        if (mData != null && page == 1) {
            mData.clear();
        }

        // Cleared before each request, so after the response it holds only this page's items, or
        // nothing if the request failed.
        resultData.clear();

        String url = "/index/getActiveList";
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop-api.example/api", url, map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // Items are parsed only for callback code 1 and a response code above 0. Any other
                // outcome leaves resultData empty and mData unchanged.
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
                // Page 1 ends the pull-to-refresh animation. A later page closes the load-more
                // footer and scrolls to the adapter's last position.
                if (page == 1) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();
                    recyclerViewShop.scrollToPosition(productListAdapter.getData().size());
                }
                // Fewer than 10 items is treated as the last page. For example, a response of 7
                // items disables load-more, while 10 items keeps it on. A failed request also
                // counts as 0 and disables it.
                if (resultData.size() < 10) {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }
                // The grid is hidden rather than shown empty when no products have been collected.
                if (mData.size() > 0) {
                    recyclerViewShop.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewShop.setVisibility(View.GONE);
                }
                productListAdapter.setData(mData);
                productListAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * 动态获取 布局 TextView
     */
    private void initGetScroolViewText() {
        // Loads the headline entries with no parameters and adds one inflated view per entry to
        // nearby_flipper.
        HashMap<String, Object> map = new HashMap<>();

        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop-api.example/api", "/index/toutiao", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // An empty or failed response leaves the flipper untouched.
                if (code == 1 && !TextUtils.isEmpty(result)) {
                    ListResponse<HomeTouTiaoBean> listResponse = new Gson().fromJson(result, new TypeToken<ListResponse<HomeTouTiaoBean>>() {
                    }.getType());
                    List<HomeTouTiaoBean> datas = listResponse.getData();
                    List<HomeTouTiaoBean> headlines = new ArrayList<>();

                    for (int i = 0; i < datas.size(); i++) {
                        headlines.add(datas.get(i));
                    }
                    for (int i = 0; i < headlines.size(); i++) {

                        // Each headline gets its own inflated row, because a view can only have
                        // one parent in the flipper.
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_scroll_text_layout, null);
                        TextView textView = (TextView) view.findViewById(R.id.tv_banner1);
                        // The row shows the content followed by four spaces and the add time,
                        // formatted by DateUtils as "MM-dd".
                        textView.setText(headlines.get(i).content + "    " + DateUtils.timeStamp2Date(String.valueOf(headlines.get(i).addtime), "MM-dd"));
                        // The label is "系统" only for type 0. Every other type value gets "热门".
                        if (headlines.get(i).type == 0) {//type==0为系统，其他为热门
                            ((TextView) view.findViewById(R.id.tv_title)).setText("系统");

                        } else {
                            ((TextView) view.findViewById(R.id.tv_title)).setText("热门");
                        }
                        // Views are appended to the flipper and never removed, so each run adds a
                        // full set of rows.
                        nearby_flipper.addView(view);
                    }

                }
            }
        });

    }

    /**
     * The grid is built straight away from a non-empty cached "shoper_getTypeList". If that cache
     * is missing, null or empty, it is fetched first through initShoperType, which then builds it.
     */
    @Override
    public void initData(Context mContext) {
        //第一次进入读取主页店铺分类
        if (mApplication.isReadDataCache("shoper_getTypeList")) {
            ListResponse<ProductType> listResponse = (ListResponse<ProductType>) mApplication.readObject("shoper_getTypeList");
            if (listResponse != null) {
                if (CollectionUtil.isValid(listResponse.getData())) {
                    initHome();
                } else {
                    initShoperType();
                }
            } else {
                initShoperType();
            }

        } else {
            initShoperType();
        }
        // The product list is created here, after the grid setup starts. Both loaders call addAll
        // on it in their callbacks.
        mData = new ArrayList<>();

    }
    private void initIsActivity(){
        // Without a logged-in user or token, the tabs load with state 2 and no network call is
        // made.
        userBean = UserBean.getUser(mApplication);
        if (userBean == null || TextUtils.isEmpty(userBean.getToken())) {
            initToutiao(2);
        } else {
            HashMap<String,Object> map = new HashMap<>();
            map.put("token",userBean.getToken());
            OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop-api.example/api", "/index/getMemberStatus", map, new HttpResultInterface() {
                @Override
                public void onHttpSuccess(String result, int code) {
                    try {
                        // The member status is read from data.status and saved to preferences
                        // under "states". It is also kept in mActivityStates before the tabs load.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject objectJSONObject = jsonObject.getJSONObject("data");
                        mActivityStates = objectJSONObject.getInt("status");
                        PreferencesTool.putInt(getContext(),"states",mActivityStates);
                        initToutiao(mActivityStates);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If parsing fails, the code falls back to state 2, the same as a
                        // logged-out user.
                        initToutiao(2);
                    }

                }
            });

        }

    }

    /**
     * 页面跳转
     * pagerBean.getId()
     *
     * @param pagerBean
     */
    @Override
    public void callBack(PagerBean pagerBean) {//轮播图链接
        // A banner click opens ProductDetailActivity with only the banner's id as the "id" extra.
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        intent.putExtra("id", pagerBean.getId());
        startActivity(intent);
    }

    /**
     * 按分类获取商品列表
     *
     * @param page
     */
    private void getProductByProductid(final int page) {
        // Requests one page of goods for mShopTypeid, then runs the same merge, paging and
        // visibility steps as getActiveList.
        Map<String, Object> map = new HashMap<>();
        map.put("type", mShopTypeid);
        map.put("page", page);

        if (mData != null && page == 1) {
            mData.clear();
        }

        resultData.clear();

        String url = "/index/getTypeGoods";
        // With member status 1 and type id 0, the parameters are cleared and the activity list is
        // requested with neither type nor page. For example, status 1 on the hot tab sends an
        // empty map to getActiveList's endpoint.
        if(mActivityStates == 1 && mShopTypeid == 0){
            map.clear();
            url = "/index/getActiveList";
        }


        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop-api.example/api", url, map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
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
                if (page == 1) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();
                    recyclerViewShop.scrollToPosition(productListAdapter.getData().size());
                }
                // The same 10-item rule as getActiveList decides whether load-more stays enabled.
                if (resultData.size() < 10) {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }
                if (mData.size() > 0) {
                    recyclerViewShop.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewShop.setVisibility(View.GONE);
                }
                productListAdapter.setData(mData);
                productListAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Fetches shop types through HttpUtil and builds the grid in the callback, whatever state,
     * code or flag it reports.
     */
    private void initShoperType() {
        HttpUtil.getShoperType(getContext(), mApplication, new OnClickLisetener<BaseBean>() {
            @Override
            public void onClicked(int state, int code, BaseBean bean, boolean flag) {
                initHome();
            }
        });
    }

    /**
     * 店铺大类型图标数据
     */

    private void initHome() {

        // The grid always holds these ten fixed entries from string and mipmap resources. Ids 101
        // to 104 are matched by the grid click handler, and the rest go to ProductListActivity.
        List<ProductType> list = new ArrayList<>();
        ListResponse listResponse = (ListResponse) mApplication.readObject("shoper_getTypeList");

        list.add(new ProductType(101, res.getString(R.string.home_tab_one), R.mipmap.icon_xsqg));
        list.add(new ProductType(1, res.getString(R.string.home_tab_two), R.mipmap.icon_ttsp));
        list.add(new ProductType(3, res.getString(R.string.home_tab_three), R.mipmap.icon_jydq));
        list.add(new ProductType(4, res.getString(R.string.home_tab_four), R.mipmap.icon_qcyp));
        list.add(new ProductType(5, res.getString(R.string.home_tab_five), R.mipmap.icon_mzrh));
        list.add(new ProductType(6, res.getString(R.string.home_tab_six), R.mipmap.icon_fzxm));
        list.add(new ProductType(7, res.getString(R.string.home_tab_seven), R.mipmap.icon_dzsm));
        list.add(new ProductType(102, res.getString(R.string.home_tab_eight), R.mipmap.icoin_fptd));
        list.add(new ProductType(103, res.getString(R.string.home_tab_nine), R.mipmap.icoin_ymdx));
        list.add(new ProductType(104, res.getString(R.string.home_tab_ten), R.mipmap.icoin_xxty));
        // The list always has ten items here, so the adapter is always updated.
        if (CollectionUtil.isValid(list)) {
            grideAdapter.setData(list);
            grideAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载热卖图标的数据
     */
    private void initToutiao(int state) {
        // A non-empty cached "product_getTypeList" is used directly. Otherwise, initProductType
        // fetches the types and fills the tabs.
        if (mApplication.isReadDataCache("product_getTypeList")) {
            ListResponse<ProductType> listResponse = (ListResponse<ProductType>) mApplication.readObject("product_getTypeList");
            if (listResponse != null) {
                List<ProductType> list = listResponse.getData();
                if (CollectionUtil.isValid(list)) {
                    // A "热门推送" entry with id 0 is inserted at position 0. Tab index 0 and type id
                    // 0 therefore both mean this entry.
                    ProductType type = new ProductType();
                    type.setCategory_name("热门推送");
                    type.setId(0);
                    list.add(0, type);
                    int len = list.size();
                    data = new Fragment[len];
                    for (int i = 0; i < len; i++) {
                        // Fragments built from the cache path receive 1 as the second argument,
                        // while those from initProductType receive 2.
                        data[i] = new HomeProductListFragment(list.get(i),1);
                    }

                    // The highlight is reset to the first tab, matching mTabIndex, which onResume
                    // sets to 0.
                    storyTabRecycleAdapter.setLastPose(0);
                    storyTabRecycleAdapter.setData(list);
                    storyTabRecycleAdapter.notifyDataSetChanged();
                    mShopTypeid = list.get(0).getId();
                } else {
                    initProductType();
                }
            } else {
                initProductType();
            }
        } else {
            initProductType();
        }
    }

    /**
     * Fetches product types through HttpUtil, then re-reads them from the "product_getTypeList"
     * cache. If the cache is still empty after the fetch, the tabs are left unchanged.
     */
    private void initProductType() {
        HttpUtil.getProductType(getContext(), mApplication, new OnClickLisetener<BaseBean>() {
            @Override
            public void onClicked(int state, int code, BaseBean obj, boolean flag) {
                if (mApplication.isReadDataCache("product_getTypeList")) {
                    ListResponse<ProductType> listResponse = (ListResponse<ProductType>) mApplication.readObject("product_getTypeList");
                    if (listResponse != null) {
                        List<ProductType> list = listResponse.getData();
                        if (CollectionUtil.isValid(list)) {
                            ProductType type = new ProductType();
                            type.setCategory_name("热门推送");
                            type.setId(0);
                            // The same id-0 "热门推送" entry is prepended as on the cache path, so tab
                            // positions line up with mTabIndex.
                            list.add(0, type);
                            int len = list.size();
                            data = new Fragment[len];
                            for (int i = 0; i < len; i++) {
                                data[i] = new HomeProductListFragment(list.get(i),2);
                            }
                            storyTabRecycleAdapter.setLastPose(0);
                            storyTabRecycleAdapter.setData(list);
                            storyTabRecycleAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * 首页上标题栏-监听
     */
    @Override
    public void initListener() {
        // Title-bar buttons, the banner image and the shortcut images all route to onClick.
        home_discover.setOnClickListener(this);
        home_miao.setOnClickListener(this);
        action_back.setOnClickListener(this);
        action_fav.setOnClickListener(this);
        layout_more.setOnClickListener(this);
        // action_title is hidden here, so its search case in onClick is reachable only if it is
        // shown again elsewhere.
        action_title.setVisibility(View.GONE);
        img_home.setOnClickListener(this);
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Load-more moves to the next page of the current tab's source. For example, from
                // page 1 on the hot tab it calls getActiveList(2).
                mPage++;
                if (mTabIndex == 0) getActiveList(mPage);
                else getProductByProductid(mPage);
            }

            @Override
            public void onRefreshing() {
                // Pull-to-refresh restarts the current tab at page 1, which makes the loader clear
                // mData first.
                mPage = 1;
                if (mTabIndex == 0) getActiveList(mPage);
                else getProductByProductid(mPage);
            }
        });
    }


    /**
     * 检查权限
     */
    private void isHasPermission() {
        // Runtime requests are made only on Android 6.0 (API 23) and above. Older versions grant
        // manifest permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper mPermissionHelper;
            mPermissionHelper = new PermissionHelper(getContext(), new PermissionInterface() {
                @Override
                public int getPermissionsRequestCode() {
                    // Request code 1000 identifies this batch of seven permissions in the
                    // permission result.
                    return 1000;
                }

                @Override
                public String[] getPermissions() {
                    return new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    };
                }

                // Both result callbacks are empty, so granting or denying changes nothing on this
                // screen.
                @Override
                public void requestPermissionsSuccess() {


                }

                @Override
                public void requestPermissionsFail() {


                }
            });
            mPermissionHelper.requestPermissions();
        }
    }

    @Override
    public void onResume() {
        // Every resume reloads page 1 of the activity list and resets the tab index to 0. It then
        // re-queries the member status, which reloads the tabs, and refreshes the banner ads.
        super.onResume();

        getActiveList(1);
        mTabIndex = 0;
        initIsActivity();

        pagerShowView.asyncGetAdvList(getContext(), mApplication);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner view, which is started outside this class, when the fragment is
        // destroyed.
        pagerShowView.stop();
    }

    @Override
    public void onClick(View view) {

        // Each case opens one screen and plays the right-to-left page animation. home_miao also
        // sends kind 1 to BuyLimitActivity.
        switch (view.getId()) {
            case R.id.action_back:
                EveryDayShubiActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.action_fav:
                MessageListActivity.startActivity(getActivity());
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.action_title:
                SearchActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.home_discover://发现

                Intent inten = new Intent(getContext(), FindShopActivity.class);
                startActivity(inten);
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.home_miao:

                kind = 1;
                Intent intent = new Intent(getContext(), BuyLimitActivity.class);
                intent.putExtra("kind", kind);
                startActivity(intent);
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.img_home:
                JihuoActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife binds actionTitle and actionRight after the base class has inflated the
        // layout. The returned Unbinder is released in onDestroyView.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed clears the ButterKnife-bound view references for
        // the next view.
        unbinder.unbind();
    }


}
