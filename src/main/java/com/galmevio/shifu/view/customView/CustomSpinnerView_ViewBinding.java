/*
 * Binder for CustomSpinnerView: it assigns the city Spinner to mSpinnerCity and clears it again on
 * unbind.
 */
package com.galmevio.shifu.view.customView;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public class CustomSpinnerView_ViewBinding implements Unbinder {
    private CustomSpinnerView target;

    @UiThread
    public CustomSpinnerView_ViewBinding(CustomSpinnerView target) {
        // Searches the view's own hierarchy, where its layout has already been inflated.
        this(target, target);
    }

    @UiThread
    public CustomSpinnerView_ViewBinding(CustomSpinnerView target, View source) {
        this.target = target;

        // Throws when the spinner id is missing or the view found is not a Spinner.
        target.mSpinnerCity = Utils.findRequiredViewAsType(source, R.id.spinnerCity, "field 'mSpinnerCity'", Spinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomSpinnerView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind throws because the target has been cleared.
        this.target = null;

        target.mSpinnerCity = null;
    }
}
