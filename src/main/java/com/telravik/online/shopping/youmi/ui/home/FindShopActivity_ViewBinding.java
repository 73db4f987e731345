/*
 * Connects FindShopActivity's four @BindView fields to their views: the constructor looks up each
 * id under a root view and casts it, and unbind sets the fields back to null. The one-argument
 * constructor uses the activity window's decor view as that root.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.telravik.online.shopping.youmi.R;

public class FindShopActivity_ViewBinding implements Unbinder {
  private FindShopActivity target;

  @UiThread
  public FindShopActivity_ViewBinding(FindShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindShopActivity_ViewBinding(FindShopActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.recyType = Utils.findRequiredViewAsType(source, R.id.recy_type, "field 'recyType'", RecyclerView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.easyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easylayout, "field 'easyRefreshLayout'", EasyRefreshLayout.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'noDataView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindShopActivity target = this.target;
    // unbind works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.recyType = null;
    target.recyclerview = null;
    target.easyRefreshLayout = null;
    target.noDataView = null;
  }
}
