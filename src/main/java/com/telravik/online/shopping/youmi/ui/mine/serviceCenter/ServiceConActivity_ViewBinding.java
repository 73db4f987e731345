/*
 * Binds the title, time and answer texts of ServiceConActivity.
 */
package com.telravik.online.shopping.youmi.ui.mine.serviceCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

public class ServiceConActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; that null is what makes a second unbind throw.
   */
  private ServiceConActivity target;

  @UiThread
  public ServiceConActivity_ViewBinding(ServiceConActivity target) {
    // Uses the decor view as the root, so all three ids must be in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceConActivity_ViewBinding(ServiceConActivity target, View source) {
    this.target = target;

    // Each lookup fails with IllegalStateException naming the field if the id is absent or the
    // view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCon = Utils.findRequiredViewAsType(source, R.id.tv_con, "field 'tvCon'", TextView.class);
  }

  /**
   * No click listeners exist here, so unbind only has fields to clear.
   */
  @Override
  @CallSuper
  public void unbind() {
    ServiceConActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's fields are null, so any later code touching them must check.
    target.tvTitle = null;
    target.tvTime = null;
    target.tvCon = null;
  }
}
