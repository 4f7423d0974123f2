/*
 * Wires BannerViewHolder's title and image fields to the productName and photoPromotions views,
 * and nulls them again on unbind.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class BannerViewHolder_ViewBinding implements Unbinder {
    private BannerViewHolder target;

    public BannerViewHolder_ViewBinding(BannerViewHolder target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.productName, "field 'mTitle'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.photoPromotions, "field 'mImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        BannerViewHolder target = this.target;
        // Clearing target before nulling the fields makes unbind usable once. A second call throws
        // instead of passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mImage = null;
    }
}
