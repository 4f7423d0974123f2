/*
 * Wires six views into BonusLevelsViewHolder by finding each one in the row view and writing it
 * into the holder's field. unbind sets those fields back to null, so the holder drops its view
 * references. A binder serves one holder once, and a second unbind throws.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

/**
 * Written by hand (the annotation processor does not run): binds the six views of a bonus level
 * row (item_bonus_level) and clears them on unbind.
 */
public final class BonusLevelsViewHolder_ViewBinding implements Unbinder {
  private BonusLevelsViewHolder target;

  public BonusLevelsViewHolder_ViewBinding(BonusLevelsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field's name when an id is missing or has another
    // view type, so a layout mismatch fails as soon as the holder is bound.
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'imgLevel'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.imgPosition = Utils.findRequiredViewAsType(source, R.id.img_position, "field 'imgPosition'", ImageView.class);
    target.imgPositionBg = Utils.findRequiredViewAsType(source, R.id.img_position_bg, "field 'imgPositionBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    BonusLevelsViewHolder target = this.target;
    // A null target marks a binder that has already been unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLevel = null;
    target.tvName = null;
    target.tvPercent = null;
    target.tvPosition = null;
    target.imgPosition = null;
    target.imgPositionBg = null;
  }
}
