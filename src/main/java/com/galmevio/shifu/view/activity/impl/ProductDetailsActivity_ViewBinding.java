/*
 * Finds each view of the product details layout under a given root and stores it in the activity's
 * fields. It also attaches debounced click listeners: the product image calls onImageClick, and
 * the wish-list checkbox passes the clicked view to onClick. The one-argument constructor uses the
 * window's decor view as the root. The two clickable views are kept in fields so that unbind can
 * detach their listeners. Unbind then nulls every field the constructor set, and it can succeed
 * only once per binding.
 */
package com.galmevio.shifu.view.activity.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.BuyButtonView;
import com.galmevio.shifu.view.customView.FlexibleToolbar;

/**
 * Binds ProductDetailsActivity's views and its wish-list and photo clicks (written by hand in the
 * style of the generated bindings, as the annotation processor does not run).
 */
public class ProductDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how unbind detects that it
   * already ran.
   */
  private ProductDetailsActivity target;

  /**
   * Held only so unbind can remove the wish-list click listener again.
   */
  private View viewWishAddDetails;

  /**
   * Held only so unbind can remove the image click listener again.
   */
  private View viewProductImage;

  /**
   * The decor view spans the whole window, so the activity's layout must already be set; otherwise
   * the required lookups below find nothing and throw.
   */
  public ProductDetailsActivity_ViewBinding(ProductDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException if the id is missing under source, and the
   * AsType variants also throw if the view is of another class; the quoted text names the field or
   * method in that error.
   */
  public ProductDetailsActivity_ViewBinding(final ProductDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mBonus = Utils.findRequiredViewAsType(source, R.id.bonus, "field 'mBonus'", TextView.class);
    // Looked up once and then cast, so the same view object both fills the field and receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.product_image, "field 'mProductImage' and method 'onImageClick'");
    target.mProductImage = Utils.castView(view, R.id.product_image, "field 'mProductImage'", ImageView.class);
    viewProductImage = view;
    // The debounced listener drops a rapid repeat click instead of calling onImageClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    target.mProductDescription = Utils.findRequiredViewAsType(source, R.id.product_description, "field 'mProductDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wish_add_details, "field 'wishAddButton' and method 'onClick'");
    target.wishAddButton = Utils.castView(view, R.id.wish_add_details, "field 'wishAddButton'", AppCompatCheckBox.class);
    viewWishAddDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so the activity's onClick can read the checkbox it
        // came from.
        target.onClick(p0);
      }
    });
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mPriceOld = Utils.findRequiredViewAsType(source, R.id.priceOld, "field 'mPriceOld'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.contentContainer, "field 'mContent'", FrameLayout.class);
    target.mBonusCountText = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mBonusCountText'", TextView.class);
    target.mProductName = Utils.findRequiredViewAsType(source, R.id.productName, "field 'mProductName'", TextView.class);
    target.mVgRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mVgRatingBar'", ViewGroup.class);
    target.mTvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'mTvRating'", TextView.class);
    target.mTvReviewsCount = Utils.findRequiredViewAsType(source, R.id.tv_reviews_count, "field 'mTvReviewsCount'", TextView.class);
    // Kept as a plain View because no cast is asked for, so any view type with this id is
    // accepted.
    target.mBtnAllReviews = Utils.findRequiredView(source, R.id.btn_all_reviews, "field 'mBtnAllReviews'");
    target.mLabelChili = Utils.findRequiredView(source, com.ithinkers.appetito.R.id.label_chili, "field 'mLabelChili'");
    target.mLabelTop = Utils.findRequiredView(source, com.ithinkers.appetito.R.id.label_top, "field 'mLabelTop'");
    target.storageLeftovers = Utils.findRequiredViewAsType(source, R.id.storageLeftovers, "field 'storageLeftovers'", TextView.class);
    target.mLabelDiscount = Utils.findRequiredView(source, com.ithinkers.appetito.R.id.label_discount, "field 'mLabelDiscount'");
    target.mLabelVegan = Utils.findRequiredView(source, com.ithinkers.appetito.R.id.label_vegan, "field 'mLabelVegan'");
    target.mLabelNew = Utils.findRequiredView(source, com.ithinkers.appetito.R.id.label_new, "field 'mLabelNew'");
    target.mFlexibleToolbar = Utils.findRequiredViewAsType(source, R.id.flexibleToolBar, "field 'mFlexibleToolbar'", FlexibleToolbar.class);
    target.mStocksView = Utils.findRequiredView(source, R.id.stocksView, "field 'mStocksView'");
    target.rlBonus = Utils.findRequiredViewAsType(source, R.id.rlBonus, "field 'rlBonus'", RelativeLayout.class);
    target.mDiscountPercent = Utils.findRequiredViewAsType(source, R.id.discountPercent, "field 'mDiscountPercent'", AppCompatTextView.class);
    target.mBuyButtonNew = Utils.findRequiredViewAsType(source, R.id.orderBtnNew, "field 'mBuyButtonNew'", BuyButtonView.class);
  }

  @Override
  public void unbind() {
    ProductDetailsActivity target = this.target;
    // A second call throws here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBonus = null;
    target.mProductImage = null;
    target.mProductDescription = null;
    target.wishAddButton = null;
    target.mPrice = null;
    target.mPriceOld = null;
    target.mContent = null;
    target.mBonusCountText = null;
    target.mProductName = null;
    target.mVgRatingBar = null;
    target.mTvRating = null;
    target.mTvReviewsCount = null;
    target.mBtnAllReviews = null;
    target.mLabelChili = null;
    target.mLabelTop = null;
    target.storageLeftovers = null;
    target.mLabelDiscount = null;
    target.mLabelVegan = null;
    target.mLabelNew = null;
    target.mFlexibleToolbar = null;
    target.mStocksView = null;
    target.rlBonus = null;
    target.mDiscountPercent = null;
    target.mBuyButtonNew = null;

    // The anonymous listeners hold the activity, so detaching them stops the views from keeping it
    // reachable.
    viewWishAddDetails.setOnClickListener(null);
    viewWishAddDetails = null;
    viewProductImage.setOnClickListener(null);
    viewProductImage = null;
  }
}
