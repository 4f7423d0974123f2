/*
 * Binds RoundedCornersButton's container and label fields by id, and throws IllegalStateException
 * if either view is missing or has another type. unbind clears both fields and may run only once.
 */
package com.galmevio.shifu.view.customView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public class RoundedCornersButton_ViewBinding implements Unbinder {
  private RoundedCornersButton target;

  @UiThread
  public RoundedCornersButton_ViewBinding(RoundedCornersButton target) {
    // Searches the button's own children.
    this(target, target);
  }

  @UiThread
  public RoundedCornersButton_ViewBinding(RoundedCornersButton target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.background, "field 'mContainer'", FrameLayout.class);
    target.mButtonText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'mButtonText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoundedCornersButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a second unbind throws instead of running
    // again.
    this.target = null;

    target.mContainer = null;
    target.mButtonText = null;
  }
}
