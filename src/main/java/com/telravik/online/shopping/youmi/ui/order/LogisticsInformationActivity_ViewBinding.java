/*
 * Assigns LogisticsInformationActivity's thirteen annotated view fields from views found under a
 * root view and clears them all in unbind. No click listeners are wired here, and rvTrace is not
 * among the fields because the activity looks it up itself.
 */
package com.telravik.online.shopping.youmi.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

public class LogisticsInformationActivity_ViewBinding implements Unbinder {
  private LogisticsInformationActivity target;

  @UiThread
  public LogisticsInformationActivity_ViewBinding(LogisticsInformationActivity target) {
    // With only the activity given, the window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogisticsInformationActivity_ViewBinding(LogisticsInformationActivity target, View source
      ) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.tvDescrib = Utils.findRequiredViewAsType(source, R.id.tv_describ, "field 'tvDescrib'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", RoundImageView.class);
    target.tvDelivered = Utils.findRequiredViewAsType(source, R.id.tv_delivered, "field 'tvDelivered'", TextView.class);
    target.ivDelivered = Utils.findRequiredViewAsType(source, R.id.iv_delivered, "field 'ivDelivered'", ImageView.class);
    target.tvBeginPlace = Utils.findRequiredViewAsType(source, R.id.tv_begin_place, "field 'tvBeginPlace'", TextView.class);
    target.tvTranceform = Utils.findRequiredViewAsType(source, R.id.tv_tranceform, "field 'tvTranceform'", TextView.class);
    target.ivTranceform = Utils.findRequiredViewAsType(source, R.id.iv_tranceform, "field 'ivTranceform'", ImageView.class);
    target.tvDispatch = Utils.findRequiredViewAsType(source, R.id.tv_dispatch, "field 'tvDispatch'", TextView.class);
    target.ivDispatch = Utils.findRequiredViewAsType(source, R.id.iv_dispatch, "field 'ivDispatch'", ImageView.class);
    target.tvReceipt = Utils.findRequiredViewAsType(source, R.id.tv_receipt, "field 'tvReceipt'", TextView.class);
    target.ivReceipt = Utils.findRequiredViewAsType(source, R.id.iv_receipt, "field 'ivReceipt'", ImageView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tvDestination'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsInformationActivity target = this.target;
    // Calling unbind twice throws, since target is cleared just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once unbound.
    target.tvDescrib = null;
    target.tvNo = null;
    target.ivGoods = null;
    target.tvDelivered = null;
    target.ivDelivered = null;
    target.tvBeginPlace = null;
    target.tvTranceform = null;
    target.ivTranceform = null;
    target.tvDispatch = null;
    target.ivDispatch = null;
    target.tvReceipt = null;
    target.ivReceipt = null;
    target.tvDestination = null;
  }
}
