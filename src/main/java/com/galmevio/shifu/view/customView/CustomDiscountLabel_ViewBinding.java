/*
 * Binder for CustomDiscountLabel: it assigns the discount TextView to mTextRotate and clears it
 * again on unbind.
 */
package com.galmevio.shifu.view.customView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public class CustomDiscountLabel_ViewBinding implements Unbinder {
    private CustomDiscountLabel target;

    @UiThread
    public CustomDiscountLabel_ViewBinding(CustomDiscountLabel target) {
        this(target, target);
    }

    @UiThread
    public CustomDiscountLabel_ViewBinding(CustomDiscountLabel target, View source) {
        this.target = target;

        // Throws if the layout has no discount view or that view is not a TextView.
        target.mTextRotate = Utils.findRequiredViewAsType(source, R.id.discount, "field 'mTextRotate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomDiscountLabel target = this.target;
        // Unbind can run once; any repeat throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextRotate = null;
    }
}
