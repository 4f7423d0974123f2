/*
 * Binds the reservation confirmation screen. It stores the description text view in the fragment
 * and sends close and share taps to onBtnCloseClick and onBtnShareClick through debounced
 * listeners. Both buttons are kept only so that unbind can detach their listeners. unbind clears
 * the description field and those references, and throws if called a second time.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class ReservationAcceptedFragment_ViewBinding implements Unbinder {
  private ReservationAcceptedFragment target;

  private View view2131361971;

  private View view2131362799;

  public ReservationAcceptedFragment_ViewBinding(final ReservationAcceptedFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onBtnCloseClick'");
    view2131361971 = view;
    // Rapid repeated taps on close produce a single onBtnCloseClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onBtnShareClick'");
    view2131362799 = view;
    // Share taps are debounced in the same way as close taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnShareClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReservationAcceptedFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;

    view2131361971.setOnClickListener(null);
    view2131361971 = null;
    view2131362799.setOnClickListener(null);
    view2131362799 = null;
  }
}
