/*
 * Binds MainActivity's layout views into its fields and sends clicks on six views to its single
 * onClick method, as a ButterKnife Unbinder. The constructor looks up each view by id under the
 * source view and casts it to the field's type. It keeps a private reference to every view that
 * got a click listener. unbind must run once after binding: it clears the activity's view fields
 * and removes and drops the six listeners, and a second call throws.
 */
package com.galmevio.shifu.view.activity.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.BasketView;
import com.galmevio.shifu.view.customView.FlexibleToolbar;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which also uses it to detect a second unbind.
   */
  private MainActivity target;

  /**
   * Views that carry click listeners are kept here only so unbind can remove the listeners; menu,
   * basket and settings have no field on the activity at all.
   */
  private View promotionsClickView;

  private View fabDeliveryClickView;

  private View myOrderClickView;

  private View menuClickView;

  private View basketClickView;

  private View settingsClickView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the id is missing or the view has
    // another type, so the layout must contain every one of these ids.
    target.mFlexibleToolbar = Utils.findRequiredViewAsType(source, R.id.flexibleToolBar, "field 'mFlexibleToolbar'", FlexibleToolbar.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'mFrameLayout'", FrameLayout.class);
    target.mCounter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'mCounter'", TextView.class);
    target.mAmountView = Utils.findRequiredViewAsType(source, R.id.amountView, "field 'mAmountView'", FrameLayout.class);
    target.mIvMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'mIvMenu'", AppCompatImageView.class);
    target.mIvPromotions = Utils.findRequiredViewAsType(source, R.id.ivPromotions, "field 'mIvPromotions'", AppCompatImageView.class);
    // Looked up as a plain View first so the same instance can both fill the field and receive the
    // listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.promotions, "field 'mLlPromotions' and method 'onClick'");
    target.mLlPromotions = Utils.castView(view, R.id.promotions, "field 'mLlPromotions'", LinearLayout.class);
    promotionsClickView = view;
    // All six listeners forward to the same target.onClick, which has to tell the views apart from
    // the view passed in; the debouncing base ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvMyOrders = Utils.findRequiredViewAsType(source, R.id.ivMyOrders, "field 'mIvMyOrders'", AppCompatImageView.class);
    // mItemSettings is bound to ivSettings as a BasketView, so that layout element must be a
    // BasketView or the lookup throws.
    target.mItemSettings = Utils.findRequiredViewAsType(source, R.id.ivSettings, "field 'mItemSettings'", BasketView.class);
    target.mBasketView = Utils.findRequiredViewAsType(source, R.id.basketView, "field 'mBasketView'", BasketView.class);
    target.mTabBar = Utils.findRequiredViewAsType(source, R.id.tabBar, "field 'mTabBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fabDelivery, "field 'fabDelivery' and method 'onClick'");
    target.fabDelivery = Utils.castView(view, R.id.fabDelivery, "field 'fabDelivery'", FloatingActionButton.class);
    fabDeliveryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.content, "field 'mainFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.myOrder, "field 'myOrder' and method 'onClick'");
    target.myOrder = Utils.castView(view, R.id.myOrder, "field 'myOrder'", LinearLayout.class);
    myOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are needed only for click handling and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.menu, "method 'onClick'");
    menuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.basket, "method 'onClick'");
    basketClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings, "method 'onClick'");
    settingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Reading and clearing target before anything else makes a second call fail at once instead of
    // nulling fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means the activity no longer holds any of the bound views.
    target.mFlexibleToolbar = null;
    target.mFrameLayout = null;
    target.mCounter = null;
    target.mAmountView = null;
    target.mIvMenu = null;
    target.mIvPromotions = null;
    target.mLlPromotions = null;
    target.mIvMyOrders = null;
    target.mItemSettings = null;
    target.mBasketView = null;
    target.mTabBar = null;
    target.fabDelivery = null;
    target.mainFrame = null;
    target.myOrder = null;

    // Each listener is removed before its reference is dropped, because every anonymous listener
    // holds the activity and would keep it reachable from the view.
    promotionsClickView.setOnClickListener(null);
    promotionsClickView = null;
    fabDeliveryClickView.setOnClickListener(null);
    fabDeliveryClickView = null;
    myOrderClickView.setOnClickListener(null);
    myOrderClickView = null;
    menuClickView.setOnClickListener(null);
    menuClickView = null;
    basketClickView.setOnClickListener(null);
    basketClickView = null;
    settingsClickView.setOnClickListener(null);
    settingsClickView = null;
  }
}
