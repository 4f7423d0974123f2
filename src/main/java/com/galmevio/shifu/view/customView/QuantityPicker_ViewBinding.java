/*
 * Binds QuantityPicker's label, its type view and both buttons to its fields, and routes button
 * clicks to its onClick through debouncing listeners. The constructor throws IllegalStateException
 * if any id is missing or if a button is not an AppCompatImageView. unbind clears the fields and
 * the listeners, and it may run only once.
 */
package com.galmevio.shifu.view.customView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public class QuantityPicker_ViewBinding implements Unbinder {
  private QuantityPicker target;

  @UiThread
  public QuantityPicker_ViewBinding(QuantityPicker target) {
    this(target, target);
  }

  @UiThread
  public QuantityPicker_ViewBinding(final QuantityPicker target, View source) {
    this.target = target;

    View view;
    target.mTextLabel = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'mTextLabel'", TextView.class);
    // mFirstType is a plain View, so it is looked up without a cast.
    target.mFirstType = Utils.findRequiredView(source, R.id.type1, "field 'mFirstType'");
    view = Utils.findRequiredView(source, R.id.minus, "field 'minus' and method 'onClick'");
    target.minus = Utils.castView(view, R.id.minus, "field 'minus'", AppCompatImageView.class);
    minusButtonView = view;
    // Both buttons share onClick, which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus, "field 'plus' and method 'onClick'");
    target.plus = Utils.castView(view, R.id.plus, "field 'plus'", AppCompatImageView.class);
    plusButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled first, so a repeated unbind throws rather than clearing a second time.
    QuantityPicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextLabel = null;
    target.mFirstType = null;
    target.minus = null;
    target.plus = null;

    minusButtonView.setOnClickListener(null);
    minusButtonView = null;
    plusButtonView.setOnClickListener(null);
    plusButtonView = null;
  }

  /**
   * Kept only so that unbind can remove the listeners, which capture target.
   */
  private View minusButtonView;

  private View plusButtonView;
}
