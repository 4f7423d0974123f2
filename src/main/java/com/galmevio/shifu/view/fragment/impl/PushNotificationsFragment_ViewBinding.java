/*
 * Connects the back button in the fragment's layout to its onBtnBack handler through a debounced
 * click listener. It keeps the button so that unbind can detach exactly that listener. No fragment
 * fields are bound, so unbind only clears the listener and this binder's own references.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public class PushNotificationsFragment_ViewBinding implements Unbinder {
  private PushNotificationsFragment target;

  private View view2131361962;

  public PushNotificationsFragment_ViewBinding(final PushNotificationsFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBack'");
    view2131361962 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap reaches onBtnBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBack();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131361962.setOnClickListener(null);
    view2131361962 = null;
  }
}
