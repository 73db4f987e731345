/*
 * Shows a paged list of the signed-in user's ticket change records with the current ticket
 * balance, and lets the user gift tickets to a mobile number. initView builds the header and a
 * RecyclerView bound to an anonymous BaseRecyclerAdapter. initData checks login and fetches page
 * 1, and the load-more event set in initListener fetches later pages. Each GET reply is parsed
 * into TTClistbean, appended to mData and pushed back into the adapter, while resultData holds
 * only the newest page to decide whether more pages exist. The gift button opens GiveDialog, whose
 * callback setData posts the gift and closes the page on success.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.WarehouseReceipt;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.TTClistbean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.dialog.GiveDialog;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.DateTimeTool;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WReceiptActivity extends BaseActivity implements GiveDialog.ClickListener {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private EasyRefreshLayout easyRefreshLayout;
    private ImageView noDataView;
    private ImageView imgTop;
    private RelativeLayout umied_bj_layout;
    private TextView umied_bj_name,umied_bj_value,mine_head_title;
    private Button btn_zengsong;
    /**
     * Page number of the next request; starts at 1, is raised by load-more and reset to 1 by a
     * refresh.
     */
    private int mPage = 1;
    /**
     * Rows gathered across all pages loaded so far; replaced by a new list whenever page 1 is
     * requested and handed to the adapter after each reply.
     */
    private List<TTClistbean.TTCbean> mData = null;
    /**
     * Rows from the most recent reply only, so its size tells whether that page was full.
     */
    private List<TTClistbean.TTCbean> resultData = new ArrayList<>();
    private BaseRecyclerAdapter productListAdapter;
    private UserBean userBean = null;
    /**
     * Created in initView, so it posts to the looper of the thread that ran initView; used to set
     * the balance text from the request callback.
     */
    private Handler handler = null;

    /**
     * 进入类
     *
     * @param context
     */
    public static void startActivity(Context context) {
        Intent i = new Intent(context, WReceiptActivity.class);
        context.startActivity(i);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_wreceipt;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.wallet_my_cangchu);
        handler = new Handler();
        umied_bj_layout =  (RelativeLayout)view.findViewById(R.id.umied_bj_layout);
        imgTop = (ImageView)view.findViewById(R.id.img_top);

        mine_head_title = (TextView)view.findViewById(R.id.mine_head_title);
        umied_bj_name = (TextView)view.findViewById(R.id.umied_bj_name);
        umied_bj_value = (TextView)view.findViewById(R.id.umied_bj_value);
        umied_bj_name.setText(R.string.wallet_my_cangchu);
        // Placeholder balance until a reply supplies ticket.
        umied_bj_value.setText("0");
        mine_head_title.setText(R.string.ttc_detail);
        btn_zengsong = (Button)view.findViewById(R.id.bt_zeng_song);
        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        //设置下拉刷新模式
        easyRefreshLayout.setEnablePullToRefresh(false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Each row shows the record's note, its change time and the ticket change amount; the
        // adapter starts with whatever mData holds now, and getRequestData later passes in the
        // filled list through setData.
        productListAdapter = new BaseRecyclerAdapter(getContext(), mData, R.layout.w_receipt_list_item){
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                TTClistbean.TTCbean data = (TTClistbean.TTCbean) item;
                helper.setText(R.id.title, data.note);
                // changetime is multiplied by 1000, treating it as seconds and handing
                // milliseconds to the formatter, e.g. 60 becomes 60000.
                helper.setText(R.id.times, DateTimeTool.formatDateTime(data.changetime*1000));
                // Appending "" turns the value into text, so a numeric changeticket is not taken
                // by setText as a resource id.
                helper.setText(R.id.number, data.changeticket+"");
            }
        };
        recyclerView.setAdapter(productListAdapter);
        imgTop.setImageResource(R.mipmap.w_receipt_bg);
    }

    @Override
    public void initData(Context mContext) {

        // 初始化用户
        if (UserBean.isLogin(mApplication)) {
            userBean = UserBean.getUser(mApplication);
        }

        // Without a logged-in user there is no token, so the page closes and returns before mData
        // is created or any request is sent; getRequestData reads userBean.getToken() and needs
        // userBean to be non-null.
        if (userBean == null) {
            // 未登录则关闭当前页
            AppManager.getAppManager().finishActivity();
            return;
        }
        mData = new ArrayList<TTClistbean.TTCbean>();
        getRequestData(mPage);
    }

    @Override
    public void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Requests the next page; its rows are appended to mData rather than replacing it.
                mPage = mPage + 1;
                getRequestData(mPage);
            }

            @Override
            public void onRefreshing() {
                // Restarting at page 1 makes getRequestData create a fresh mData, so the list is
                // rebuilt from the first page.
                mPage = 1;
                getRequestData(mPage);
            }
        });



        btn_zengsong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity registers itself as the dialog's listener, so the values entered
                // there come back through setData(mobile, num).
                GiveDialog dialog = new GiveDialog();
                dialog.show(WReceiptActivity.this.getFragmentManager(), "give");
                dialog.setmClickListener(WReceiptActivity.this);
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
     * Requests one page of records with the user's token and page number. The callback closes the
     * spinner that matches the page, sets the load-more mode, toggles the empty view and rebinds
     * the adapter, and it does all of this even when the reply carries no rows.
     */
    private void getRequestData(final int page) {


        Map<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("page", page);
        if (page == 1) {
            mData = new ArrayList<>(); // a new list: the adapter keeps showing the old one until the reply
        }
        // Emptied here so that only the reply for this page fills it.
        resultData.clear();

        OkHttpGetMethod.getInstance(this).getData(this.getContext(), "https://shop.example/api", "/wallet/ticketList", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                Log.i(TAG, "onHttpSuccess: " + result);

                // Two checks must pass before any rows are used: the code passed to the callback
                // must be 1 and the parsed body's own code must be positive; otherwise mData stays
                // as it was and only the UI updates below run.
                if (code == 1) {
                    Gson gson = new Gson();
                    ModelResponse<TTClistbean> listResponse = gson.fromJson(result, new TypeToken<ModelResponse<TTClistbean>>() {
                    }.getType());
                    if (null != listResponse) {
                        if (listResponse.getCode() > 0) {
                            final TTClistbean ttClistbean = listResponse.getData();
                            if (ttClistbean != null) {
                                // The balance label is set through the handler, so it runs on the
                                // handler's thread whatever thread delivers the callback.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        umied_bj_value.setText(ttClistbean.ticket+"");
                                    }
                                });
                                List<TTClistbean.TTCbean> list = ttClistbean.getList();
                                if (CollectionUtil.isValid(list)) {
                                    resultData.addAll(list);
                                    mData.addAll(list);
                                }
                            }
                        }
                    }
                }
                // 收起加载
                if (page == 1) {
                    // Page 1 comes from the first load or a refresh, so the refresh header is
                    // closed; later pages close the load-more footer instead.
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();
                    // Scrolls to an index equal to the size of the adapter's current list, read
                    // before setData below.
                    recyclerView.scrollToPosition(productListAdapter.getData().size());
                }

                // A page with fewer than 10 rows is taken as the last one: 7 rows switch load-more
                // off with LoadModel.NONE, while 10 rows keep COMMON_MODEL so another page can be
                // asked for; a failed reply leaves resultData empty and also switches it off.
                if (resultData.size() < 10) {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }

                // The empty-state image replaces the list only when no rows have been loaded
                // across all pages.
                if (mData.size() > 0) {

                    noDataView.setVisibility(View.GONE);
                    easyRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    easyRefreshLayout.setVisibility(View.GONE);
                }
                // Passing mData after every reply keeps the adapter on the current list, including
                // the new list created when page 1 was requested.
                productListAdapter.setData(mData);
                productListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setData(String mobile, String num) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("token", PreferencesTool.getString(getContext(), "token"));
        map.put("mobile", mobile);
        map.put("ticket",num);
        //网络post请求定义
        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/Wallet/giftTicket", map, new HttpResultInterface() {

            @Override
            public void onHttpSuccess(String result, int code) {
                // On code 1 the user sees a success toast and the activity finishes; any other
                // code leaves the page open with no message from this callback.
                if (code == 1) {
                    ToastTool.toastMessage(getContext(),"赠送成功");
                    finish();
                }
            }
        });
    }
}
