/*
 * Fills the three radio fields of MyConsignmentActivity by view id and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view. unbind may run only
 * once: after the first call, target is null, so a second call throws IllegalStateException.
 */
package com.telravik.online.shopping.youmi.ui.mine.consignment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

public class MyConsignmentActivity_ViewBinding implements Unbinder {
  private MyConsignmentActivity target;

  @UiThread
  public MyConsignmentActivity_ViewBinding(MyConsignmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyConsignmentActivity_ViewBinding(MyConsignmentActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not of the stated type. The quoted
    // field name is used in that error message.
    target.rbSales = Utils.findRequiredViewAsType(source, R.id.rb_sales, "field 'rbSales'", RadioButton.class);
    target.rbSold = Utils.findRequiredViewAsType(source, R.id.rb_sold, "field 'rbSold'", RadioButton.class);
    target.rgSale = Utils.findRequiredViewAsType(source, R.id.rg_sale, "field 'rgSale'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyConsignmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbSales = null;
    target.rbSold = null;
    target.rgSale = null;
  }
}
