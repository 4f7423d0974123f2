/*
 * Connects a SousSalesFragment to its layout. The constructor looks up the grid and text views
 * inside the given root view and stores them in the fragment's fields. It also wires a click
 * handler on the close view to the fragment's handler method. unbind must follow exactly once: it
 * clears those fields and the listener, and a second call throws.
 */
package com.galmevio.shifu.view.fragment.impl.factory;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class SousSalesFragment_ViewBinding implements Unbinder {
  private SousSalesFragment target;

  private View closeAdditionalSalesView;

  public SousSalesFragment_ViewBinding(final SousSalesFragment target, View source) {
    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.additionalProducts, "field 'mGridView'", GridView.class);
    target.tvSous = Utils.findRequiredViewAsType(source, R.id.tv_sousGalereyaSushi, "field 'tvSous'", TextView.class);
    // The description string is what the lookup reports if the close view is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.closeAdditionalSales, "method 'onClick$appetito_1_0_eappRelease'");
    closeAdditionalSalesView = view;
    // The debouncing listener collapses rapid repeated taps, so the fragment handler runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$appetito_1_0_eappRelease();
      }
    });
  }

  @Override
  public void unbind() {
    SousSalesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.tvSous = null;

    closeAdditionalSalesView.setOnClickListener(null);
    closeAdditionalSalesView = null;
  }
}
