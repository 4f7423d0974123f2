package com.galmevio.shifu.epayments.liqpay;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

/**
 * Binds the payment page's web view and its cancel button. Written by hand in the style of the
 * generated bindings, as the annotation processor is not run.
 */
public final class PayLiqPayActivity_ViewBinding implements Unbinder {
  private PayLiqPayActivity target;

  private View btnCancel;

  public PayLiqPayActivity_ViewBinding(PayLiqPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayLiqPayActivity_ViewBinding(final PayLiqPayActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
    btnCancel = view;
    // Debouncing ignores repeated taps in quick succession, so cancel runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    PayLiqPayActivity target = this.target;
    // A second unbind throws, and clearing target first marks this binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    // Removing the listener drops its hold on the activity.
    btnCancel.setOnClickListener(null);
    btnCancel = null;
  }
}
