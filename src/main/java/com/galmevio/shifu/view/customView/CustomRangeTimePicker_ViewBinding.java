/*
 * Binder for CustomRangeTimePicker. It fills the month-name and hour pickers and the parent
 * container, and sends clicks on the cancel and confirm buttons to the target's single onClick.
 * The buttons are kept in fields so that unbind can remove their listeners.
 */
package com.galmevio.shifu.view.customView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public class CustomRangeTimePicker_ViewBinding implements Unbinder {
    private CustomRangeTimePicker target;
    private View btnCancel;
    private View btnConfirm;

    /**
     * No single-argument constructor is given, so callers always pass the root to search.
     */
    @UiThread
    public CustomRangeTimePicker_ViewBinding(final CustomRangeTimePicker target, View source) {
        this.target = target;

        target.mMountName = Utils.findRequiredViewAsType(source, R.id.mountName, "field 'mMountName'", NumberPicker.class);
        target.mParentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'mParentView'", LinearLayout.class);
        target.mPickerHour = Utils.findRequiredViewAsType(source, R.id.pickerHour, "field 'mPickerHour'", NumberPicker.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        btnCancel = view;
        // The debouncing listener ignores rapid repeat taps. Both buttons call the same onClick
        // with the tapped view, so the target must tell them apart by that view, for example by
        // its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        btnConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomRangeTimePicker target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMountName = null;
        target.mParentView = null;
        target.mPickerHour = null;

        // Removing the listeners drops the buttons' references to the anonymous listeners, which
        // hold the target.
        btnCancel.setOnClickListener(null);
        btnCancel = null;
        btnConfirm.setOnClickListener(null);
        btnConfirm = null;
    }
}
