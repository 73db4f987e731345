/*
 * Wires RechargeActivity to its layout: the constructor looks up three required views into the
 * activity's fields and puts a debouncing click listener on three more views, each forwarding to
 * target.onViewClicked. unbind undoes both steps. The listener views are not fields of the
 * activity, so they are held here only so unbind can detach their listeners. A missing id or wrong
 * view type makes the lookup throw. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View view2131166164;

  private View view2131166168;

  private View view2131166170;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception raised when the id is missing or the view
    // has another type.
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.btnAlipay = Utils.findRequiredViewAsType(source, R.id.btn_alipay, "field 'btnAlipay'", ImageView.class);
    target.btnWeixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btnWeixin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pay_alipay, "method 'onViewClicked'");
    view2131166164 = view;
    // DebouncingOnClickListener drops a click that follows a handled click too quickly, so a
    // double tap on a pay option fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method with the clicked view, so onViewClicked has to
        // branch on p0's id to tell pay_alipay, pay_wxpay and bt_sure_charge apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_wxpay, "method 'onViewClicked'");
    view2131166168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sure_charge, "method 'onViewClicked'");
    view2131166170 = view;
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
    RechargeActivity target = this.target;
    // Copying to a local and nulling this.target first makes a second unbind throw here instead of
    // calling setOnClickListener on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNumber = null;
    target.btnAlipay = null;
    target.btnWeixin = null;

    // Removing the listeners drops their captured reference to target before the view references
    // are cleared.
    view2131166164.setOnClickListener(null);
    view2131166164 = null;
    view2131166168.setOnClickListener(null);
    view2131166168 = null;
    view2131166170.setOnClickListener(null);
    view2131166170 = null;
  }
}
