/*
 * Binds a PromotionsHolder's product name, discount, new and old price texts, stock text, buy
 * button, image and countdown timer from a promotion card's root view, and releases them on
 * unbind. Its buy button is looked up under buyPromotionsNew rather than the buyNew id that the
 * product list bindings use. Every lookup is required and type-checked, so construction fails on a
 * missing view, and unbind throws if called twice.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.BuyButtonView;
import com.galmevio.shifu.view.customView.CustomTimer;

public final class PromotionsHolder_ViewBinding implements Unbinder {
    private PromotionsHolder target;

    public PromotionsHolder_ViewBinding(PromotionsHolder target, View source) {
        this.target = target;

        target.mProductName = Utils.findRequiredViewAsType(source, R.id.productName, "field 'mProductName'", TextView.class);
        // The discount id must resolve to a TextView, so the holder receives plain text here
        // rather than a custom discount label as in the list rows.
        target.mDiscountValue = Utils.findRequiredViewAsType(source, R.id.discount, "field 'mDiscountValue'", TextView.class);
        target.mNewPrice = Utils.findRequiredViewAsType(source, R.id.newPrice, "field 'mNewPrice'", TextView.class);
        target.mOldPrice = Utils.findRequiredViewAsType(source, R.id.oldPrice, "field 'mOldPrice'", TextView.class);
        target.storageLeftovers = Utils.findRequiredViewAsType(source, R.id.storageLeftovers, "field 'storageLeftovers'", TextView.class);
        target.buyButtonNew = Utils.findRequiredViewAsType(source, R.id.buyPromotionsNew, "field 'buyButtonNew'", BuyButtonView.class);
        target.productImage = Utils.findRequiredViewAsType(source, R.id.photoPromotions, "field 'productImage'", ImageView.class);
        target.mCustomTimer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'mCustomTimer'", CustomTimer.class);
    }

    @Override
    public void unbind() {
        PromotionsHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProductName = null;
        target.mDiscountValue = null;
        target.mNewPrice = null;
        target.mOldPrice = null;
        target.storageLeftovers = null;
        target.buyButtonNew = null;
        target.productImage = null;
        target.mCustomTimer = null;
    }
}
