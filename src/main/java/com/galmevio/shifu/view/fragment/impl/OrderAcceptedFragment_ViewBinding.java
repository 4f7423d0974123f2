/*
 * Binds one TextView of an OrderAcceptedFragment and sends clicks on its close and share views to
 * onClick. The views with listeners are kept so unbind can detach them.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

/**
 * Binds the order-accepted text and routes the close and share buttons to onClick(View). Written by
 * hand in the style of the generated bindings, as the annotation processor is not run.
 */
public class OrderAcceptedFragment_ViewBinding implements Unbinder {
  private OrderAcceptedFragment target;

  private View closeBtnView;

  private View sharedWithFriendsView;

  public OrderAcceptedFragment_ViewBinding(final OrderAcceptedFragment target, View source) {
    this.target = target;

    View view;
    target.mTextDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'mTextDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onClick'");
    closeBtnView = view;
    // The debouncing listener drops repeat clicks fired in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, the only thing telling the two buttons apart in onClick.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shared_with_friends, "method 'onClick'");
    sharedWithFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderAcceptedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind reaches the check above and throws.
    this.target = null;

    target.mTextDescription = null;

    // Listeners are removed so the views no longer hold a reference to the fragment.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    sharedWithFriendsView.setOnClickListener(null);
    sharedWithFriendsView = null;
  }
}
