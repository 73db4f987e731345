/*
 * Shows an experience store's header and the goods it carries, filtered by product type.
 * startActivity passes a ShoperBean as the "shoperBean" extra; initData reads it, fills the header
 * and calls getDetail. initData then takes the type list from the app cache under
 * "product_getTypeList" or, failing that, fetches it through HttpUtil.getProductType and reads the
 * cache again. Choosing a type or pulling to refresh calls getProductByType, which clears the
 * goods list and reloads it for the store id and the selected type held in the type field. Tapping
 * a product opens its detail only for a logged-in user and sends others to the login screen.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.HttpUtil;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.BaseBean;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.ProductType;
import com.telravik.online.shopping.youmi.model.ShoperBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.home.adapter.ProductTypeListAdapter;
import com.telravik.online.shopping.youmi.ui.shop.adapetr.ProductRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.widget.CustomListView;
import com.telravik.online.shopping.youmi.widget.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体验店详情
 */
public class ShopActivity extends BaseActivity {
    private ProductTypeListAdapter productTypeListAdapter;
    private ProductRecycleAdapter productListAdapter;
    private CustomListView listView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private EasyRefreshLayout easyRefreshLayout;
    private ImageView noDataView;
    private Handler handler = null;
    private RoundImageView roundImageView, iconImageView;
    private LinearLayout layout;
    private Map<Integer, List<ProductType>> mapProductType = null;
    private RoundImageView bgaFlowLayout;
    private int mPage = 1;
    /**
     * Id of the selected product type; it is first set from the first list entry, then from
     * clicks, and a pull-to-refresh reloads it.
     */
    private int type = 0;

    /**
     * The bean travels as an extra, and initData reads it back with getSerializableExtra under the
     * same key.
     */
    public static void startActivity(Context context, ShoperBean shoperBean) {
        Intent i = new Intent(context, ShopActivity.class);
        i.putExtra("shoperBean", shoperBean);
        context.startActivity(i);
    }

    @Override
    public int bindLayout() {
        return R.layout.shop_shop;
    }

    @Override
    public void initView(View view) {

        fullWindow();
        handler = new Handler();
        roundImageView = (RoundImageView) findViewById(R.id.image);
        iconImageView = (RoundImageView) findViewById(R.id.shop_roundImage);
        nameTextView = (TextView) findViewById(R.id.name);
        dianzhuTextView = (TextView) findViewById(R.id.dianzhu);
        shimingrzTextView = (TextView) findViewById(R.id.shimingrz);
        addressTextView = (TextView) findViewById(R.id.address);
        mapProductType = new HashMap<Integer, List<ProductType>>();
        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
        action_back.setVisibility(View.VISIBLE);
        action_title.setText(R.string.tab_02);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        bgaFlowLayout = (RoundImageView) view.findViewById(R.id.flowLayout);
        listView = (CustomListView) view.findViewById(R.id.listview);
        // Kept invisible until a non-empty type list has been put into the adapter.
        layout.setVisibility(View.INVISIBLE);
        productTypeListAdapter = new ProductTypeListAdapter(getContext(), new OnClickLisetener<ProductType>() {
            @Override
            public void onClicked(int state, int position, ProductType bean, boolean flag) {
                // A positive state marks the tapped row as selected, stores its type id, stops any
                // refresh or load animation and reloads the goods for that type.
                if (state > 0) {
                    productTypeListAdapter.setLastPose(position);
                    productTypeListAdapter.notifyDataSetChanged();
                    mPage = 1;
                    type = bean.getId();
                    easyRefreshLayout.closeLoadView();
                    easyRefreshLayout.refreshComplete();
                    getProductByType(type);
                    //点击选项时记录下商品类型ID
                }
            }
        });
        listView.setAdapter(productTypeListAdapter);

        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        productListAdapter = new ProductRecycleAdapter(getContext(), mApplication, new OnClickLisetener<ProductBean>() {
            @Override
            public void onClicked(int state, int code, ProductBean bean, boolean flag) {
                // Users who are not logged in get the login screen instead of the product detail.
                if (!UserBean.isLogin(mApplication)) {
                    LoginActivity.startActivity(getContext());
                } else {
                    ProductDetailActivity.startActivity(getContext(), bean, false, 2);
                    PageAnimationUtil.right_left(getContext());
                }
            }
        });
        recyclerView.setAdapter(productListAdapter);

    }

