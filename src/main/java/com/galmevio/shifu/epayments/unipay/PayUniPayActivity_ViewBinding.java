/*
 * Connects PayUniPayActivity's cancel button to its onBtnCancelClick method and removes that
 * connection on unbind.
 */
package com.galmevio.shifu.epayments.unipay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class PayUniPayActivity_ViewBinding implements Unbinder {
  private PayUniPayActivity target;

  private View btnCancel;

  public PayUniPayActivity_ViewBinding(PayUniPayActivity target) {
    // Looks the button up under the activity window's decor view, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public PayUniPayActivity_ViewBinding(final PayUniPayActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming onBtnCancelClick if the layout has no btn_cancel view.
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
    // Unbinding twice throws, because the target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnCancel.setOnClickListener(null);
    btnCancel = null;
  }
}
