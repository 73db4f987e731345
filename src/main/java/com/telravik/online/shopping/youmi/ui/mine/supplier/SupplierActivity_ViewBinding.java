/*
 * Binds the avatar and the four header texts of SupplierActivity.
 */
package com.telravik.online.shopping.youmi.ui.mine.supplier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

public class SupplierActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the bindings as released.
   */
  private SupplierActivity target;

  @UiThread
  public SupplierActivity_ViewBinding(SupplierActivity target) {
    // Looks the views up under the window's decor view, so it has to run after the activity has
    // set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupplierActivity_ViewBinding(SupplierActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not of the stated class, so a
    // layout without one of these five views fails here, at binding time.
    target.touxiang = Utils.findRequiredViewAsType(source, R.id.touxiang, "field 'touxiang'", RoundImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.describ = Utils.findRequiredViewAsType(source, R.id.describ, "field 'describ'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplierActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity stop holding its views once unbound.
    target.touxiang = null;
    target.name = null;
    target.level = null;
    target.author = null;
    target.describ = null;
  }
}
