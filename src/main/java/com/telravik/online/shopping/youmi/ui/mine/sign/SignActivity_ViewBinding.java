/*
 * Connects SignActivity's @BindView fields and its onViewClicked handler to the views of its
 * layout, and releases them in unbind. The constructor looks up each id in the source view,
 * failing when a required view is missing, and the sign button and pick-up row keep their views so
 * their listeners can be removed later.
 */
package com.telravik.online.shopping.youmi.ui.mine.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.telravik.online.shopping.youmi.R;

public class SignActivity_ViewBinding implements Unbinder {
  private SignActivity target;

  private View view2131165281;

  private View view2131165595;

  @UiThread
  public SignActivity_ViewBinding(SignActivity target) {
    // With no source view given, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignActivity_ViewBinding(final SignActivity target, View source) {
    this.target = target;

    View view;
    target.recySign = Utils.findRequiredViewAsType(source, R.id.recy_sign, "field 'recySign'", RecyclerView.class);
    // Both clickable views route to the one onViewClicked, which switches on the view id; the
    // debouncing listener drops repeated taps arriving before the first is handled.
    view = Utils.findRequiredView(source, R.id.bt_sign, "field 'btSign' and method 'onViewClicked'");
    target.btSign = Utils.castView(view, R.id.bt_sign, "field 'btSign'", TextView.class);
    view2131165281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyWeek = Utils.findRequiredViewAsType(source, R.id.recy_week, "field 'recyWeek'", RecyclerView.class);
    target.recyTime = Utils.findRequiredViewAsType(source, R.id.recy_time, "field 'recyTime'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_pick_up, "field 'llPickUp' and method 'onViewClicked'");
    target.llPickUp = Utils.castView(view, R.id.ll_pick_up, "field 'llPickUp'", LinearLayout.class);
    view2131165595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_pick_up = Utils.findRequiredViewAsType(source, R.id.iv_pick_up, "field 'iv_pick_up'", ImageView.class);
    target.llCalendar = Utils.findRequiredViewAsType(source, R.id.ll_calendar, "field 'llCalendar'", LinearLayout.class);
    target.easylayout = Utils.findRequiredViewAsType(source, R.id.easylayout, "field 'easylayout'", EasyRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * Clears the fields and the two click listeners so the views no longer call into the activity;
   * it may run only once.
   */
  @Override
  @CallSuper
  public void unbind() {
    SignActivity target = this.target;
    // A second call fails fast because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recySign = null;
    target.btSign = null;
    target.recyWeek = null;
    target.recyTime = null;
    target.llPickUp = null;
    target.iv_pick_up = null;
    target.llCalendar = null;
    target.easylayout = null;
    target.recyclerView = null;

    view2131165281.setOnClickListener(null);
    view2131165281 = null;
    view2131165595.setOnClickListener(null);
    view2131165595 = null;
  }
}
