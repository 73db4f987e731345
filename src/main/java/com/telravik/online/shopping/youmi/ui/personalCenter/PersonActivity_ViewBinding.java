/*
 * Binds three fields of PersonActivity and routes clicks on five views to its single
 * onViewClicked. img_head and tv_phone serve as both field and click target: each is found once
 * with findRequiredView, castView checks its type before assignment, and the same View gets the
 * listener. The five clickable views are kept in this object's fields so unbind can remove their
 * listeners. unbind runs once; a second call throws.
 */
package com.telravik.online.shopping.youmi.ui.personalCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

/**
 * ButterKnife binding of PersonActivity:
 * finds its @BindView fields and @OnClick views in the view tree; unbind clears them.
 */
public class PersonActivity_ViewBinding implements Unbinder {
  private PersonActivity target;

  private View view2131166138;

  private View view2131166157;

  private View view2131166155;

  private View view2131166158;

  private View view2131166159;

  @UiThread
  public PersonActivity_ViewBinding(PersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonActivity_ViewBinding(final PersonActivity target, View source) {
    this.target = target;

    View view;
    // The description covers both roles, so a missing id reports the field and the method
    // together.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    // castView reuses the view already found instead of a second lookup, and fails if it is not a
    // RoundImageView.
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", RoundImageView.class);
    view2131166138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same handler for all five views; onViewClicked tells them apart by p0's id, such as
        // img_head versus layout_head.
        target.onViewClicked(p0);
      }
    });
    // et_nick_name is bound as a field only and gets no listener.
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view2131166157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layout_head, layout_auth and bt_sure are click targets only; the activity has no field for
    // them.
    view = Utils.findRequiredView(source, R.id.layout_head, "method 'onViewClicked'");
    view2131166155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_auth, "method 'onViewClicked'");
    view2131166158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sure, "method 'onViewClicked'");
    view2131166159 = view;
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
    PersonActivity target = this.target;
    // Once this.target is null, a repeated unbind throws here rather than calling
    // setOnClickListener on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.etNickName = null;
    target.tvPhone = null;

    // Each stored view loses its listener, so the anonymous listener that captures target no
    // longer links the view to the activity.
    view2131166138.setOnClickListener(null);
    view2131166138 = null;
    view2131166157.setOnClickListener(null);
    view2131166157 = null;
    view2131166155.setOnClickListener(null);
    view2131166155 = null;
    view2131166158.setOnClickListener(null);
    view2131166158 = null;
    view2131166159.setOnClickListener(null);
    view2131166159 = null;
  }
}
