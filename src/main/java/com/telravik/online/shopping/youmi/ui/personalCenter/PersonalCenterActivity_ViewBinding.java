/*
 * Sets no fields on PersonalCenterActivity. It only attaches one debounced listener to each of
 * layout_name_auth, layout_my_grade and layout_personal, all calling onViewClicked with the tapped
 * view. The three views are held here because the activity keeps no reference to them, and unbind
 * needs them to detach the listeners.
 */
package com.telravik.online.shopping.youmi.ui.personalCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

/**
 * ButterKnife binding of PersonalCenterActivity:
 * finds its @OnClick views in the view tree; unbind clears them.
 */
public class PersonalCenterActivity_ViewBinding implements Unbinder {
  private PersonalCenterActivity target;

  private View view2131166161;

  private View view2131166162;

  private View view2131166160;

  @UiThread
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    // Uses the decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws at once, naming onViewClicked in the message.
    view = Utils.findRequiredView(source, R.id.layout_name_auth, "method 'onViewClicked'");
    view2131166161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three rows share this method, so onViewClicked has to switch on p0's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_grade, "method 'onViewClicked'");
    view2131166162 = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterActivity target = this.target;
    // Guards a second unbind, which would otherwise call setOnClickListener on the view fields
    // nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops its captured reference to target.
    view2131166161.setOnClickListener(null);
    view2131166161 = null;
    view2131166162.setOnClickListener(null);
    view2131166162 = null;
    view2131166160.setOnClickListener(null);
    view2131166160 = null;
  }
}
