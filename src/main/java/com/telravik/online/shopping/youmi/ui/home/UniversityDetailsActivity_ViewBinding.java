/*
 * Looks up five views by id in UniversityDetailsActivity, stores them in its fields and hooks a
 * debounced click listener to the back view. unbind later clears the fields and the listener. The
 * constructor must run after the activity's layout is set, and unbind may run only once.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.widget.JzvdStdVideo;

/**
 * Binds UniversityDetailsActivity's title, view count, time, video player and HTML body, and
 * routes a click on the back view to onViewClicked.
 */
public class UniversityDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which is how a second unbind call is detected.
   */
  private UniversityDetailsActivity target;

  /**
   * Kept only so unbind can remove the listener from the back view.
   */
  private View view2131166212;

  @UiThread
  public UniversityDetailsActivity_ViewBinding(UniversityDetailsActivity target) {
    // Searches the whole window's decor view, so each id below must already be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UniversityDetailsActivity_ViewBinding(final UniversityDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing or the view has another type;
    // the quoted text names the field in that message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSeeNumber = Utils.findRequiredViewAsType(source, R.id.tv_see_number, "field 'tvSeeNumber'", TextView.class);
    target.tvSeeTime = Utils.findRequiredViewAsType(source, R.id.tv_see_time, "field 'tvSeeTime'", TextView.class);
    target.mpVideo = Utils.findRequiredViewAsType(source, R.id.mp_video, "field 'mpVideo'", JzvdStdVideo.class);
    target.tvCon = Utils.findRequiredViewAsType(source, R.id.tv_con, "field 'tvCon'", WebView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131166212 = view;
    // The anonymous listener captures target, which is why unbind has to remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UniversityDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSeeNumber = null;
    target.tvSeeTime = null;
    target.mpVideo = null;
    target.tvCon = null;

    view2131166212.setOnClickListener(null);
    view2131166212 = null;
  }
}
