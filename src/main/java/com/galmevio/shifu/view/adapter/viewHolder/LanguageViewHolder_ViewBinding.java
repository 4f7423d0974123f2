/*
 * Binds the language button text view of a LanguageViewHolder from the row's root view and clears
 * it on unbind.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class LanguageViewHolder_ViewBinding implements Unbinder {
    private LanguageViewHolder target;

    public LanguageViewHolder_ViewBinding(LanguageViewHolder target, View source) {
        this.target = target;

        target.btnLanguage = Utils.findRequiredViewAsType(source, R.id.btnLanguage, "field 'btnLanguage'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        LanguageViewHolder target = this.target;
        // A null target means unbind already ran, and throwing here keeps a double release from
        // going unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLanguage = null;
    }
}
