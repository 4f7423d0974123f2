/*
 * Connects MonobankActivity's cancel button to its onBtnCancelClick method and removes that
 * connection on unbind.
 */
package com.galmevio.shifu.epayments.monobank;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class MonobankActivity_ViewBinding implements Unbinder {
  private MonobankActivity target;

  private View btnCancel;

  public MonobankActivity_ViewBinding(MonobankActivity target) {
    // Uses the activity window's decor view as the root for the button lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MonobankActivity_ViewBinding(final MonobankActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no btn_cancel view, naming the bound method in the message.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
    btnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A binding can be cleared only once; a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnCancel.setOnClickListener(null);
    btnCancel = null;
  }
}
