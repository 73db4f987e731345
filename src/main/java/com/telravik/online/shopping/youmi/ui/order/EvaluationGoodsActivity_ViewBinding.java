/*
 * Connects EvaluationGoodsActivity's annotated fields to views found under a root view and routes
 * clicks on tv_button to onViewClicked; unbind undoes both, clearing every field and the click
 * listener.
 */
package com.telravik.online.shopping.youmi.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.widget.RatingBars;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

public class EvaluationGoodsActivity_ViewBinding implements Unbinder {
  private EvaluationGoodsActivity target;

  private View tvButtonView;

  @UiThread
  public EvaluationGoodsActivity_ViewBinding(EvaluationGoodsActivity target) {
    // With only the activity given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationGoodsActivity_ViewBinding(final EvaluationGoodsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type, naming the
    // field in the message.
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", RoundImageView.class);
    target.tvDescrib = Utils.findRequiredViewAsType(source, R.id.tv_describ, "field 'tvDescrib'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.rbStar = Utils.findRequiredViewAsType(source, R.id.rb_star, "field 'rbStar'", RatingBars.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvPriceName = Utils.findRequiredViewAsType(source, R.id.tv_price_name, "field 'tvPriceName'", TextView.class);
    target.rvLable = Utils.findRequiredViewAsType(source, R.id.rv_lable, "field 'rvLable'", RecyclerView.class);
    // The button is also kept in tvButtonView so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    tvButtonView = view;
    // The debouncing listener ignores rapid repeated taps, so a fast double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.imgRecycle = Utils.findRequiredViewAsType(source, R.id.img_recycle, "field 'imgRecycle'", RecyclerView.class);
    target.rbMyStar = Utils.findRequiredViewAsType(source, R.id.rb_my_star, "field 'rbMyStar'", RatingBars.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationGoodsActivity target = this.target;
    // A second unbind throws, because target is set to null just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoods = null;
    target.tvDescrib = null;
    target.tvNo = null;
    target.rbStar = null;
    target.tvUnit = null;
    target.tvMoney = null;
    target.tvPriceName = null;
    target.rvLable = null;
    target.tvButton = null;
    target.etContent = null;
    target.imgRecycle = null;
    target.rbMyStar = null;

    // Detaching the listener stops the button from keeping a reference to the activity.
    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
  }
}
