/*
 * Routes clicks on the btnClose view to the activity's onBtnCloseClick through a debounced
 * listener. No field is set on the activity. Unbind removes the listener and releases the view.
 */
package com.galmevio.shifu.view.activity.impl;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

/**
 * Binds VerboxChatActivity's btnClose click to onBtnCloseClick (written by hand in the style of the
 * generated bindings).
 */
public class VerboxChatActivity_ViewBinding implements Unbinder {
  private VerboxChatActivity target;

  /**
   * Kept only so unbind can detach the listener it set.
   */
  private View viewbtnClose;

  public VerboxChatActivity_ViewBinding(VerboxChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerboxChatActivity_ViewBinding(final VerboxChatActivity target, View source) {
    this.target = target;

    // The description names only a method, because this view is not stored on the activity.
    View view = Utils.findRequiredView(source, R.id.btnClose, "method 'onBtnCloseClick'");
    viewbtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Unlike the other bindings, this one nulls the field directly without a local copy; a second
    // call still throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewbtnClose.setOnClickListener(null);
    viewbtnClose = null;
  }
}
