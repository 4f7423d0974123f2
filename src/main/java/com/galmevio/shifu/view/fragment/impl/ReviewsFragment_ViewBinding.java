/*
 * Looks up each required view of a ReviewsFragment by id in the inflated source view and assigns
 * it to the matching fragment field, and unbind later nulls those same fields. No listeners are
 * attached, so there is nothing to detach, and the only state kept here is the target reference.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.FlexibleToolbar;

public final class ReviewsFragment_ViewBinding implements Unbinder {
  private ReviewsFragment target;

  public ReviewsFragment_ViewBinding(ReviewsFragment target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException if the id is missing or the view has the wrong
    // class. On that failure the constructor stops partway, and only the fields assigned before it
    // are set.
    target.mFlexibleToolbar = Utils.findRequiredViewAsType(source, R.id.flexible_tool_bar, "field 'mFlexibleToolbar'", FlexibleToolbar.class);
    target.mTvAverageValue = Utils.findRequiredViewAsType(source, R.id.text_view_average_value, "field 'mTvAverageValue'", TextView.class);
    target.mTvReviewsCount = Utils.findRequiredViewAsType(source, R.id.tv_reviews_count, "field 'mTvReviewsCount'", TextView.class);
    target.mProgress1 = Utils.findRequiredViewAsType(source, R.id.progress_1, "field 'mProgress1'", ProgressBar.class);
    target.mProgress2 = Utils.findRequiredViewAsType(source, R.id.progress_2, "field 'mProgress2'", ProgressBar.class);
    target.mProgress3 = Utils.findRequiredViewAsType(source, R.id.progress_3, "field 'mProgress3'", ProgressBar.class);
    target.mProgress4 = Utils.findRequiredViewAsType(source, R.id.progress_4, "field 'mProgress4'", ProgressBar.class);
    target.mProgress5 = Utils.findRequiredViewAsType(source, R.id.progress_5, "field 'mProgress5'", ProgressBar.class);
    target.mRecyclerViewItems = Utils.findRequiredViewAsType(source, R.id.recycler_reviews, "field 'mRecyclerViewItems'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReviewsFragment target = this.target;
    // A second unbind throws, since the first call already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the fragment release its views while the fragment instance itself stays
    // alive.
    target.mFlexibleToolbar = null;
    target.mTvAverageValue = null;
    target.mTvReviewsCount = null;
    target.mProgress1 = null;
    target.mProgress2 = null;
    target.mProgress3 = null;
    target.mProgress4 = null;
    target.mProgress5 = null;
    target.mRecyclerViewItems = null;
  }
}
