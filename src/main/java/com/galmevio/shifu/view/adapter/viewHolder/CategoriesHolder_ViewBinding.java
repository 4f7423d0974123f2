/*
 * Finds the container, radio button and name text views of a category row in the given root view,
 * assigns them to a CategoriesHolder, and nulls them again on a single allowed unbind.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class CategoriesHolder_ViewBinding implements Unbinder {
    private CategoriesHolder target;

    public CategoriesHolder_ViewBinding(CategoriesHolder target, View source) {
        this.target = target;

        target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.itemContainer, "field 'mItemContainer'", LinearLayout.class);
        // The view at this id must be a RadioButton, or the lookup throws IllegalStateException
        // during construction.
        target.mImgCategories = Utils.findRequiredViewAsType(source, R.id.imgCategories, "field 'mImgCategories'", RadioButton.class);
        target.mNameCategories = Utils.findRequiredViewAsType(source, R.id.nameCategories, "field 'mNameCategories'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        CategoriesHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the holder stop referencing views from the layout it was bound
        // to.
        target.mItemContainer = null;
        target.mImgCategories = null;
        target.mNameCategories = null;
    }
}
