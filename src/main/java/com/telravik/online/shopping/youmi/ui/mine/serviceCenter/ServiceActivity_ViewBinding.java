/*
 * Binds ServiceActivity's question list and sends taps on the call button to onViewClicked.
 */
package com.telravik.online.shopping.youmi.ui.mine.serviceCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

public class ServiceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on that to reject a second call.
   */
  private ServiceActivity target;

  /**
   * The call button, kept so unbind can take its listener off.
   */
  private View view2131166175;

  @UiThread
  public ServiceActivity_ViewBinding(ServiceActivity target) {
    // Looks up ids under the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceActivity_ViewBinding(final ServiceActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if recy_service is missing or is not a RecyclerView.
    target.recyService = Utils.findRequiredViewAsType(source, R.id.recy_service, "field 'recyService'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.call_phone, "method 'onViewClicked'");
    view2131166175 = view;
    // Debounced, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyService = null;

    // Removing the listener also drops the reference to the activity that it captured.
    view2131166175.setOnClickListener(null);
    view2131166175 = null;
  }
}
