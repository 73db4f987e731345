/*
 * Binds PullCashActivity's views. The three payment rows and the confirm button are stored in
 * fields and also wired to onViewClicked, while the amount input, balance text, header views and
 * three image views are only stored. Each clickable view is also kept here so unbind can remove
 * its listener after clearing the activity's fields. Construction must follow setContentView, and
 * unbind may be called only once.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

public class PullCashActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second call finds it null and throws IllegalStateException.
   */
  private PullCashActivity target;

  /**
   * These four hold the three payment rows and the confirm button, in binding order.
   */
  private View view2131166164;

  private View view2131166166;

  private View view2131166168;

  private View view2131166170;

  @UiThread
  public PullCashActivity_ViewBinding(PullCashActivity target) {
    // Uses the window's decor view as the root, so every id below must be in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PullCashActivity_ViewBinding(final PullCashActivity target, View source) {
    this.target = target;

    View view;
    // One lookup gives both the payAlipay field and the click target; the quoted text names both
    // for the error message.
    view = Utils.findRequiredView(source, R.id.pay_alipay, "field 'payAlipay' and method 'onViewClicked'");
    // Throws IllegalStateException if the view is not a LinearLayout.
    target.payAlipay = Utils.castView(view, R.id.pay_alipay, "field 'payAlipay'", LinearLayout.class);
    view2131166164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners pass the tapped view, so onViewClicked has to branch on its id to
        // choose a payment row or confirm.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_bank, "field 'payBank' and method 'onViewClicked'");
    target.payBank = Utils.castView(view, R.id.pay_bank, "field 'payBank'", LinearLayout.class);
    view2131166166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_wxpay, "field 'payWxpay' and method 'onViewClicked'");
    target.payWxpay = Utils.castView(view, R.id.pay_wxpay, "field 'payWxpay'", LinearLayout.class);
    view2131166168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sure_charge, "field 'btSureCharge' and method 'onViewClicked'");
    target.btSureCharge = Utils.castView(view, R.id.bt_sure_charge, "field 'btSureCharge'", Button.class);
    view2131166170 = view;
    // Debounced like the rest, so a quick double tap on confirm reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views get no listener; if any one of them is missing, the exception leaves the
    // four listeners above attached and no binding object is returned.
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.actionBack = Utils.findRequiredViewAsType(source, R.id.action_back, "field 'actionBack'", ImageButton.class);
    target.actionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'actionTitle'", TextView.class);
    target.actionShare = Utils.findRequiredViewAsType(source, R.id.action_share, "field 'actionShare'", ImageButton.class);
    target.actionRight = Utils.findRequiredViewAsType(source, R.id.action_right, "field 'actionRight'", TextView.class);
    target.layoutAction = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layoutAction'", RelativeLayout.class);
    target.actionFav = Utils.findRequiredViewAsType(source, R.id.action_fav, "field 'actionFav'", ImageButton.class);
    target.btnBank = Utils.findRequiredViewAsType(source, R.id.btn_bank, "field 'btnBank'", ImageView.class);
    target.btnAlipay = Utils.findRequiredViewAsType(source, R.id.btn_alipay, "field 'btnAlipay'", ImageView.class);
    target.btnWeixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btnWeixin'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PullCashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated unbind throws before touching any view.
    this.target = null;

    target.payAlipay = null;
    target.payBank = null;
    target.payWxpay = null;
    target.btSureCharge = null;
    target.etNumber = null;
    target.tvMoney = null;
    target.actionBack = null;
    target.actionTitle = null;
    target.actionShare = null;
    target.actionRight = null;
    target.layoutAction = null;
    target.actionFav = null;
    target.btnBank = null;
    target.btnAlipay = null;
    target.btnWeixin = null;

    // The listeners sit on the views, not the activity, so they are removed here apart from the
    // fields; each view reference is nulled only after its listener is gone.
    view2131166164.setOnClickListener(null);
    view2131166164 = null;
    view2131166166.setOnClickListener(null);
    view2131166166 = null;
    view2131166168.setOnClickListener(null);
    view2131166168 = null;
    view2131166170.setOnClickListener(null);
    view2131166170 = null;
  }
}
