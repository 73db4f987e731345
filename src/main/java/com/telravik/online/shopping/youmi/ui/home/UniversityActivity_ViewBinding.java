/*
 * Connects UniversityActivity's annotated view fields to the views in a given hierarchy and clears
 * them again on unbind. Each lookup is required, so a missing id or a view of another type fails
 * the binding when it is built instead of leaving a null field.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.telravik.online.shopping.youmi.R;

public class UniversityActivity_ViewBinding implements Unbinder {
  private UniversityActivity target;

  @UiThread
  public UniversityActivity_ViewBinding(UniversityActivity target) {
    // Without an explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UniversityActivity_ViewBinding(UniversityActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.easyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easylayout, "field 'easyRefreshLayout'", EasyRefreshLayout.class);
    target.layoutData = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layoutData'", LinearLayout.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'noDataView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UniversityActivity target = this.target;
    // unbind works once. A second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references.
    target.recyclerView = null;
    target.easyRefreshLayout = null;
    target.layoutData = null;
    target.noDataView = null;
  }
}
