/*
 * Binds MainDrawerFragment's drawer, list, refresh, chat and animation views by id, casting each
 * one to its expected type except the shadow, which stays a plain View. Debounced clicks on the
 * drawer handle go to onClickNawDraw. unbind nulls every bound field and detaches the handle
 * listener, and a second call throws.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.CustomDrawerView.DragLayout;
import com.galmevio.shifu.view.customView.CustomDrawerView.DraggedDrawer;
import com.galmevio.shifu.view.customView.FilterButtonView;

public class MainDrawerFragment_ViewBinding implements Unbinder {
  private MainDrawerFragment target;

  /**
   * Kept only here, so that unbind can remove the handle's listener; the fragment has no field for
   * this view.
   */
  private View view7f0a0290;

  public MainDrawerFragment_ViewBinding(final MainDrawerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // description string names the field in that error.
    target.mLeftDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mLeftDrawer'", DragLayout.class);
    target.mDrawerShadow = Utils.findRequiredView(source, R.id.shadow_drawer, "field 'mDrawerShadow'");
    target.mDraggedDrawer = Utils.findRequiredViewAsType(source, R.id.left_big, "field 'mDraggedDrawer'", DraggedDrawer.class);
    target.filterButtonView = Utils.findRequiredViewAsType(source, R.id.btn_filter_view, "field 'filterButtonView'", FilterButtonView.class);
    target.mGridViewCategories = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridViewCategories'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.ithinkers.appetito.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.openChatView = Utils.findRequiredViewAsType(source, R.id.btn_open_chat, "field 'openChatView'", FloatingActionButton.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", LottieAnimationView.class);
    // Bound only for its click; onClickNawDraw receives no view.
    view = Utils.findRequiredView(source, R.id.left_big_handle, "method 'onClickNawDraw'");
    view7f0a0290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNawDraw();
      }
    });
  }

  @Override
  public void unbind() {
    MainDrawerFragment target = this.target;
    // Because target is nulled before the fields are cleared, a repeated unbind stops here instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftDrawer = null;
    target.mDrawerShadow = null;
    target.mDraggedDrawer = null;
    target.filterButtonView = null;
    target.mGridViewCategories = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.openChatView = null;
    target.mLottieAnimationView = null;

    view7f0a0290.setOnClickListener(null);
    view7f0a0290 = null;
  }
}
