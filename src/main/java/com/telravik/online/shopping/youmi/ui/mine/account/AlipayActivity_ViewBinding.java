/*
 * Binds AlipayActivity's three input fields and sends taps on the submit button to
 * onViewClicked.
 */
package com.telravik.online.shopping.youmi.ui.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

public class AlipayActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind call finds it null and throws.
   */
  private AlipayActivity target;

  /**
   * The submit button, kept so unbind can detach its listener.
   */
  private View view2131166064;

  @UiThread
  public AlipayActivity_ViewBinding(AlipayActivity target) {
    // Looks in the activity's decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlipayActivity_ViewBinding(final AlipayActivity target, View source) {
    this.target = target;

    View view;
    // Each call throws IllegalStateException if the id is absent or the view is not an EditText.
    target.etAlipayCode = Utils.findRequiredViewAsType(source, R.id.et_alipay_code, "field 'etAlipayCode'", EditText.class);
    target.etAlipayName = Utils.findRequiredViewAsType(source, R.id.et_alipay_name, "field 'etAlipayName'", EditText.class);
    target.etAlipayNumber = Utils.findRequiredViewAsType(source, R.id.et_alipay_number, "field 'etAlipayNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_submit_account, "method 'onViewClicked'");
    view2131166064 = view;
    // The debouncing listener drops further clicks until the main thread has run its re-enable
    // step, so a quick double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Takes no view argument, since only this button calls it.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlipayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAlipayCode = null;
    target.etAlipayName = null;
    target.etAlipayNumber = null;

    // Detaches the listener, which holds target, so the button no longer keeps the activity
    // reachable.
    view2131166064.setOnClickListener(null);
    view2131166064 = null;
  }
}
