/*
 * Binds AccountActivity's two account texts and sends taps on the Alipay and bank rows to
 * onViewClicked, which tells them apart by view id.
 */
package com.telravik.online.shopping.youmi.ui.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

public class AccountActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind; unbind uses null to reject a second call.
   */
  private AccountActivity target;

  /**
   * Holds the Alipay row, and the next field holds the bank row, so unbind can detach their
   * listeners.
   */
  private View view2131166057;

  private View view2131166059;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    // Searches the whole window, so every id below must be in the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    target.tvAlipayName = Utils.findRequiredViewAsType(source, R.id.tv_alipay_name, "field 'tvAlipayName'", TextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    // A missing id throws IllegalStateException, and the message names the method the view was
    // meant for.
    view = Utils.findRequiredView(source, R.id.layout_alipay, "method 'onViewClicked'");
    view2131166057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view, so onViewClicked has to tell the two rows apart by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bank, "method 'onViewClicked'");
    view2131166059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlipayName = null;
    target.tvBankName = null;

    // Removing each listener drops the view's reference to the activity that the listener
    // captured.
    view2131166057.setOnClickListener(null);
    view2131166057 = null;
    view2131166059.setOnClickListener(null);
    view2131166059 = null;
  }
}
