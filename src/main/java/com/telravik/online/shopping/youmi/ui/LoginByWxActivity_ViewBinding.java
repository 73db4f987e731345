/*
 * Binds the login screen's views to fields of a LoginByWxActivity and sends clicks on five of them
 * to its single onViewClicked handler, following the Butterknife Unbinder contract. The
 * constructor looks up each view by id under a root view, casts it to the field's type and
 * attaches debounced click listeners. unbind later clears the same fields and listeners. The
 * object keeps the target and the five clickable views so that unbind can undo exactly what the
 * constructor set up. It must be built on the UI thread after the layout is inflated.
 */
package com.telravik.online.shopping.youmi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

public class LoginByWxActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind sets it to null; that null is how a second unbind is detected.
   */
  private LoginByWxActivity target;

  /**
   * The clickable views are kept apart from the target's fields so their listeners can still be
   * removed after those fields are cleared.
   */
  private View longinCloseView;
  private View closeImgView;
  private View codeView;
  private View loginSubitView;
  private View layoutXieyiView;

  @UiThread
  public LoginByWxActivity_ViewBinding(LoginByWxActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginByWxActivity_ViewBinding(final LoginByWxActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the failure message thrown when the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.longin_close, "field 'longinClose' and method 'onViewClicked'");
    target.longinClose = Utils.castView(view, R.id.longin_close, "field 'longinClose'", ImageView.class);
    longinCloseView = view;
    // The debouncing listener drops rapid repeat taps. The anonymous class captures target, which
    // is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "field 'close_img' and method 'onViewClicked'");
    target.close_img = Utils.castView(view, R.id.close_img, "field 'close_img'", ImageView.class);
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that need no click handling are looked up and cast in one call.
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'loginTv'", TextView.class);
    target.loginImg = Utils.findRequiredViewAsType(source, R.id.login_img, "field 'loginImg'", ImageView.class);
    target.loginCode = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'loginCode'", TextView.class);
    target.telephoneNum = Utils.findRequiredViewAsType(source, R.id.telephone_num, "field 'telephoneNum'", EditText.class);
    target.phoneRl = Utils.findRequiredViewAsType(source, R.id.phone_rl, "field 'phoneRl'", RelativeLayout.class);
    // lineOne, lineTow and lineThree are bound as plain View, so no cast check is made for them.
    target.lineOne = Utils.findRequiredView(source, R.id.line_one, "field 'lineOne'");
    target.codeNumInput = Utils.findRequiredViewAsType(source, R.id.code_num_input, "field 'codeNumInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code, "field 'code' and method 'onViewClicked'");
    target.code = Utils.castView(view, R.id.code, "field 'code'", TextView.class);
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.codeRl = Utils.findRequiredViewAsType(source, R.id.code_rl, "field 'codeRl'", RelativeLayout.class);
    target.lineTow = Utils.findRequiredView(source, R.id.line_tow, "field 'lineTow'");
    target.shareNumInput = Utils.findRequiredViewAsType(source, R.id.share_num_input, "field 'shareNumInput'", EditText.class);
    target.lineThree = Utils.findRequiredView(source, R.id.line_three, "field 'lineThree'");
    view = Utils.findRequiredView(source, R.id.login_subit, "field 'loginSubit' and method 'onViewClicked'");
    target.loginSubit = Utils.castView(view, R.id.login_subit, "field 'loginSubit'", TextView.class);
    loginSubitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.yonghuXieyi = Utils.findRequiredViewAsType(source, R.id.yonghu_xieyi, "field 'yonghuXieyi'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    // This view has click handling but no field on the target, so keeping it in layoutXieyiView is
    // the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.layout_xieyi, "method 'onViewClicked'");
    layoutXieyiView = view;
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
    LoginByWxActivity target = this.target;
    // A second call finds target null and fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.longinClose = null;
    target.close_img = null;
    target.loginTv = null;
    target.loginImg = null;
    target.loginCode = null;
    target.telephoneNum = null;
    target.phoneRl = null;
    target.lineOne = null;
    target.codeNumInput = null;
    target.code = null;
    target.codeRl = null;
    target.lineTow = null;
    target.shareNumInput = null;
    target.lineThree = null;
    target.loginSubit = null;
    target.yonghuXieyi = null;
    target.ivHead = null;
    target.tvNick = null;

    // Removing each listener drops the reference to the activity that its anonymous class holds,
    // so the views no longer keep the activity alive.
    longinCloseView.setOnClickListener(null);
    longinCloseView = null;
    closeImgView.setOnClickListener(null);
    closeImgView = null;
    codeView.setOnClickListener(null);
    codeView = null;
    loginSubitView.setOnClickListener(null);
    loginSubitView = null;
    layoutXieyiView.setOnClickListener(null);
    layoutXieyiView = null;
  }
}
