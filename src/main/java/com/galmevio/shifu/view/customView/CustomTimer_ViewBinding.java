/*
 * Binder for CustomTimer: it assigns the days, hours, minutes and seconds TextViews to the
 * target's fields, and sets all four back to null on unbind.
 */
package com.galmevio.shifu.view.customView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public class CustomTimer_ViewBinding implements Unbinder {
    private CustomTimer target;

    @UiThread
    public CustomTimer_ViewBinding(CustomTimer target) {
        // Uses the timer view as its own root, matching the layout it inflates into itself.
        this(target, target);
    }

    @UiThread
    public CustomTimer_ViewBinding(CustomTimer target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing or the view is not a TextView.
        target.mDays = Utils.findRequiredViewAsType(source, R.id.days, "field 'mDays'", TextView.class);
        target.mHours = Utils.findRequiredViewAsType(source, R.id.hours, "field 'mHours'", TextView.class);
        target.mMinutes = Utils.findRequiredViewAsType(source, R.id.minutes, "field 'mMinutes'", TextView.class);
        target.mSeconds = Utils.findRequiredViewAsType(source, R.id.seconds, "field 'mSeconds'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomTimer target = this.target;
        // Unbind runs only once; a repeat call finds target null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDays = null;
        target.mHours = null;
        target.mMinutes = null;
        target.mSeconds = null;
    }
}
