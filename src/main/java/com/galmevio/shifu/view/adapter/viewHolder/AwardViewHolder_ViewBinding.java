/*
 * Assigns AwardViewHolder's name and image views from the holder's layout on construction and
 * clears them on unbind. unbind works once and throws on a repeated call.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class AwardViewHolder_ViewBinding implements Unbinder {
    private AwardViewHolder target;

    public AwardViewHolder_ViewBinding(AwardViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the source view or the view has another
        // type.
        target.mName = Utils.findRequiredViewAsType(source, R.id.text, "field 'mName'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, com.galmevio.shifu.R.id.image, "field 'mImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        AwardViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
        target.mImage = null;
    }
}
