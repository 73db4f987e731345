/*
 * Binds BankActivity's header views, its four input fields and the submit button, whose taps
 * go to onViewClicked.
 */
package com.telravik.online.shopping.youmi.ui.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

public class BankActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind, which nulls it first so a repeated unbind throws.
   */
  private BankActivity target;

  /**
   * The submit button; the same view is also stored in btSubmitAccount.
   */
  private View view2131166064;

  @UiThread
  public BankActivity_ViewBinding(BankActivity target) {
    // Searches the decor view, so both the header views and the form fields must be in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankActivity_ViewBinding(final BankActivity target, View source) {
    this.target = target;

    View view;
    // The header views are looked up the same way as the form; any missing one throws
    // IllegalStateException and stops the binding at that point.
    target.actionBack = Utils.findRequiredViewAsType(source, R.id.action_back, "field 'actionBack'", ImageButton.class);
    target.actionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'actionTitle'", TextView.class);
    target.actionShare = Utils.findRequiredViewAsType(source, R.id.action_share, "field 'actionShare'", ImageButton.class);
    target.actionFav = Utils.findRequiredViewAsType(source, R.id.action_fav, "field 'actionFav'", ImageButton.class);
    target.actionRight = Utils.findRequiredViewAsType(source, R.id.action_right, "field 'actionRight'", TextView.class);
    target.layoutAction = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layoutAction'", RelativeLayout.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'", EditText.class);
    target.etBankAdress = Utils.findRequiredViewAsType(source, R.id.et_bank_adress, "field 'etBankAdress'", EditText.class);
    target.etBankCode = Utils.findRequiredViewAsType(source, R.id.et_bank_code, "field 'etBankCode'", EditText.class);
    target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'etCardNumber'", EditText.class);
    // One lookup serves both the field and the click handler, and the quoted text names both in
    // any error message.
    view = Utils.findRequiredView(source, R.id.bt_submit_account, "field 'btSubmitAccount' and method 'onViewClicked'");
    // castView checks the type and throws IllegalStateException if the view is not a Button.
    target.btSubmitAccount = Utils.castView(view, R.id.bt_submit_account, "field 'btSubmitAccount'", Button.class);
    view2131166064 = view;
    // The listener captures target, which is declared final so the anonymous class can use it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Called with no argument, so the activity needs no id check for this button.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the order they were bound; any later use of them in the activity gets
    // null.
    target.actionBack = null;
    target.actionTitle = null;
    target.actionShare = null;
    target.actionFav = null;
    target.actionRight = null;
    target.layoutAction = null;
    target.etBankName = null;
    target.etBankAdress = null;
    target.etBankCode = null;
    target.etCardNumber = null;
    target.btSubmitAccount = null;

    // The listener lives on the view, not the activity, so it is removed separately from the
    // field.
    view2131166064.setOnClickListener(null);
    view2131166064 = null;
  }
}
