/*
 * Shows a pull-to-refresh, paged list of shops fetched from the server, and tries to get the
 * device's network location so the list adapter can use it. initView builds the RecyclerView and
 * adapter. initData starts the first refresh and, on API 23 and up, asks for phone, storage and
 * location permissions. initListener maps refresh to page 1 and load-more to the next page. Both
 * paths go through getShoperList, which appends parsed results to mData (cleared on page 1), uses
 * the size of the latest response in resultData to switch load-more on or off, and swaps between
 * the list and the empty image.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ShoperBean;
import com.telravik.online.shopping.youmi.permission.PermissionHelper;
import com.telravik.online.shopping.youmi.permission.PermissionInterface;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.home.adapter.ShoperListAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.LocationUtils;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.widget.BGAFlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoperListActivity extends BaseActivity {
    private EasyRefreshLayout easyRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ShoperListAdapter shoperListAdapter;
    private Handler handler = null;
    /**
     * Page to request next. It is reset to 1 on refresh and incremented before each load-more, so
     * after one refresh and two load-mores it is 3.
     */
    private int mPage = 1;
    /**
     * Every shop shown so far, across all loaded pages. It is only created in initData, so
     * getShoperList must not run before initData.
     */
    private List<ShoperBean> mData = null;
    /**
     * Holds only the items from the most recent response. It is cleared at the start of every
     * request and decides whether load-more stays enabled.
     */
    private List<ShoperBean> resultData = new ArrayList<>();
    private ImageView noDataView;
    private View headView;
    private BGAFlowLayout bgaFlowLayout;

    public static void startActivity(Context context){
        Intent intent = new Intent(context,ShoperListActivity.class);
        context.startActivity(intent);
    }



    @Override
    public int bindLayout() {
        return R.layout.shop_list;
    }

    @Override
    public void initView(View view) {
        handler = new Handler();
        fullWindow();
        headView = LayoutInflater.from(getContext()).inflate(R.layout.shoper_list_head, null);
        bgaFlowLayout = headView.findViewById(R.id.flowLayout);

        noDataView = view.findViewById(R.id.iv_no_data);
        easyRefreshLayout = view.findViewById(R.id.easylayout);
        recyclerView = view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // A click on any row opens the shop screen for that row's bean and plays the right-to-left
        // page transition. The type, position and load-more arguments are ignored.
        shoperListAdapter = new ShoperListAdapter(getContext(), new OnClickLisetener<ShoperBean>() {
            @Override
            public void onClicked(int typed, int position, ShoperBean readyGoEntity, boolean isShowLoadMore) {
                ShopActivity.startActivity(getContext(),readyGoEntity);
                PageAnimationUtil.right_left(getContext());
            }
        });
        recyclerView.setAdapter(shoperListAdapter);

    }

    @Override
    public void initData(Context mContext) {
        mData = new ArrayList<>();
        action_title.setText(R.string.home_tab_ten);
        // Puts the layout into its refreshing state; no request is made directly here, the page-1
        // load comes from the onRefreshing handler set in initListener.
        easyRefreshLayout.autoRefresh();

        // Location is looked up only after the permissions are granted. Below API 23 nothing is
        // requested, so the adapter never receives coordinates from this screen.
        isHasPermission();
    }
    private void isHasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper mPermissionHelper = new PermissionHelper(getContext(), new PermissionInterface() {
                @Override
                public int getPermissionsRequestCode() {
                    return 1000;
                }

                @Override
                public String[] getPermissions() {
                    return new String[]{
                            // 读取本地设备是否在电话通话
                            Manifest.permission.READ_PHONE_STATE,
                            // 写扩展存储空间
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            // 允许应用程序通过 CellID 或 WiFi 热点获取粗略的位置
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                    };
                }

                @Override
                public void requestPermissionsSuccess() {
                    // Only the network provider is queried here, even though fine location is also
                    // requested.
                    getNetworkLocation();

                }

                @Override
                public void requestPermissionsFail() {

                }
            });
            mPermissionHelper.requestPermissions();
        }
    }

    /**
     * 获取最佳location信息
     */
    private void getBestLocation() {

        Criteria c = new Criteria();
        c.setPowerRequirement(Criteria.POWER_LOW);
        c.setAltitudeRequired(true);
        c.setBearingAccuracy(Criteria.ACCURACY_MEDIUM);
        c.setAccuracy(Criteria.ACCURACY_FINE);
        //  得到地址信息
        Location location = LocationUtils.getBestLocation(this, c);
        if (location == null) {
            Toast.makeText(this, " best location is null", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "best location: lat==" + location.getLatitude() + " lng==" + location.getLongitude(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取网络对位信息
     */
    private void getNetworkLocation() {

        // A null result only shows a failure toast and leaves lat and lon at their default of 0.0.
        Location location = LocationUtils.getNetWorkLocation(this);
        //  得到地址信息
        if (location == null) {
            Toast.makeText(this, "获取定位失败", Toast.LENGTH_SHORT).show();
        } else {
            lat=location.getLatitude();
            lon=location.getLongitude();
            // Keeps the fix in fields and hands it to the adapter, then redraws the rows with it.
            shoperListAdapter.setAddress(lat,lon);
            shoperListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取GPS定位信息
     */
    public void getGPSLocation() {
        Location location = LocationUtils.getGPSLocation(this);
        //  得到地址信息
        if (location == null) {
            LocationUtils.addLocationListener(getContext(), LocationManager.GPS_PROVIDER, new LocationUtils.ILocationListener() {
                @Override
                public void onSuccessLocation(Location location) {
                    if (location != null) {
                        Toast.makeText(getContext(), "gps onSuccessLocation location:  lat==" + location.getLatitude() + "     lng==" + location.getLongitude(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "gps location is null", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(this, "gps location: lat==" + location.getLatitude() + "  lng==" + location.getLongitude(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    private double deLat, deLon;
    @Override
    public void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Advances the page before requesting it, so the first load-more after a refresh
                // asks for page 2.
                mPage += 1;
                getShoperList(mPage);
            }

            @Override
            public void onRefreshing() {
                // Refresh always restarts at page 1, which makes getShoperList drop the
                // accumulated list.
                mPage = 1;
                getShoperList(mPage);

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
     * Last network fix, 0.0 until getNetworkLocation succeeds.
     */
    private double lat, lon;

    /**
     * Page 1 empties mData before the request is sent, so if the response then brings nothing the
     * screen falls back to the empty image instead of showing old shops.
     */
    private void getShoperList(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);

        if (page == 1) {
            mData.clear();
            shoperListAdapter.notifyDataSetChanged();
        }
        resultData.clear();
        OkHttpGetMethod.getInstance(this).
                getData(getContext(), "https://shop.example/api", "/tiyandian/getList", params,
                        new HttpResultInterface() {
                            @Override
                            public void onHttpSuccess(String result, int code) {
                                // Only a result code of 1 is parsed. Any other code adds nothing
                                // and goes straight on to closing the refresh or load view.
                                if (code == 1) {
                                    List<ShoperBean> data = new ArrayList<>();
                                    ListResponse<ShoperBean> response = new Gson().fromJson(result, new TypeToken<ListResponse<ShoperBean>>() {
                                    }.getType());
                                    // A null response or a body code of 0 or less leaves data as
                                    // the empty list, so nothing is added.
                                    if (response != null && response.getCode() > 0) {
                                        data = response.getData();
                                    }
                                    //有数据才添加
                                    if (CollectionUtil.isValid(data)) {
                                        resultData.addAll(data);
                                        mData.addAll(data);
                                    }
                                }
                                // Page 1 ends a pull-to-refresh and later pages end a load-more,
                                // so each branch closes its own indicator.
                                if (page == 1) {
                                    easyRefreshLayout.refreshComplete();
                                } else {
                                    easyRefreshLayout.closeLoadView();
                                    recyclerView.scrollToPosition(shoperListAdapter.getData().size());
                                }

                                // Fewer than 10 items in this response turn load-more off. For
                                // example 7 items give LoadModel.NONE, while 10 items keep
                                // COMMON_MODEL so the next pull asks for another page. A failed or
                                // empty response also turns it off, since resultData was cleared
                                // before the request.
                                if (resultData.size() < 10) {
                                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                                } else {
                                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                                }

                                // Visibility follows the whole list, not the latest page, so an
                                // empty later page still leaves earlier shops on screen.
                                if (mData.size() > 0) {
                                    noDataView.setVisibility(View.GONE);
                                    easyRefreshLayout.setVisibility(View.VISIBLE);
                                } else {
                                    noDataView.setVisibility(View.VISIBLE);
                                    easyRefreshLayout.setVisibility(View.GONE);
                                }

                                // The adapter is given the same mData list object every time, and
                                // notifyDataSetChanged rebinds all rows.
                                shoperListAdapter.setData(mData);
                                shoperListAdapter.notifyDataSetChanged();
                            }
                        });

    }
}
