/*
 * Runs the daily-task screen. Its header shows a coin count and a sign-in button, a seven-cell
 * grid is driven by the sign-in record, and a five-row task list sits below. Once login is
 * confirmed, initData sends the sign-list and task-result requests, each carrying mToken, and
 * builds the task adapter with placeholder rows; each reply then feeds the shared adapters.
 * Signing in, from the button or the fifth task row, posts a sign-in and on success requests the
 * coin reward. A successful reward opens a dialog screen and re-fetches both the sign list and the
 * task result, so the header, grid and task rows show the new state.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.shubi;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.ErerydayShubiTaskBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;
import com.telravik.online.shopping.youmi.ui.home.EveryNewsActivity;
import com.telravik.online.shopping.youmi.ui.mine.ShubiDialogActivity;
import com.telravik.online.shopping.youmi.ui.mine.bean.SignedBean;
import com.telravik.online.shopping.youmi.ui.mine.wallet.adapter.EreryDayShubiAdapter;
import com.telravik.online.shopping.youmi.ui.mine.wallet.adapter.EreryDayShubiTaskRecycleAdapter;
import com.telravik.online.shopping.youmi.ui.shop.InviteActivity;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EveryDayShubiActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private GridView gridview;
    private EasyRefreshLayout easyRefreshLayout;
    private EreryDayShubiAdapter adapter;
    private EreryDayShubiTaskRecycleAdapter taskadapter;
    private RecyclerView.LayoutManager layoutManager;
    private ImageView noDataView;
    /**
     * Seven empty strings that only set the grid's cell count; what each cell shows comes from the
     * sign-in flag and count given to the adapter in updateUI.
     */
    private List<String> datas = new ArrayList<>();
    /**
     * Five empty strings that set the task list's row count; ClickTask maps positions 0 to 4 onto
     * these rows.
     */
    private List<String> taskdatas = new ArrayList<>();
    private String mToken;
    private LinearLayout ll_shubinumber;
    private TextView txt_shubinumber;
    private Button bt_goqiandao;
    private TextView txt_percent;
    private ErerydayShubiTaskBean bean;
    /**
     * Entries from the task-result reply; their count is shown out of 5 and they go to the task
     * adapter beside the placeholders. This stays the initial empty list until a reply with at
     * least one entry arrives.
     */
    private List<ErerydayShubiTaskBean.ListBean> listbean = new ArrayList<>();
    private ImageView img_next;

    @Override
    public int bindLayout() {
        return R.layout.activity_everydayshubi;
    }

    public static void startActivity(Context context) {
        Intent i = new Intent(context, EveryDayShubiActivity.class);
        context.startActivity(i);
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.everytask);
        gridview = (GridView) view.findViewById(R.id.gridview);
        // The grid only displays sign-in progress, so it is disabled and does not react to
        // touches.
        gridview.setEnabled(false);
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        // Nothing here reloads by pulling; the listener added in updateTaskUI only closes the
        // spinners.
        easyRefreshLayout.setEnablePullToRefresh(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
        ll_shubinumber = (LinearLayout) view.findViewById(R.id.ll_shubinumber);
        txt_shubinumber = (TextView) view.findViewById(R.id.txt_shubinumber);
        bt_goqiandao = (Button) view.findViewById(R.id.bt_goqiandao);
        txt_percent = (TextView) view.findViewById(R.id.txt_percent);
        img_next = (ImageView) view.findViewById(R.id.img_next);

    }

    @Override
    public void initData(Context mContext) {
        // Without a login this opens the login screen and sends no request, so mToken stays null
        // and the views keep their layout defaults.
        if (!UserBean.isLogin(mApplication)) {
            LoginActivity.startActivity(getContext());
        } else {
            UserBean userBean = UserBean.getUser(mApplication);
            mToken = userBean.getToken();
            // Both requests are asynchronous. updateTaskUI builds the task adapter right after
            // they are sent, and getRatResult's callback only updates an adapter that already
            // exists.
            getSignList();
            getRatResult();
            updateTaskUI();
        }
    }

    private void getRatResult() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", mToken);
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api", "/rat/getRatResult", map,
                new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        // Only wrapper code 1 is parsed; the body must also have a positive code
                        // and non-null data before anything is applied.
                        if (code == 1) {
                            Log.i(TAG, " onHttpSuccess:result" + result);
                            ModelResponse<ErerydayShubiTaskBean> response = new Gson().fromJson(result, new TypeToken<ModelResponse<ErerydayShubiTaskBean>>() {
                            }.getType());
                            if (response != null && response.getCode() > 0 && response.getData() != null) {
                                bean = response.getData();
                                // A missing or empty list leaves listbean, the counter and the
                                // rows unchanged, so an empty reply never clears earlier results.
                                if (bean != null && bean.getList() != null && bean.getList().size() != 0) {
                                    listbean = bean.getList();
                                    // For example, three entries show "(3/5)".
                                    txt_percent.setText("(" + listbean.size() + "/5)");
                                    if (taskadapter != null) {
                                        taskadapter.setData(taskdatas);
                                        taskadapter.setListdatas(listbean);
                                        taskadapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        }
                    }
                });
    }

    private void getSignList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", mToken);
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api", "/qiandao/getSignList", map,
                new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        // Unlike getRatResult, this ignores the wrapper code and relies only on
                        // the code inside the parsed body being 1.
                        SignedBean signedBean = new Gson().fromJson(result, SignedBean.class);
                        if (signedBean.getCode() == 1) {
                            SignedBean.DataBean dataBean = signedBean.getData();
                            txt_shubinumber.setText("" + dataBean.getRatnum());
                            // An is_signin value of 1 greys out and disables the button with the
                            // already-signed label; any other value re-enables it. This is how the
                            // button updates after a sign-in once showDialogs re-fetches this
                            // list.
                            if (dataBean.getIs_signin() == 1) {
                                bt_goqiandao.setBackground(getResources().getDrawable(R.drawable.sign_no));
                                bt_goqiandao.setEnabled(false);
                                bt_goqiandao.setText("已签到");
                            } else {
                                bt_goqiandao.setEnabled(true);
                                bt_goqiandao.setBackground(getResources().getDrawable(R.drawable.btn_rat));
                                bt_goqiandao.setText("去签到");
                            }
                            // The grid is rebuilt from the same record, so the header and grid
                            // always reflect one reply.
                            updateUI(dataBean);
                        } else {
                            ToastTool.toastMessage(getContext(), signedBean.getMsg());
                        }
                    }
                });
    }

    private void updateTaskUI() {
        // The placeholders are rebuilt on every call so the row count stays at five rather than
        // growing.
        taskdatas.clear();
        for (int i = 0; i < 5; i++) {
            taskdatas.add("");

        }
        // The first call creates the adapter, routes row clicks to ClickTask and attaches it.
        // Later calls reuse the adapter and only re-set its data and notify.
        if (taskadapter == null) {
            taskadapter = new EreryDayShubiTaskRecycleAdapter(this, new EreryDayShubiTaskRecycleAdapter.ClickListener() {
                @Override
                public void Click(int position) {
                    ClickTask(position);
                }
            });
            taskadapter.setData(taskdatas);
            // listbean is passed only when the task result has already arrived; otherwise
            // getRatResult supplies it later.
            if (listbean != null && listbean.size() != 0) {
                taskadapter.setListdatas(listbean);
            }
            recyclerView.setAdapter(taskadapter);
        } else {
            taskadapter.setData(taskdatas);
            if (listbean != null && listbean.size() != 0) {
                taskadapter.setListdatas(listbean);
            }
            taskadapter.notifyDataSetChanged();
        }

        // Both callbacks finish the refresh and load views at once because this list never pages.
        // The listener is added on each call, and this method is called only from initData.
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                easyRefreshLayout.refreshComplete();
                easyRefreshLayout.closeLoadView();
            }

            @Override
            public void onRefreshing() {
                easyRefreshLayout.refreshComplete();
                easyRefreshLayout.closeLoadView();
            }
        });
    }

    /**
     * Position 0 opens the news screen; 1 and 2 open the tab screen on tabs 2 and 1. Position 3
     * opens invite, and 4 signs in exactly like the button. Any other position does nothing.
     */
    private void ClickTask(int position) {
        if (position == 0) {
            //今日快讯
            EveryNewsActivity.startActivity(this);
        } else if (position == 1) {
            //去购物
            TabFragmentActivity.startActivity(this, 2);
        } else if (position == 2) {
            //消费
            TabFragmentActivity.startActivity(this, 1);
        } else if (position == 3) {
            //去邀请
            if (UserBean.isLogin(mApplication)) {
                // The login is checked again here because the invite screen gets the current token
                // as its qrcodeString extra.
                startActivity(new Intent(this, InviteActivity.class).putExtra("qrcodeString", UserBean.getUser(mApplication).getToken()));
            } else {
                LoginActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
            }

        } else if (position == 4) {
            //签到
            QiandaoRequest();
        }
    }

    private void updateUI(SignedBean.DataBean dataBean) {
        datas.clear();
        for (int i = 0; i < 7; i++) {
            datas.add("");

        }
        if (adapter == null) {
            adapter = new EreryDayShubiAdapter(this);
            adapter.setDatas(datas);
            adapter.setIssign(dataBean.getIs_signin());
            // The sign count is parsed only when it is a non-empty string, for example "3" becomes
            // setSigncount(3); otherwise the adapter keeps its previous count.
            if (!TextUtils.isEmpty(dataBean.getSign_count())) {
                if (dataBean.getSign_count() != "")
                    adapter.setSigncount(Integer.parseInt(dataBean.getSign_count()));
            }
            // The grid adapter is created on the first sign-list reply and reused afterwards, in
            // the same way as the task adapter.
            gridview.setAdapter(adapter);
        } else {
            adapter.setDatas(datas);
            adapter.setIssign(dataBean.getIs_signin());
            if (!TextUtils.isEmpty(dataBean.getSign_count())) {
                if (dataBean.getSign_count() != "")
                    adapter.setSigncount(Integer.parseInt(dataBean.getSign_count()));
            }

            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void initListener() {
        // Both the coin-count row and the arrow open the coin detail screen; only the arrow adds
        // the slide transition.
        ll_shubinumber.setOnClickListener(this);
        bt_goqiandao.setOnClickListener(this);
        img_next.setOnClickListener(this);
    }


    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_shubinumber:
                MyshubiActivity.startActivity(this);
                break;
            case R.id.bt_goqiandao:
                QiandaoRequest();
                break;
            case R.id.img_next:
                MyshubiActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
                break;

        }
    }

    /**
     * Posts the sign-in and, only when the body code is 1, chains to qiandaoResult; any other code
     * shows the server's message as a toast.
     */
    private void QiandaoRequest() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", mToken);
        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api", "/qiandao/signin", map,
                new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        SignedBean signedBean = new Gson().fromJson(result, SignedBean.class);
                        if (signedBean.getCode() == 1) {
                            qiandaoResult();
                        } else {
                            ToastTool.toastMessage(getContext(), signedBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Asks for the coin reward with a fixed source_id and type. On success it opens the dialog,
     * which also refreshes the sign list, and reloads the task result so the counter and rows
     * update.
     */
    private void qiandaoResult() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", mToken);
        map.put("source_id", 1);
        map.put("type", "3");
        OkHttpGetMethod.getInstance(getContext()).getDataPost(getContext(), "https://api.shop.example/api", "/rat/getRatCoins", map,
                new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        Log.i(TAG, " onHttpSuccess:result" + result);
                        SignedBean signedBean = new Gson().fromJson(result, SignedBean.class);
                        if (signedBean.getCode() == 1) {
                            showDialogs();
                            getRatResult();
                        } else {
                            ToastTool.toastMessage(getContext(), signedBean.getMsg());
                        }
                    }
                });
    }

    private void showDialogs() {
        // The sign list is re-fetched before the dialog screen opens so the button and grid show
        // the signed state when the user returns.
        getSignList();
        ShubiDialogActivity.startActivity(getContext());
    }

}
