/*
 * ButterKnife binding for ProductDetailActivity. It finds thirteen views by id in the activity's
 * view tree and sends each one's clicks to the single target.onViewClicked(View). It keeps each
 * view in a field so unbind can take the listeners off again. It must be created after the
 * activity's content view is set, and unbind may run only once.
 */
package com.telravik.online.shopping.youmi.ui.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here marks the binding as already cleared.
   */
  private ProductDetailActivity target;

  /**
   * Each view field pairs with one click listener set in the constructor and removed in unbind.
   */
  private View view2131166472;

  private View view2131166489;

  private View view2131166491;

  private View view2131166447;

  private View view2131166448;

  private View view2131166494;

  private View view2131166497;

  private View view2131166466;

  private View view2131166469;

  private View view2131166477;

  private View view2131166474;

  private View view2131166473;

  private View view2131166041;

  @UiThread
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    // Uses the window's decor view as the search root, so the views must already be inflated into
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this description when the id is
    // missing from the tree. A layout without R.id.layout_supplier therefore fails at bind time,
    // not at click time.
    view = Utils.findRequiredView(source, R.id.layout_supplier, "method 'onViewClicked'");
    view2131166472 = view;
    // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
    // still being handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so onViewClicked must tell the thirteen sources apart
        // by their id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kf, "method 'onViewClicked'");
    view2131166489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sc, "method 'onViewClicked'");
    view2131166491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Example: a tap on R.id.back_icon runs doClick, which calls target.onViewClicked with that
    // view, whose getId() equals R.id.back_icon.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onViewClicked'");
    view2131166447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_icom, "method 'onViewClicked'");
    view2131166448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_buy_tiyan, "method 'onViewClicked'");
    view2131166494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_buy_pifa, "method 'onViewClicked'");
    view2131166497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // R.id.select_canshu_rl and the ids after it bind the same way; only the id and the stored
    // field differ.
    view = Utils.findRequiredView(source, R.id.select_canshu_rl, "method 'onViewClicked'");
    view2131166466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_addrees_rl, "method 'onViewClicked'");
    view2131166469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pingjia_rl, "method 'onViewClicked'");
    view2131166477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiangqing_rl, "method 'onViewClicked'");
    view2131166474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check, "method 'onViewClicked'");
    view2131166473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last binding. Another clickable view needs its own field, a block here and a matching clear
    // in unbind.
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    view2131166041 = view;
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
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous class's reference to the activity, so a view that
    // outlives it does not keep it alive.
    view2131166472.setOnClickListener(null);
    view2131166472 = null;
    view2131166489.setOnClickListener(null);
    view2131166489 = null;
    view2131166491.setOnClickListener(null);
    view2131166491 = null;
    view2131166447.setOnClickListener(null);
    view2131166447 = null;
    view2131166448.setOnClickListener(null);
    view2131166448 = null;
    view2131166494.setOnClickListener(null);
    view2131166494 = null;
    view2131166497.setOnClickListener(null);
    view2131166497 = null;
    view2131166466.setOnClickListener(null);
    view2131166466 = null;
    view2131166469.setOnClickListener(null);
    view2131166469 = null;
    view2131166477.setOnClickListener(null);
    view2131166477 = null;
    view2131166474.setOnClickListener(null);
    view2131166474 = null;
    view2131166473.setOnClickListener(null);
    view2131166473 = null;
    view2131166041.setOnClickListener(null);
    view2131166041 = null;
  }
}
