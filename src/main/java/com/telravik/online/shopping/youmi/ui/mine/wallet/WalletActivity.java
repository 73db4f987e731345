/*
 * Shows the wallet menu, a set of table rows that each open a sub-screen with a right-to-left page
 * animation. initView looks up the rows, initListener makes this activity their click handler, and
 * initData leaves the screen when no logged-in user is found. The qiquan and ttc rows get the
 * listener, but their cases do nothing.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TableRow;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.WarehouseReceipt.WReceiptActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.shengtai.ShengtaizichanActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.shubi.MyshubiActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.shubi.TaskShengxiActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.yue.WalletYueActivity;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

    private TableRow yueLayout;
    private TableRow cangchuLayout;
    private TableRow shubiLayout;
    private TableRow shengtaizichanLayout;
    private TableRow chibishengxiLayout;
    private TableRow qiquanLayout;
    private TableRow ttcLayout;
    /**
     * Stays null unless UserBean reports a login, and initData treats null as the signal to leave.
     */
    private UserBean userBean = null;//用户

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.wallet;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.mine_wallet);

        yueLayout = (TableRow) view.findViewById(R.id.yueLayout);
        cangchuLayout = (TableRow) view.findViewById(R.id.cangchuLayout);
        shubiLayout = (TableRow) view.findViewById(R.id.shubiLayout);
        shengtaizichanLayout = (TableRow) view.findViewById(R.id.shengtaizichanLayout);
        chibishengxiLayout = (TableRow) view.findViewById(R.id.chibishengxiLayout);
        qiquanLayout = (TableRow) view.findViewById(R.id.qiquanLayout);
        ttcLayout = (TableRow) view.findViewById(R.id.ttcLayout);
    }

    @Override
    public void initData(Context mContext) {
        // A missing login and a null stored user both end in the same finishActivity call on
        // AppManager.
        if(UserBean.isLogin(mApplication)){
            userBean=UserBean.getUser(mApplication);
        }
        if (userBean==null){
            AppManager.getAppManager().finishActivity();
        }
    }

    /**
     * Uses the rows found in initView, so it must run after it; a row field that is still null
     * would throw here.
     */
    @Override
    public void initListener() {
        yueLayout.setOnClickListener(this);
        cangchuLayout.setOnClickListener(this);
        qiquanLayout.setOnClickListener(this);
        ttcLayout.setOnClickListener(this);
            shubiLayout.setOnClickListener(this);
        shengtaizichanLayout.setOnClickListener(this);
        chibishengxiLayout.setOnClickListener(this);

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Each handled row starts its screen first and then applies the right_left animation through
     * the context. The qiquanLayout and ttcLayout cases break without any action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yueLayout:
                WalletYueActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.cangchuLayout:
                WReceiptActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.qiquanLayout:
                break;
            case R.id.ttcLayout:

                break;
            case R.id.shubiLayout:
                MyshubiActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.shengtaizichanLayout:
                ShengtaizichanActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.chibishengxiLayout:
                TaskShengxiActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
                break;
        }

    }
}
