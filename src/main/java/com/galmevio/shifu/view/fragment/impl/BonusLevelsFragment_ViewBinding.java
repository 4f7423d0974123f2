/*
 * Binds the recycler_view list into BonusLevelsFragment's itemsContainer and sends debounced
 * back-button clicks to onBtnBack, with the back view kept only in this binding. unbind nulls the
 * list field, detaches the back listener and throws if called again.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class BonusLevelsFragment_ViewBinding implements Unbinder {
  private BonusLevelsFragment target;

  private View view7f0a00aa;

  public BonusLevelsFragment_ViewBinding(final BonusLevelsFragment target, View source) {
    this.target = target;

    View view;
    target.itemsContainer = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'itemsContainer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBack'");
    view7f0a00aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBack();
      }
    });
  }

  @Override
  public void unbind() {
    BonusLevelsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemsContainer = null;

    // Removing the listener stops the back view from referencing the fragment after unbinding.
    view7f0a00aa.setOnClickListener(null);
    view7f0a00aa = null;
  }
}
