/*
 * Connects a PromotionsFragment to its layout by finding six views under the given root and
 * assigning them to the fragment's fields. unbind() clears the same six fields and drops the
 * reference to the fragment. No listeners are set here, so the fragment attaches any behaviour to
 * these views itself once binding has run.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * Binds the promotions pager, its dots strip, the empty picture and the pull-to-refresh layout.
 */
public final class PromotionsFragment_ViewBinding implements Unbinder {
  private PromotionsFragment target;

  public PromotionsFragment_ViewBinding(PromotionsFragment target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is absent or the view has another type, so a
    // layout change that removes or retypes one of these views fails on opening the screen rather
    // than later through a null field.
    target.svDotsIndicator = Utils.findRequiredViewAsType(source, R.id.scroll_view_dots_indicator, "field 'svDotsIndicator'", HorizontalScrollView.class);
    target.dotsIndicator = Utils.findRequiredViewAsType(source, R.id.dots_indicator, "field 'dotsIndicator'", DotsIndicator.class);
    target.mEmptyPromotions = Utils.findRequiredViewAsType(source, R.id.emptyPromotionsPic, "field 'mEmptyPromotions'", ImageView.class);
    target.sliderDotsPanel = Utils.findRequiredViewAsType(source, R.id.SliderDots, "field 'sliderDotsPanel'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.refreshPromotions = Utils.findRequiredViewAsType(source, R.id.refreshPromotions, "field 'refreshPromotions'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PromotionsFragment target = this.target;
    // Nulling this.target before the fields makes a repeated call hit this check; after unbind the
    // fragment's view fields are null and must not be touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svDotsIndicator = null;
    target.dotsIndicator = null;
    target.mEmptyPromotions = null;
    target.sliderDotsPanel = null;
    target.viewPager = null;
    target.refreshPromotions = null;
  }
}
