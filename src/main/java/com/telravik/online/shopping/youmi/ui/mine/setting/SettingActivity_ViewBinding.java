/*
 * Binds SettingActivity's switch icon and its cache-size and version texts, and sends taps on
 * the eight clickable rows and buttons to onViewClicked, which tells them apart by view id.
 */
package com.telravik.online.shopping.youmi.ui.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which nulls it to reject a repeated call.
   */
  private SettingActivity target;

  /**
   * Each of the eight view fields holds one clickable view so unbind can detach its listener: the
   * switch icon, six rows and the logout button.
   */
  private View view2131166181;

  private View view2131166186;

  private View view2131166182;

  private View view2131166184;

  private View view2131166179;

  private View view2131166180;

  private View view2131166160;

  private View view2131166187;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the decor view, so the layout must be set and all ten ids used below must be
    // present.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the ivSwitch field and its click handler.
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onViewClicked'");
    // castView throws IllegalStateException if the view is not an ImageView.
    target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    view2131166181 = view;
    // Every listener here is debounced, and all eight pass the tapped view, so onViewClicked must
    // branch on its id to know which one was hit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view itself, the same object as view.
        target.onViewClicked(p0);
      }
    });
    // These two text views get no listener; they are only stored in fields.
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersionCode'", TextView.class);
    // From here on, each row is looked up only for its click, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.layout_about, "method 'onViewClicked'");
    view2131166186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clear, "method 'onViewClicked'");
    view2131166182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_updata, "method 'onViewClicked'");
    view2131166184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_information, "method 'onViewClicked'");
    view2131166179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_private_set, "method 'onViewClicked'");
    view2131166180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_personal, "method 'onViewClicked'");
    view2131166160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logout button goes to the same onViewClicked as the rows, so its tap is told apart only
    // by its id.
    view = Utils.findRequiredView(source, R.id.bt_logout, "method 'onViewClicked'");
    view2131166187 = view;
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the binding counts as unbound even if a later step here
    // throws.
    this.target = null;

    target.ivSwitch = null;
    target.tvCacheSize = null;
    target.tvVersionCode = null;

    // Each listener is removed before its field is nulled; reversing the two would call
    // setOnClickListener on null.
    view2131166181.setOnClickListener(null);
    view2131166181 = null;
    view2131166186.setOnClickListener(null);
    view2131166186 = null;
    view2131166182.setOnClickListener(null);
    view2131166182 = null;
    view2131166184.setOnClickListener(null);
    view2131166184 = null;
    view2131166179.setOnClickListener(null);
    view2131166179 = null;
    view2131166180.setOnClickListener(null);
    view2131166180 = null;
    view2131166160.setOnClickListener(null);
    view2131166160 = null;
    view2131166187.setOnClickListener(null);
    view2131166187 = null;
  }
}
