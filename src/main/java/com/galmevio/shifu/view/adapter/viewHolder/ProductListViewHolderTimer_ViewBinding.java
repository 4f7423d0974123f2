/*
 * Populates a ProductListViewHolderTimer with thirteen views found in a product row, covering
 * image, text, pricing, purchase, timer and rating widgets. Construction and unbind bracket the
 * holder's use of these fields. The constructor fails fast if any id is missing or holds the wrong
 * widget class, and unbind nulls every field it set and rejects a second call.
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
import com.galmevio.shifu.view.customView.CustomDiscountLabel;
import com.galmevio.shifu.view.customView.CustomTimer;

public final class ProductListViewHolderTimer_ViewBinding implements Unbinder {
    private ProductListViewHolderTimer target;

    public ProductListViewHolderTimer_ViewBinding(ProductListViewHolderTimer target, View source) {
        this.target = target;

        // The quoted string is used only in the exception message raised when product_image is
        // absent or is not an ImageView.
        target.image = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.productName, "field 'name'", TextView.class);
        target.productPriceDiscount = Utils.findRequiredViewAsType(source, R.id.productPriceDiscount, "field 'productPriceDiscount'", TextView.class);
        target.storageLeftovers = Utils.findRequiredViewAsType(source, R.id.storageLeftovers, "field 'storageLeftovers'", TextView.class);
        target.buyButtonNew = Utils.findRequiredViewAsType(source, R.id.buyNew, "field 'buyButtonNew'", BuyButtonView.class);
        target.productPrice = Utils.findRequiredViewAsType(source, R.id.productPrice, "field 'productPrice'", TextView.class);
        target.wishAddButton = Utils.findRequiredViewAsType(source, R.id.wish_add, "field 'wishAddButton'", AppCompatCheckBox.class);
        // Both the timer and the discount label must be the project's custom view classes, so a
        // plain widget with the same id in the layout fails the class check.
        target.mTimer = Utils.findRequiredViewAsType(source, R.id.promotionsTimer, "field 'mTimer'", CustomTimer.class);
        target.mDiscountLabel = Utils.findRequiredViewAsType(source, R.id.discountLabel, "field 'mDiscountLabel'", CustomDiscountLabel.class);
        target.mVgRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mVgRatingBar'", ViewGroup.class);
        target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", TextView.class);
        target.tvReviewsCount = Utils.findRequiredViewAsType(source, R.id.tv_reviews_count, "field 'tvReviewsCount'", TextView.class);
        // Fetched without a type argument, so any View subclass is accepted for the reviews
        // button.
        target.btnAllReviews = Utils.findRequiredView(source, R.id.btn_all_reviews, "field 'btnAllReviews'");
    }

    @Override
    public void unbind() {
        ProductListViewHolderTimer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target before the fields means a later unbind sees null and throws instead
        // of repeating.
        this.target = null;

        target.image = null;
        target.name = null;
        target.productPriceDiscount = null;
        target.storageLeftovers = null;
        target.buyButtonNew = null;
        target.productPrice = null;
        target.wishAddButton = null;
        target.mTimer = null;
        target.mDiscountLabel = null;
        target.mVgRatingBar = null;
        target.tvRating = null;
        target.tvReviewsCount = null;
        target.btnAllReviews = null;
    }
}
