/*
 * Binds eight fields of InviteActivity and makes close_qr and invite_bt clickable, both calling
 * onViewClicked with the tapped view. Those two are looked up once, cast to their field type with
 * castView, and kept here so unbind can remove their listeners. lineDash is taken as a plain View
 * with no type check. unbind nulls every field and may run only once.
 */
package com.telravik.online.shopping.youmi.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View view2131166093;

  private View view2131166099;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // The root is the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws at this point, naming the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_qr, "field 'close_qr' and method 'onViewClicked'");
    target.close_qr = Utils.castView(view, R.id.close_qr, "field 'close_qr'", ImageView.class);
    view2131166093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Shared handler: onViewClicked has to branch on p0's id to separate close_qr from
        // invite_bt.
        target.onViewClicked(p0);
      }
    });
    target.QRcodeImg = Utils.findRequiredViewAsType(source, R.id.QRcode_img, "field 'QRcodeImg'", ImageView.class);
    target.inviteNum = Utils.findRequiredViewAsType(source, R.id.invite_num, "field 'inviteNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invite_bt, "field 'inviteBt' and method 'onViewClicked'");
    target.inviteBt = Utils.castView(view, R.id.invite_bt, "field 'inviteBt'", TextView.class);
    view2131166099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This uses findRequiredView, not the typed variant, so line_dash may be any View class in the
    // layout.
    target.lineDash = Utils.findRequiredView(source, R.id.line_dash, "field 'lineDash'");
    target.qrcodeTip = Utils.findRequiredViewAsType(source, R.id.qrcode_tip, "field 'qrcodeTip'", TextView.class);
    target.qrcodeTip2 = Utils.findRequiredViewAsType(source, R.id.qrcode_tip_2, "field 'qrcodeTip2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    // A second unbind throws here instead of touching the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.close_qr = null;
    target.QRcodeImg = null;
    target.inviteNum = null;
    target.inviteBt = null;
    target.lineDash = null;
    target.qrcodeTip = null;
    target.qrcodeTip2 = null;

    // Only close_qr and invite_bt carry listeners, so only their stored views are cleared.
    view2131166093.setOnClickListener(null);
    view2131166093 = null;
    view2131166099.setOnClickListener(null);
    view2131166099 = null;
  }
}
