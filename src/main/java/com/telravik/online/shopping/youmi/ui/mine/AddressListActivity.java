/*
 * Shows the user's saved delivery addresses from the shop server and lets the user pick, edit or
 * delete each one, or toggle which is the default. initData loads the list once. Each call to
 * resume starts a refresh 500 ms later, and the onRefreshing handler loads the list again. Row
 * actions arrive from AddressRecycleAdapter as a type code and are routed to selection, the edit
 * screen, deleteAddress or update. Network callbacks hand their UI work to handler. The list field
 * and the adapter share one list object, so a removal from list is what the adapter shows after
 * notifyDataSetChanged.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ajguan.library.EasyRefreshLayout;
import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.AddressBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.BaseResponse;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.mine.adapter.AddressRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.BGAFlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddressListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private EasyRefreshLayout easyRefreshLayout;
    private BGAFlowLayout bgaFlowLayout;

    private ImageView noDataView;
    private AddressRecycleAdapter addressRecycleAdapter;

    private int mPage = 1;
    private UserBean userBean = null;

    /**
     * True when the screen was opened to choose an address: tapping a row then sends that address
     * back through EventBus and closes the screen.
     */
    private boolean iSelect = false;
    /**
     * Holds the last list from the server. After a successful load it is the same object the
     * adapter displays, which deleteAddress relies on when it removes by position.
     */
    private List<AddressBean> list = null;

    /**
     * Built in initView without a looper argument, so posted work runs on the thread that ran
     * initView, the UI thread, where views may be changed.
     */
    private Handler handler = null;

    private View headView;

    /**
     * Pass true to open the list for choosing an address, or false to simply manage addresses.
     */
    public static void startActivity(Context context, boolean iSelect) {
        Intent i = new Intent(context, AddressListActivity.class);
        i.putExtra("iSelect", iSelect);
        context.startActivity(i);
    }

    @Override
    public int bindLayout() {
        return R.layout.shop_list;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        handler = new Handler();

        action_right.setText(R.string.address_add);
        action_right.setTextSize(14);

        headView = LayoutInflater.from(getContext()).inflate(R.layout.shoper_list_head, null);

        bgaFlowLayout = (BGAFlowLayout) headView.findViewById(R.id.flowLayout);

        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);

        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        layoutManager = new LinearLayoutManager(this);

        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Type codes from the adapter: 1 picks the row in selection mode, 2 opens it in
        // AddressActivity for editing, 3 deletes it at its position, and 4 flips whether it is the
        // default.
        addressRecycleAdapter = new AddressRecycleAdapter(getContext(), new OnClickLisetener<AddressBean>() {
            @Override
            public void onClicked(int type, int pose, AddressBean addressBean, boolean iSelect) {
                if (type == 1) {

                    if (AddressListActivity.this.iSelect) {
                        // Any subscriber registered for AddressBean receives the posted bean, such
                        // as an open AddressActivity, before this screen closes.
                        EventBus.getDefault().post(addressBean);
                        AppManager.getAppManager().finishActivity();
                    }
                } else if (type == 2) {
                    AddressActivity.startActivity(getContext(), addressBean, true);
                    PageAnimationUtil.right_left(getContext());
                } else if (type == 3) {
                    deleteAddress(pose, addressBean.getId());
                } else if (type == 4) {
                    update(addressBean);
                }
            }
        });
        recyclerView.setAdapter(addressRecycleAdapter);
        // onLoadMore does nothing here, so the load-more view is closed from the start.
        easyRefreshLayout.closeLoadView();
    }

    @Override
    public void initData(Context mContext) {
        iSelect = getIntent().getBooleanExtra("iSelect", false);
        action_title.setText(R.string.address_manage);
        userBean = UserBean.getUser(mApplication);


        // With no user there is no token for the requests, so the screen closes before any load
        // starts.
        if (userBean == null) {
            AppManager.getAppManager().finishActivity();
            return;
        }
        getAddressList(mPage);
    }

    @Override
    public void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                // A pull-down resets to page 1 and reloads the whole list.
                mPage = 1;
                getAddressList(mPage);
            }
        });
        action_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressActivity.startActivity(getContext(), null, false);
                PageAnimationUtil.right_left(getContext());

            }
        });
    }

    @Override
    public void resume() {

        // autoRefresh starts the layout's refresh, and the listener registered in initListener
        // reloads the list from onRefreshing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                easyRefreshLayout.autoRefresh();
            }
        }, 500);
    }

    @Override
    public void destroy() {

    }


    private void getAddressList(int mpage) {
        final Map<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        OkHttpGetMethod.getInstance(this).getData(getContext(), "https://shop.example/api", "/person/addressList", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // Both indicators are closed before the result is checked, so a failed or unusable
                // response still ends the spinner.
                easyRefreshLayout.closeLoadView();
                easyRefreshLayout.refreshComplete();
                if (code == 1) {
                    Gson gson = new Gson();

                    final ListResponse<AddressBean> listResponse = gson.fromJson(result, new TypeToken<ListResponse<AddressBean>>() {
                    }.getType());

                    if (listResponse != null) {
                        // A response code above 0 means success, and the data is applied on the UI
                        // thread through handler. A non-empty list becomes the adapter's list
                        // object. Otherwise the no-data image shows and the adapter's current list
                        // is emptied in place.
                        if (listResponse.getCode() > 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    list = listResponse.getData();
                                    if (CollectionUtil.isValid(list)) {
                                        noDataView.setVisibility(View.GONE);

                                        addressRecycleAdapter.setData(list);
                                        addressRecycleAdapter.notifyDataSetChanged();
                                    } else {
                                        noDataView.setVisibility(View.VISIBLE);

                                        addressRecycleAdapter.getData().clear();
                                        addressRecycleAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }


    private void deleteAddress(final int pose, long id) {
        final Map<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());

        // The server finds the address by id, while pose is the row index used to remove it
        // locally without a reload.
        map.put("id", id);
        OkHttpPostMethod.getInstance(this).getData(getContext(), "https://shop.example/api", "/person/delAddress", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {

                if (code == 1) {
                    Gson gson = new Gson();

                    final BaseResponse listResponse = gson.fromJson(result, new TypeToken<BaseResponse>() {
                    }.getType());

                    if (listResponse != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {


                                // The row is removed from list only on success. The adapter holds
                                // that same object, so it is refreshed, and the no-data image
                                // appears once the last address is gone. The server's message is
                                // toasted either way.
                                if (listResponse.getCode() > 0) {

                                    list.remove(pose);

                                    if (CollectionUtil.isValid(list)) {
                                        noDataView.setVisibility(View.GONE);

                                        addressRecycleAdapter.setData(list);
                                        addressRecycleAdapter.notifyDataSetChanged();
                                    } else {
                                        noDataView.setVisibility(View.VISIBLE);

                                        addressRecycleAdapter.getData().clear();
                                        addressRecycleAdapter.notifyDataSetChanged();
                                    }
                                }
                                if (StringUtil.isVale(listResponse.getMsg())) {
                                    ToastTool.toastMessage(getContext(), listResponse.getMsg());
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    private void update(AddressBean addressBean) {
        final Map<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("receive_name", addressBean.getReceive_name());
        map.put("receive_mobile", addressBean.getReceive_mobile());
        map.put("receive_address", addressBean.getReceive_address());
        map.put("detail_address", addressBean.getDetail_address());
        //1开启 0关闭
        map.put("is_default", addressBean.getIs_default() == 1 ? 0 : 1);
        map.put("id", addressBean.getId());

        String url = "/person/editAddress";

        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", url, map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                if (code == 1) {
                    if (StringUtil.isVale(result)) {

                        Gson gson = new Gson();

                        ModelResponse listResponse = gson.fromJson(result, new TypeToken<ModelResponse>() {
                        }.getType());

                        if (listResponse != null) {

                            if (StringUtil.isVale(listResponse.getMsg())) {
                                ToastTool.toastMessage(getContext(), listResponse.getMsg());
                            }

                            // Rather than patching one row locally, the whole list is reloaded
                            // from page 1, so every row's default flag comes from the server.
                            if (listResponse.getCode() > 0) {
                                //默认地址发生了变化需要更新默认地址
                                mPage = 1;
                                getAddressList(mPage);
                            }
                        }
                    }
                }
            }
        });
    }

}
