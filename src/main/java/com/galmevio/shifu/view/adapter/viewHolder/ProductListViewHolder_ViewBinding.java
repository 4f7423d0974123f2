/*
 * Fills a ProductListViewHolder with the product row's image, name, price, stock text, buy button,
 * wish checkbox and rating views, and empties those fields again on unbind. It matches the timer
 * variant except that it binds no discount price, timer or discount label, so this binding does
 * not look for those ids. A binding instance may be unbound once, and a second call throws
 * IllegalStateException.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.BuyButtonView;

public final class ProductListViewHolder_ViewBinding implements Unbinder {
    private ProductListViewHolder target;

    public ProductListViewHolder_ViewBinding(ProductListViewHolder target, View source) {
        this.target = target;

        // Any required id that is missing from the inflated row, or bound to the wrong widget
        // class, throws here during construction instead of leaving a null field.
        target.image = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.productName, "field 'name'", TextView.class);
        target.storageLeftovers = Utils.findRequiredViewAsType(source, R.id.storageLeftovers, "field 'storageLeftovers'", TextView.class);
        target.buyButtonNew = Utils.findRequiredViewAsType(source, R.id.buyNew, "field 'buyButtonNew'", BuyButtonView.class);
        target.productPrice = Utils.findRequiredViewAsType(source, R.id.productPrice, "field 'productPrice'", TextView.class);
        target.wishAddButton = Utils.findRequiredViewAsType(source, R.id.wish_add, "field 'wishAddButton'", AppCompatCheckBox.class);
        target.mVgRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mVgRatingBar'", ViewGroup.class);
        target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", TextView.class);
        target.tvReviewsCount = Utils.findRequiredViewAsType(source, R.id.tv_reviews_count, "field 'tvReviewsCount'", TextView.class);
        // No class is checked for the all-reviews button, so it is bound as a plain View.
        target.btnAllReviews = Utils.findRequiredView(source, R.id.btn_all_reviews, "field 'btnAllReviews'");
    }

    @Override
    public void unbind() {
        ProductListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
        target.storageLeftovers = null;
        target.buyButtonNew = null;
        target.productPrice = null;
        target.wishAddButton = null;
        target.mVgRatingBar = null;
        target.tvRating = null;
        target.tvReviewsCount = null;
        target.btnAllReviews = null;
    }
}
