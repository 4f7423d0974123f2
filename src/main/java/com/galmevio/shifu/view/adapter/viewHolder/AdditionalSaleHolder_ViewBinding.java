/*
 * Connects AdditionalSaleHolder's view fields to the views of its layout and releases them again;
 * this is the binding class ButterKnife.bind locates for that holder. The constructor looks up
 * each field by id and expected type. unbind nulls the same fields so the holder stops referencing
 * the views.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.CustomDiscountLabel;
import com.galmevio.shifu.view.customView.QuantityPicker;

public class AdditionalSaleHolder_ViewBinding implements Unbinder {
    private AdditionalSaleHolder target;

    public AdditionalSaleHolder_ViewBinding(AdditionalSaleHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an exception naming the field when a view is missing
        // or has the wrong type.
        target.mProductPrice = Utils.findRequiredViewAsType(source, R.id.productPrice, "field 'mProductPrice'", TextView.class);
        target.mProductImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'mProductImage'", ImageView.class);
        target.mProductName = Utils.findRequiredViewAsType(source, R.id.productName, "field 'mProductName'", TextView.class);
        target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'mItemContainer'", FrameLayout.class);
        target.mDiscountLabel = Utils.findRequiredViewAsType(source, R.id.discountLabelAddSales, "field 'mDiscountLabel'", CustomDiscountLabel.class);
        target.quantityPicker = Utils.findRequiredViewAsType(source, R.id.quantityPicker, "field 'quantityPicker'", QuantityPicker.class);
    }

    @Override
    public void unbind() {
        AdditionalSaleHolder target = this.target;
        // Unbinding works once: the target reference is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProductPrice = null;
        target.mProductImage = null;
        target.mProductName = null;
        target.mItemContainer = null;
        target.mDiscountLabel = null;
        target.quantityPicker = null;
    }
}
