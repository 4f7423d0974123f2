/*
 * Binds an OrderReviewFragment's send button, its background, four rating toggles and a close
 * button, and installs debounced click listeners that call the fragment's handlers. Each view that
 * gets a listener is also stored here. unbind clears the fragment's fields, detaches every
 * listener and drops these references; a second unbind throws.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

/**
 * Binds the send button and its background, the four rate toggles (all four reporting to
 * onBntRateClick) and the close button.
 */
public class OrderReviewFragment_ViewBinding implements Unbinder {
  private OrderReviewFragment target;

  /**
   * These six views are held only to detach their listeners in unbind; the close view has no
   * fragment field.
   */
  private View sendClickView;

  private View closeClickView;

  private View foodOneClickView;

  private View foodFiveClickView;

  private View courierOneClickView;

  private View courierFiveClickView;

  public OrderReviewFragment_ViewBinding(final OrderReviewFragment target, View source) {
    this.target = target;

    View view;
    // The send button is stored as a plain View, so it is not cast to any widget type.
    view = Utils.findRequiredView(source, R.id.btn_send_review, "field 'bntSendReview' and method 'onBtnSendReviewClick'");
    target.bntSendReview = view;
    sendClickView = view;
    // The send handler takes no arguments, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSendReviewClick();
      }
    });
    // The background gets only a field, no listener.
    target.bntSendReviewBackground = Utils.findRequiredView(source, R.id.btn_send_review_background, "field 'bntSendReviewBackground'");
    view = Utils.findRequiredView(source, R.id.bnt_rate_food_one, "field 'bntRateFoodOne' and method 'onBntRateClick'");
    // castView checks that the view found above is a ToggleButton and throws otherwise, naming the
    // field.
    target.bntRateFoodOne = Utils.castView(view, R.id.bnt_rate_food_one, "field 'bntRateFoodOne'", ToggleButton.class);
    foodOneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four toggles share onBntRateClick and pass the clicked view, so the handler tells
        // them apart by the view it receives.
        target.onBntRateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bnt_rate_food_five, "field 'bntRateFoodFive' and method 'onBntRateClick'");
    target.bntRateFoodFive = Utils.castView(view, R.id.bnt_rate_food_five, "field 'bntRateFoodFive'", ToggleButton.class);
    foodFiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBntRateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bnt_rate_courier_one, "field 'bntRateCourierOne' and method 'onBntRateClick'");
    target.bntRateCourierOne = Utils.castView(view, R.id.bnt_rate_courier_one, "field 'bntRateCourierOne'", ToggleButton.class);
    courierOneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBntRateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bnt_rate_courier_five, "field 'bntRateCourierFive' and method 'onBntRateClick'");
    target.bntRateCourierFive = Utils.castView(view, R.id.bnt_rate_courier_five, "field 'bntRateCourierFive'", ToggleButton.class);
    courierFiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBntRateClick(p0);
      }
    });
    // Close is looked up only for its listener; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onBtnCloseClick'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderReviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.bntSendReview = null;
    target.bntSendReviewBackground = null;
    target.bntRateFoodOne = null;
    target.bntRateFoodFive = null;
    target.bntRateCourierOne = null;
    target.bntRateCourierFive = null;

    // Detaching each listener drops its reference to the fragment before this binding forgets the
    // view.
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    foodOneClickView.setOnClickListener(null);
    foodOneClickView = null;
    foodFiveClickView.setOnClickListener(null);
    foodFiveClickView = null;
    courierOneClickView.setOnClickListener(null);
    courierOneClickView = null;
    courierFiveClickView.setOnClickListener(null);
    courierFiveClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
