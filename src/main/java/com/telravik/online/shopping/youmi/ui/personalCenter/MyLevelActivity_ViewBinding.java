/*
 * Fills five view fields of MyLevelActivity, including two RecyclerViews, and sets no listeners,
 * so unbind only nulls fields. The activity can rely on these fields only between construction and
 * unbind.
 */
package com.telravik.online.shopping.youmi.ui.personalCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

/**
 * ButterKnife binding of MyLevelActivity:
 * finds its @BindView fields in the view tree; unbind clears them.
 */
public class MyLevelActivity_ViewBinding implements Unbinder {
  private MyLevelActivity target;

  @UiThread
  public MyLevelActivity_ViewBinding(MyLevelActivity target) {
    // Searching the decor view requires the content view to be set already, or the first required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLevelActivity_ViewBinding(MyLevelActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks the type: img_head must be a RoundImageView, not just any
    // ImageView.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", RoundImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tvUserType'", TextView.class);
    target.recyLevel = Utils.findRequiredViewAsType(source, R.id.recy_level, "field 'recyLevel'", RecyclerView.class);
    target.recyLevelCon = Utils.findRequiredViewAsType(source, R.id.recy_level_con, "field 'recyLevelCon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLevelActivity target = this.target;
    // Makes unbind one-shot; a repeated call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no reference to these views.
    target.imgHead = null;
    target.tvUserName = null;
    target.tvUserType = null;
    target.recyLevel = null;
    target.recyLevelCon = null;
  }
}
