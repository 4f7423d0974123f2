/*
 * Binder for FilterButtonView: it assigns the filter-count AppCompatTextView to filterCountText
 * and clears it again on unbind.
 */
package com.galmevio.shifu.view.customView;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class FilterButtonView_ViewBinding implements Unbinder {
  private FilterButtonView target;

  @UiThread
  public FilterButtonView_ViewBinding(FilterButtonView target) {
    this(target, target);
  }

  @UiThread
  public FilterButtonView_ViewBinding(FilterButtonView target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not an AppCompatTextView.
    target.filterCountText = Utils.findRequiredViewAsType(source, R.id.filterCountText, "field 'filterCountText'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterButtonView target = this.target;
    // A repeated unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterCountText = null;
  }
}
