/*
 * Wires LoginActivity's views and click handling for ButterKnife. The constructor looks up each
 * view by id in the source view, stores it in the activity's field, and for the six clickable ids
 * attaches a debouncing click listener that forwards to onViewClicked. Views that get listeners
 * are also kept in fields of this object so that unbind can detach them. unbind works only once:
 * it clears the target reference, nulls every bound field and removes every listener, and a second
 * call throws.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * Each view2131165… field holds one view that received a click listener, kept only so unbind can
   * remove that listener.
   */
  private View view2131165618;

  private View view2131165343;

  private View view2131165345;

  private View view2131165614;

  private View view2131165616;

  private View view2131165560;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so an id anywhere in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error. castView then checks the view's type before it is assigned.
    view = Utils.findRequiredView(source, R.id.longin_close, "field 'longinClose' and method 'onViewClicked'");
    target.longinClose = Utils.castView(view, R.id.longin_close, "field 'longinClose'", ImageView.class);
    view2131165618 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks and passes the clicked view on;
    // onViewClicked then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "field 'close_img' and method 'onViewClicked'");
    target.close_img = Utils.castView(view, R.id.close_img, "field 'close_img'", ImageView.class);
    view2131165343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without handlers are looked up and type-checked in one step and need no stored
    // reference for unbind.
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'loginTv'", TextView.class);
    target.loginImg = Utils.findRequiredViewAsType(source, R.id.login_img, "field 'loginImg'", ImageView.class);
    target.loginCode = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'loginCode'", TextView.class);
    target.telephoneNum = Utils.findRequiredViewAsType(source, R.id.telephone_num, "field 'telephoneNum'", EditText.class);
    target.phoneRl = Utils.findRequiredViewAsType(source, R.id.phone_rl, "field 'phoneRl'", RelativeLayout.class);
    target.lineOne = Utils.findRequiredView(source, R.id.line_one, "field 'lineOne'");
    target.codeNumInput = Utils.findRequiredViewAsType(source, R.id.code_num_input, "field 'codeNumInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code, "field 'code' and method 'onViewClicked'");
    target.code = Utils.castView(view, R.id.code, "field 'code'", TextView.class);
    view2131165345 = view;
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
    view2131165614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.yonghuXieyi = Utils.findRequiredViewAsType(source, R.id.yonghu_xieyi, "field 'yonghuXieyi'", TextView.class);
    target.loginWxTip = Utils.findRequiredViewAsType(source, R.id.login_wx_tip, "field 'loginWxTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_wx_img, "field 'loginWxImg' and method 'onViewClicked'");
    target.loginWxImg = Utils.castView(view, R.id.login_wx_img, "field 'loginWxImg'", ImageView.class);
    view2131165616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layout_xieyi only gets a click listener; LoginActivity has no field for it, so it appears
    // only among the listener views.
    view = Utils.findRequiredView(source, R.id.layout_xieyi, "method 'onViewClicked'");
    view2131165560 = view;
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
    LoginActivity target = this.target;
    // A second call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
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
    target.loginWxTip = null;
    target.loginWxImg = null;

    // Removing the listeners stops clicks from reaching the activity after unbinding.
    view2131165618.setOnClickListener(null);
    view2131165618 = null;
    view2131165343.setOnClickListener(null);
    view2131165343 = null;
    view2131165345.setOnClickListener(null);
    view2131165345 = null;
    view2131165614.setOnClickListener(null);
    view2131165614 = null;
    view2131165616.setOnClickListener(null);
    view2131165616 = null;
    view2131165560.setOnClickListener(null);
    view2131165560 = null;
  }
}
