/*
 * Binding with a single constructor that takes the fragment's root view. Both lookups throw if
 * their id is missing or is not a TextView, and unbind nulls the two fields again.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

/**
 * Binds HomeFragment's header title and right-hand text view in the fragment's root view.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.actionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'actionTitle'", TextView.class);
    target.actionRight = Utils.findRequiredViewAsType(source, R.id.action_right, "field 'actionRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment must not use actionTitle or actionRight until it is bound again.
    target.actionTitle = null;
    target.actionRight = null;
  }
}
