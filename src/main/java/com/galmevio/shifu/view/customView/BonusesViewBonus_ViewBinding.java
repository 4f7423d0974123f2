package com.galmevio.shifu.view.customView;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

/**
 * Binds the title and the amount of the bonus row. Written by hand in the style of the generated
 * bindings, as the annotation processor is not run.
 */
public class BonusesViewBonus_ViewBinding implements Unbinder {
  private BonusesViewBonus target;

  /**
   * With one argument, the views are looked up inside the custom view itself.
   */
  public BonusesViewBonus_ViewBinding(BonusesViewBonus target) {
    this(target, target);
  }

  public BonusesViewBonus_ViewBinding(BonusesViewBonus target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mBonusesCount = Utils.findRequiredViewAsType(source, R.id.bonusesCount, "field 'mBonusesCount'", TextView.class);
  }

  @Override
  public void unbind() {
    BonusesViewBonus target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view's references to its children.
    target.mTitle = null;
    target.mBonusesCount = null;
  }
}
