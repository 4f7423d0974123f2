/*
 * Binds the additional-products grid of an AdditionalSalesFragment and routes debounced clicks on
 * the close view to the fragment's onClick$appetito_1_0_eappRelease handler. The close view has no
 * field on the fragment and is kept only so unbind can detach its listener.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class AdditionalSalesFragment_ViewBinding implements Unbinder {
  private AdditionalSalesFragment target;

  private View view7f0a012a;

  public AdditionalSalesFragment_ViewBinding(final AdditionalSalesFragment target, View source) {
    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.additionalProducts, "field 'mGridView'", GridView.class);
    // The description names only a method, so the found view is stored here and not on the target.
    view = Utils.findRequiredView(source, R.id.closeAdditionalSales, "method 'onClick$appetito_1_0_eappRelease'");
    view7f0a012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$appetito_1_0_eappRelease();
      }
    });
  }

  @Override
  public void unbind() {
    AdditionalSalesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;

    // Clearing the listener drops the anonymous class's reference to the fragment.
    view7f0a012a.setOnClickListener(null);
    view7f0a012a = null;
  }
}
