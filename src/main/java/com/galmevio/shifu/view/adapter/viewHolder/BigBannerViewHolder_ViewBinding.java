/*
 * Binds the single banner image view of a BigBannerViewHolder from the row's root view and
 * releases it on unbind, which may be called only once.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class BigBannerViewHolder_ViewBinding implements Unbinder {
    private BigBannerViewHolder target;

    public BigBannerViewHolder_ViewBinding(BigBannerViewHolder target, View source) {
        this.target = target;

        target.mImage = Utils.findRequiredViewAsType(source, R.id.photoPromotions, "field 'mImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        BigBannerViewHolder target = this.target;
        // Reading and then nulling this.target makes a second unbind fail loudly instead of
        // silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
    }
}
