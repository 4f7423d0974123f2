/*
 * Finds the name and location text views and the edit and delete image buttons of a saved address
 * row, assigns them to a SavedAddressViewHolder, and clears them again on unbind.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class SavedAddressViewHolder_ViewBinding implements Unbinder {
    private SavedAddressViewHolder target;

    public SavedAddressViewHolder_ViewBinding(SavedAddressViewHolder target, View source) {
        this.target = target;

        target.addressName = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'addressName'", TextView.class);
        target.addressLocation = Utils.findRequiredViewAsType(source, R.id.address_location, "field 'addressLocation'", TextView.class);
        // The edit and delete controls must be ImageButton instances, so an ImageView or any other
        // widget at these ids makes the lookup throw IllegalStateException.
        target.addressEdit = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'addressEdit'", ImageButton.class);
        target.addressDelete = Utils.findRequiredViewAsType(source, R.id.address_delete, "field 'addressDelete'", ImageButton.class);
    }

    @Override
    public void unbind() {
        SavedAddressViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first ensures the holder can be released only once.
        this.target = null;

        target.addressName = null;
        target.addressLocation = null;
        target.addressEdit = null;
        target.addressDelete = null;
    }
}
