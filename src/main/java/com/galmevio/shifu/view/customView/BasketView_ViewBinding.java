/*
 * Binder for BasketView: it looks up the amount container, the counter text and the icon under a
 * source view, assigns them to the target's fields, and clears them again on unbind.
 */
package com.galmevio.shifu.view.customView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public class BasketView_ViewBinding implements Unbinder {
    private BasketView target;

    @UiThread
    public BasketView_ViewBinding(BasketView target) {
        // Uses the view itself as the search root, which fits because BasketView inflates its
        // layout into itself.
        this(target, target);
    }

    @UiThread
    public BasketView_ViewBinding(BasketView target, View source) {
        this.target = target;

        // A required lookup throws when the id is missing, and its message names the field.
        target.mAmountView = Utils.findRequiredView(source, R.id.amountView, "field 'mAmountView'");
        target.mCounter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'mCounter'", TextView.class);
        target.mAppCompatImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mAppCompatImageView'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasketView target = this.target;
        // Unbind works only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAmountView = null;
        target.mCounter = null;
        target.mAppCompatImageView = null;
    }
}
