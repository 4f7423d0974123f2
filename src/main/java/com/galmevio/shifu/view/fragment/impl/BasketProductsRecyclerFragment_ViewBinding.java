/*
 * Binds the ordered-products RecyclerView into BasketProductsRecyclerFragment from the given root.
 * The lookup fails if the id is missing or the view is not a RecyclerView. unbind clears that
 * single field and throws if called a second time.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public class BasketProductsRecyclerFragment_ViewBinding implements Unbinder {
  private BasketProductsRecyclerFragment target;

  public BasketProductsRecyclerFragment_ViewBinding(BasketProductsRecyclerFragment target, View source) {
    this.target = target;

    target.mOrderedProductsList = Utils.findRequiredViewAsType(source, R.id.orderedProducts, "field 'mOrderedProductsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BasketProductsRecyclerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderedProductsList = null;
  }
}
