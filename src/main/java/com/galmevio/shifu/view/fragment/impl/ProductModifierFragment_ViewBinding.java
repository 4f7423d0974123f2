/*
 * Wires a ProductModifierFragment to its inflated layout. The constructor looks up seven views
 * under the given root and writes them straight into the fragment's fields, then reads the
 * currency string from the root's resources. unbind() nulls those seven view fields and drops this
 * object's hold on the fragment. No listeners are attached here.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.BuyButtonView;

/**
 * Binds ProductModifierFragment's toolbar, name, variants, sum, buy button and modifier containers,
 * and its currency string (written by hand in the style of the generated bindings).
 */
public class ProductModifierFragment_ViewBinding implements Unbinder {
  private ProductModifierFragment target;

  public ProductModifierFragment_ViewBinding(ProductModifierFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws at bind time if the id is missing from the layout or the view
    // is not of the given class; the quoted text only names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, com.ithinkers.appetito.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.rgProductVariants = Utils.findRequiredViewAsType(source, R.id.rg_product_variants, "field 'rgProductVariants'", RadioGroup.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    target.buyButton = Utils.findRequiredViewAsType(source, R.id.btn_add_to_basket, "field 'buyButton'", BuyButtonView.class);
    target.lvModifiersContainer = Utils.findRequiredViewAsType(source, R.id.lv_modifiers_container, "field 'lvModifiersContainer'", ViewGroup.class);
    target.lvGroupModifiersContainer = Utils.findRequiredViewAsType(source, R.id.lv_group_modifiers_container, "field 'lvGroupModifiersContainer'", ViewGroup.class);

    // The currency text is resolved through the root view's context, so it follows that context's
    // configuration; unbind() leaves it in place because it holds no view.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.currency = res.getString(R.string.currency);
  }

  @Override
  public void unbind() {
    ProductModifierFragment target = this.target;
    // A second unbind() fails here instead of doing nothing, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvName = null;
    target.rgProductVariants = null;
    target.tvSum = null;
    target.buyButton = null;
    target.lvModifiersContainer = null;
    target.lvGroupModifiersContainer = null;
  }
}
