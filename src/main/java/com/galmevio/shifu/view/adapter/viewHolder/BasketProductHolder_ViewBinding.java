/*
 * Looks up each child view a basket product holder needs inside a row's root view, stores it in
 * that holder's fields, and clears those fields again on unbind. The constructor must run before
 * any holder code reads the fields, and unbind may run only once per binding, since a second call
 * throws. A missing id fails at construction rather than showing up later as a null field.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.CustomDiscountLabel;
import com.galmevio.shifu.view.customView.QuantityPicker;

public class BasketProductHolder_ViewBinding implements Unbinder {
    private BasketProductHolder target;

    public BasketProductHolder_ViewBinding(BasketProductHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the id is absent or
        // the view is not of the given class, so a layout change breaks here immediately.
        target.mIvRemoveProduct = Utils.findRequiredViewAsType(source, R.id.ivRemoveProduct, "field 'mIvRemoveProduct'", AppCompatImageView.class);
        target.quantityPicker = Utils.findRequiredViewAsType(source, R.id.quantityPicker, "field 'quantityPicker'", QuantityPicker.class);
        target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.productName, "field 'name'", TextView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
        target.mCustomDiscountLabel = Utils.findRequiredViewAsType(source, R.id.discountLabelBasket,
                "field 'mCustomDiscountLabel'", CustomDiscountLabel.class);
        // This lookup passes no class, so the view comes back as a plain View without a type
        // check.
        target.mBtnChange = Utils.findRequiredView(source, R.id.btn_change, "field 'mBtnChange'");
        target.mCard = Utils.findRequiredView(source,R.id.card,"field 'mCard'");
        target.mBtnMinus = Utils.findRequiredViewAsType(source, R.id.minus, "field 'mBtnMinus'",ImageView.class);
    }

    @Override
    public void unbind() {
        BasketProductHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvRemoveProduct = null;
        target.quantityPicker = null;
        target.photo = null;
        target.name = null;
        target.mPrice = null;
        target.mCustomDiscountLabel = null;
        target.mBtnChange = null;
        target.mCard = null;
        target.mBtnMinus = null;
    }
}
