/*
 * Binder for BuyButtonView. It fills five fields from views under a source view: the plus/minus
 * container, the minus image, the to-basket container, the amount text and the want button. Unbind
 * sets them all back to null.
 */
package com.galmevio.shifu.view.customView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public class BuyButtonView_ViewBinding implements Unbinder {
    private BuyButtonView target;

    @UiThread
    public BuyButtonView_ViewBinding(BuyButtonView target) {
        // Searches inside the target itself, so the target's layout must already be inflated when
        // this runs.
        this(target, target);
    }

    @UiThread
    public BuyButtonView_ViewBinding(BuyButtonView target, View source) {
        this.target = target;

        // Each lookup is required and type-checked. A missing id or a view of the wrong class
        // throws, and the message names the field.
        target.mPlusMinus = Utils.findRequiredViewAsType(source, R.id.plusMinus, "field 'mPlusMinus'", LinearLayout.class);
        target.mBtnMinusImage = Utils.findRequiredViewAsType(source, R.id.btn_minus_image, "field 'mBtnMinusImage'", ImageView.class);
        target.mToBasket = Utils.findRequiredViewAsType(source, R.id.toBasket, "field 'mToBasket'", LinearLayout.class);
        target.mAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmount'", TextView.class);
        target.wantButton = Utils.findRequiredViewAsType(source, R.id.wantButton, "field 'wantButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyButtonView target = this.target;
        // The target is detached before its fields are cleared, so a second unbind throws instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlusMinus = null;
        target.mBtnMinusImage = null;
        target.mToBasket = null;
        target.mAmount = null;
        target.wantButton = null;
    }
}