    @Override
    public void initData(Context mContext) {
        shoperBean = (ShoperBean) getIntent().getSerializableExtra("shoperBean");
        // A missing bean or an id of 0 finishes the activity, but only the null case returns; with
        // id 0 the header is still filled and the requests are still sent.
        if (shoperBean == null || shoperBean.getId() == 0) {
            AppManager.getAppManager().finishActivity();
            if (shoperBean == null) {
                return;
            }
        }
        action_title.setText("");
        nameTextView.setText(shoperBean.getTydname());
        shimingrzTextView.setText(R.string.shimingrz);
        dianzhuTextView.setText(R.string.dianzhu);
        addressTextView.setText(shoperBean.getAddress());
        // The server gives relative image paths, so the host is prefixed, and the mipmap is the
        // placeholder.
        ImageLoderUtil.getIstance().load(iconImageView, "https://shop.example" + shoperBean.getAvatar(), R.mipmap.touxiang);

        ImageLoderUtil.getIstance().load(roundImageView, "https://shop.example" + shoperBean.getTydthumb(), R.mipmap.product_type_pic);
        getDetail();
        // When the cached type list is present and non-empty, the first type is selected and its
        // goods are loaded; every other case falls through to a network fetch.
        if (mApplication.isReadDataCache("product_getTypeList")) {
            ListResponse<ProductType> listResponse = (ListResponse<ProductType>) mApplication.readObject("product_getTypeList");
            if (listResponse != null) {
                List<ProductType> list = listResponse.getData();
                if (CollectionUtil.isValid(list)) {
                    productTypeListAdapter.setData(list);
                    productTypeListAdapter.setLastPose(0);
                    productTypeListAdapter.notifyDataSetChanged();
                    layout.setVisibility(View.VISIBLE);
                    mPage = 1;
                    type = list.get(0).getId();
                    getProductByType(type);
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
     * The callback ignores its arguments and only reads the cache again, so if it is still empty
     * nothing changes and the type column stays invisible.
     */
    private void initProductType() {
        HttpUtil.getProductType(getContext(), mApplication, new OnClickLisetener<BaseBean>() {
            @Override
            public void onClicked(int state, int code, BaseBean bean, boolean flag) {

                if (mApplication.isReadDataCache("product_getTypeList")) {
                    ListResponse<ProductType> listResponse = (ListResponse<ProductType>) mApplication.readObject("product_getTypeList");
                    if (listResponse != null) {
                        List<ProductType> list = listResponse.getData();
                        if (CollectionUtil.isValid(list)) {
                            productTypeListAdapter.setData(list);
                            productTypeListAdapter.setLastPose(0);
                            productTypeListAdapter.notifyDataSetChanged();
                            layout.setVisibility(View.VISIBLE);
                            mPage = 1;
                            type = list.get(0).getId();

                            // Empties the goods list before the reload so goods from an earlier
                            // type aren't shown while the request runs.
                            productListAdapter.getData().clear();
                            productListAdapter.notifyDataSetChanged();

                            getProductByType(type);

                        }
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        // Load-more does nothing, and a refresh reloads the goods for the current type.
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                mPage = 1;
                getProductByType(type);
            }
        });

    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    /**
     * Needs a non-null shoperBean, whose id is sent as "tid". The list is cleared before the
     * request, so it stays empty until a reply arrives. A callback code other than 1, a body code
     * of 0 or less, or an empty list each leave the list empty and show the no-data image.
     */
    public void getProductByType(int typeid) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tid", shoperBean.getId());
        map.put("typeid", typeid);

        productListAdapter.getData().clear();
        productListAdapter.notifyDataSetChanged();
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/tiyandian/getGoodsList", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                if (code == 1) {
                    ListResponse<ProductBean> listResponse = new Gson().fromJson(result,
                            new TypeToken<ListResponse<ProductBean>>() {
                            }.getType());
                    if (listResponse != null && listResponse.getCode() > 0) {
                        List<ProductBean> list = listResponse.getData();
                        if (CollectionUtil.isValid(list)) {
                            productListAdapter.setData(list);
                            productListAdapter.notifyDataSetChanged();
                            noDataView.setVisibility(View.GONE);
                        } else {
                            productListAdapter.getData().clear();
                            productListAdapter.notifyDataSetChanged();
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        productListAdapter.getData().clear();
                        productListAdapter.notifyDataSetChanged();
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    productListAdapter.getData().clear();
                    productListAdapter.notifyDataSetChanged();
                    noDataView.setVisibility(View.VISIBLE);
                }
                // Runs after every branch, so the refresh and load animations stop whatever the
                // result.
                easyRefreshLayout.refreshComplete();
                easyRefreshLayout.closeLoadView();
            }
        });
    }

    /**
     * 门店所有的基本信息
     */
    public ShoperBean shoperBean;
    private TextView nameTextView, dianzhuTextView, shimingrzTextView, addressTextView;

    public void getDetail() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", shoperBean.getId());
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/tiyandian/getDetail", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // Only a callback code of 1 with non-null data replaces the bean; otherwise the
                // bean from the intent stays in use.
                if (code == 1) {
                    ModelResponse<ShoperBean> response = new Gson().fromJson(result, new TypeToken<ModelResponse<ShoperBean>>() {
                    }.getType());
                    if (response != null && response.getData() != null) {
                        shoperBean = response.getData();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            }
        });
    }
}
