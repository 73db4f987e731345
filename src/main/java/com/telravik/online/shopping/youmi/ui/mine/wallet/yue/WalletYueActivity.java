/*
 * Shows the signed-in user's available and frozen wallet balances and sends taps on its rows to
 * detail, record, recharge, withdrawal and friend screens. initView binds the views and fills in
 * placeholder amounts, and initListener then hooks the rows bound there. On every resume,
 * getRequestData fetches the wallet again, so the amounts are re-read whenever the screen is shown
 * again. The parsed WalletBean is kept in a field, and the withdrawal row reads its money to pass
 * it on. getRequestData sends the token of the user that initData loads, so that user must already
 * be set when it runs.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.yue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.model.WalletBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.mine.friend.FriendActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.PullCashActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.RechargeActivity;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class WalletYueActivity extends BaseActivity implements View.OnClickListener {
    private UserBean userBean = null;
    private TableRow consumption_detailsLayout,
            recharge_recordLayout;
    /**
     * Last wallet from a successful reply; stays null until the first one and keeps its old value
     * when a later fetch brings nothing.
     */
    private WalletBean wallet;

    private TextView available_balance,
            frozen_balance;

    /**
     * Opens this screen from any context with a plain intent that carries no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WalletYueActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.wallet_yue;
    }

    @Override
    public void initView(View view) {
        action_title.setText(R.string.wallet_my_yue);
        fullWindow();
        consumption_detailsLayout = (TableRow) view.findViewById(R.id.consumption_detailsLayout);
        recharge_recordLayout = (TableRow) view.findViewById(R.id.recharge_recordLayout);
        available_balance = (TextView) view.findViewById(R.id.available_balance);
        frozen_balance = (TextView) view.findViewById(R.id.frozen_balance);
        // Placeholder amounts, shown until a wallet reply succeeds and left in place if none does.
        available_balance.setText("￥0.00");
        frozen_balance.setText("￥0.00");
        // These six rows get their listener here, while the consumption-detail, recharge-record
        // and recharge rows are wired in initListener.
        view.findViewById(R.id.getcashLayout).setOnClickListener(this);
        view.findViewById(R.id.sales_revenueLayout).setOnClickListener(this);
        view.findViewById(R.id.getcash_recordLayout).setOnClickListener(this);
        view.findViewById(R.id.friend_myLayout).setOnClickListener(this);
        view.findViewById(R.id.operation_bonusLayout).setOnClickListener(this);
        view.findViewById(R.id.cultivate_dividendsLayout).setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {
        if (UserBean.isLogin(mApplication)) {
            userBean = UserBean.getUser(mApplication);
        }
        // Without a logged-in user, userBean stays null and the screen is asked to finish.
        if (userBean == null) {
            AppManager.getAppManager().finishActivity();
        }
    }

    @Override
    public void initListener() {
        consumption_detailsLayout.setOnClickListener(this);
        recharge_recordLayout.setOnClickListener(this);
        // The recharge row is looked up on the activity itself rather than on the view passed to
        // initView.
        findViewById(R.id.rechargeLayout).setOnClickListener(this);
    }

    @Override
    public void resume() {
        // The callback runs only for a parsed, non-null wallet. It updates both balance texts and
        // the stored wallet together.
        getRequestData(getContext(), new OnClickLisetener<WalletBean>() {
            @Override
            public void onClicked(int state, int code, WalletBean bean, boolean flag) {
                available_balance.setText("￥" + bean.getMoney());
                frozen_balance.setText("￥" + bean.getFreezemoney());
                // Stored so that the withdrawal row passes the same available amount that is
                // displayed.
                wallet = bean;
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        // Each case opens one screen; most also play the right-to-left transition, but the
        // recharge and withdrawal rows do not.
        switch (v.getId()) {
            case R.id.consumption_detailsLayout://消费明细
                ConsumptionDetailCActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.recharge_recordLayout://充值记录
                RechargeRecordeActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.rechargeLayout:
                RechargeActivity.startActivity(getContext());
                break;
            case R.id.getcashLayout://提现
                if (wallet == null) {
                    break; // no wallet yet (its request is out, failed or came back empty): no amount to withdraw from
                }
                Intent it_getcash = new Intent(this, PullCashActivity.class);
                // The available amount is passed under the "yue" extra key, exactly as the wallet
                // reply gave it.
                it_getcash.putExtra("yue", wallet.getMoney());
                startActivity(it_getcash);
                break;
            case R.id.operation_bonusLayout:
                startActivity(new Intent(this, OperationBonusActivity.class));
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.getcash_recordLayout:
                startActivity(new Intent(this, PullCashRecordActivity.class));
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.sales_revenueLayout:
                startActivity(new Intent(this, SallIncomeActivity.class));
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.cultivate_dividendsLayout:
                startActivity(new Intent(this, CultivateDividendsActivity.class));
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.friend_myLayout: {
                // Login is checked again at tap time: a logged-in user opens the friend screen,
                // otherwise the login screen opens.
                if (UserBean.isLogin(mApplication)) {
                    FriendActivity.startActivity(getContext());
                    PageAnimationUtil.right_left(getContext());
                } else {
                    LoginActivity.startActivity(getContext());
                    PageAnimationUtil.right_left(getContext());
                }
                break;
            }
            default:
                break;

        }
    }

    /**
     * Fetches the wallet for the current token and reports it to the listener with fixed arguments
     * (1, 1, bean, true). The listener is called only when the transport code is 1, the parsed
     * code is positive and the data is non-null. For any other reply it is not called at all, so
     * callers get no failure signal. A null listener is allowed and simply skipped.
     */
    public void getRequestData(Context context, final OnClickLisetener<WalletBean> lisetener) {
        Map<String, Object> map = new HashMap<>();
        // userBean is dereferenced here, so it must have been set by initData before this runs.
        map.put("token", userBean.getToken());
        OkHttpGetMethod.getInstance(context).getData(context, "https://api.shop.example/api", "/wallet/myWallet", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                if (code == 1) {
                    Gson gson = new Gson();
                    ModelResponse<WalletBean> response = gson.fromJson(result, new TypeToken<ModelResponse<WalletBean>>() {
                    }.getType());
                    if (response != null && response.getCode() > 0) {
                        WalletBean bean = response.getData();
                        if (bean != null) {
                            if (lisetener != null) {
                                lisetener.onClicked(1, 1, bean, true);
                            }
                        }
                    }
                }
            }
        });
    }
}
