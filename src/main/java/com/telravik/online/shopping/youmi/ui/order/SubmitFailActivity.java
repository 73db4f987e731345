/*
 * Shows a payment-failure screen with an amount and a reason passed in the intent, plus a button
 * that opens the order list and closes this screen. Callers use the static helper, which stores
 * the values under the keys that initData reads.
 */
package com.telravik.online.shopping.youmi.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;

public class SubmitFailActivity extends BaseActivity {

    private TextView total,order_fail_reason;
    private ImageView bt;
    private String totalPrice;

    private String failReason;
    private String name;


    /**
     * The extras keys "str", "totalPrice" and "name" must match the ones read in initData.
     */
    public static void startActivity(Context context,String orderFailString,String changeMoney,String goodname) {

        context.startActivity(new Intent(context, SubmitFailActivity.class)
                .putExtra("str",orderFailString)
                .putExtra("totalPrice",changeMoney)
                .putExtra("name",goodname)
        );
    }
    @Override
    public int bindLayout() {
        return R.layout.submit_fail;
    }

    @Override
    public void initView(View mRoot) {
        // On API 21 and above, content is drawn behind transparent status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        action_layout.setBackgroundResource(R.mipmap.submit_fail_bg);
        action_title.setText(R.string.pay_result);
        total = mRoot.findViewById(R.id.total);
        bt = mRoot.findViewById(R.id.bt);

        order_fail_reason=mRoot.findViewById(R.id.order_fail_reason);

    }

    @Override
    public void initData(Context mContext) {
        name=getIntent().getStringExtra("name");
        failReason=getIntent().getStringExtra("str");
        totalPrice=getIntent().getStringExtra("totalPrice");
        // A missing extra gives null, which the text view shows as empty.
        total.setText(totalPrice);
        order_fail_reason.setText(failReason);
    }

    @Override
    public void initListener() {
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opens the order list, asks AppManager to finish the current activity, then
                    // plays the right-to-left page animation.
                    MyOrderActivity.startActivity(getContext());
                    AppManager.getAppManager().finishActivity();
                PageAnimationUtil.right_left(getContext());
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }


}
