package com.galmevio.shifu.view.adapter.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.galmevio.shifu.R;

/**
 * Binds the free-delivery row's text and progress circle. Written by hand in the style of the
 * generated bindings, as the annotation processor is not run.
 */
public class FreeDeliveryInfoViewHolder_ViewBinding implements Unbinder {
  private FreeDeliveryInfoViewHolder target;

  public FreeDeliveryInfoViewHolder_ViewBinding(FreeDeliveryInfoViewHolder target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another type.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CircularProgressBar.class);
  }

  @Override
  public void unbind() {
    FreeDeliveryInfoViewHolder target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views.
    target.text = null;
    target.progress = null;
  }
}
