/*
 * Binds ApplicationQualificationActivity's header, three text inputs and two clickable views in
 * one pass, then clears them in unbind. Both click listeners forward to onViewClicked, so the
 * activity tells R.id.iv_front and R.id.tv_button apart by id.
 */
package com.telravik.online.shopping.youmi.ui.fuping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

/**
 * ButterKnife binding of ApplicationQualificationActivity:
 * finds its @BindView fields and @OnClick views in the view tree; unbind clears them.
 */
public class ApplicationQualificationActivity_ViewBinding implements Unbinder {
  private ApplicationQualificationActivity target;

  /**
   * Kept only so unbind can detach the listeners of the two clickable views.
   */
  private View view2131166071;

  private View view2131166056;

  @UiThread
  public ApplicationQualificationActivity_ViewBinding(ApplicationQualificationActivity target) {
    // The decor view is the search root, so setContentView must have run before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplicationQualificationActivity_ViewBinding(final ApplicationQualificationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException if the id is absent or the view is
    // not of the given class, for example an R.id.action_back that is not an ImageButton.
    target.actionBack = Utils.findRequiredViewAsType(source, R.id.action_back, "field 'actionBack'", ImageButton.class);
    target.actionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'actionTitle'", TextView.class);
    target.actionRight = Utils.findRequiredViewAsType(source, R.id.action_right, "field 'actionRight'", TextView.class);
    target.actionFav = Utils.findRequiredViewAsType(source, R.id.action_fav, "field 'actionFav'", ImageButton.class);
    target.actionShare = Utils.findRequiredViewAsType(source, R.id.action_share, "field 'actionShare'", ImageButton.class);
    target.layoutAction = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layoutAction'", RelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    // This view is both a field and a click source, so it is looked up once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_front, "field 'ivFront' and method 'onViewClicked'");
    target.ivFront = Utils.castView(view, R.id.iv_front, "field 'ivFront'", ImageView.class);
    view2131166071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    view2131166056 = view;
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
    // The local copy lets the fields be cleared after this.target is nulled, which marks the
    // binding as spent.
    ApplicationQualificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity with no view references after unbind, so it must not
    // touch them later.
    target.actionBack = null;
    target.actionTitle = null;
    target.actionRight = null;
    target.actionFav = null;
    target.actionShare = null;
    target.layoutAction = null;
    target.etName = null;
    target.etIdCard = null;
    target.etMobile = null;
    target.ivFront = null;
    target.tvButton = null;

    // Listeners are removed too, since each holds the final target captured by the constructor.
    view2131166071.setOnClickListener(null);
    view2131166071 = null;
    view2131166056.setOnClickListener(null);
    view2131166056 = null;
  }
}
