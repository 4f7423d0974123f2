/*
 * Binds the gift dialog's image and two text views to GiftDialog fields and sends taps on its
 * close and get buttons to separate no-argument handlers. unbind nulls those fields and detaches
 * both listeners, and it throws if run a second time.
 */
package com.galmevio.shifu.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class GiftDialog_ViewBinding implements Unbinder {
  private GiftDialog target;

  private View btnCloseView;

  private View btnGetView;

  /**
   * There is no overload that takes only the target, so the caller must supply a root view that
   * holds every id used here.
   */
  public GiftDialog_ViewBinding(final GiftDialog target, View source) {
    this.target = target;

    View view;
    target.imageGift = Utils.findRequiredViewAsType(source, R.id.image_gift, "field 'imageGift'", ImageView.class);
    target.tvGift = Utils.findRequiredViewAsType(source, R.id.text_gift, "field 'tvGift'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.text_gift_description, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onBtnCloseClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on because each button has its own handler.
        target.onBtnCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_gift, "method 'onBtnGetClick'");
    btnGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnGetClick();
      }
    });
  }

  @Override
  public void unbind() {
    GiftDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.imageGift = null;
    target.tvGift = null;
    target.tvDescription = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnGetView.setOnClickListener(null);
    btnGetView = null;
  }
}
