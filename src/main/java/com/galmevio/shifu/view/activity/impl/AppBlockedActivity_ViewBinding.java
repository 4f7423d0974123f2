/*
 * Keeps the activity and its btnStart view so that unbind can detach the click listener again.
 */
package com.galmevio.shifu.view.activity.impl;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

/**
 * Binds AppBlockedActivity's btnStart click to onBtnCloseClick (written by hand in the style of the
 * generated bindings).
 */
public class AppBlockedActivity_ViewBinding implements Unbinder {
  private AppBlockedActivity target;

  private View viewbtnStart;

  public AppBlockedActivity_ViewBinding(AppBlockedActivity target) {
    // The content view must already be set, as the lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AppBlockedActivity_ViewBinding(final AppBlockedActivity target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.btnStart, "method 'onBtnCloseClick'");
    viewbtnStart = view;
    // The debouncing listener drops a second click that arrives before the main thread has handled
    // the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, as target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewbtnStart.setOnClickListener(null);
    viewbtnStart = null;
  }
}
