/*
 * Connects an OrdersBasketFragment to its layout in one pass. The constructor assigns twelve view
 * fields, attaches debounced listeners to three buttons and reads one string resource into
 * mAuthDialogTitle. Two of the buttons are both fields and click targets, while submit is only a
 * click target. unbind clears the twelve view fields but not the title and detaches the three
 * listeners; it may run once, as a second call throws.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.BonusesViewBonus;

/**
 * Binds the basket screen's views, its dialog title and its three buttons, and releases them in
 * unbind. Written by hand in the style of the generated bindings, as the annotation processor is
 * not run; the internal Kotlin handler is called by its compiled name.
 */
public class OrdersBasketFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind; null here means the bindings are
   * already released.
   */
  private OrdersBasketFragment target;

  /**
   * The three button views are kept only to detach their listeners in unbind.
   */
  private View btnApplyPromoCodeView;

  private View btnDeletePromoCodeGiftView;

  private View btnSubmitOrderView;

  public OrdersBasketFragment_ViewBinding(final OrdersBasketFragment target, View source) {
    this.target = target;

    View view;
    target.mEmptyBasket = Utils.findRequiredViewAsType(source, R.id.emptyBasket, "field 'mEmptyBasket'", AppCompatImageView.class);
    // A project custom view; the lookup throws if the layout holds another type under this id.
    target.mBonusesViewBonus = Utils.findRequiredViewAsType(source, R.id.bonusesViewBonus, "field 'mBonusesViewBonus'", BonusesViewBonus.class);
    target.mTotalSum = Utils.findRequiredViewAsType(source, R.id.totalSum, "field 'mTotalSum'", TextView.class);
    target.mAdditionalPlace = Utils.findRequiredViewAsType(source, R.id.additionalProductsPlace, "field 'mAdditionalPlace'", FrameLayout.class);
    target.etPromoCode = Utils.findRequiredViewAsType(source, R.id.et_promo_code, "field 'etPromoCode'", EditText.class);
    // Found as a plain View and stored both as a fragment field and for its click listener.
    view = Utils.findRequiredView(source, R.id.btn_apply_promo_code, "field 'btnApplyPromoCode' and method 'onBtnApplyPromoCodeClick'");
    target.btnApplyPromoCode = view;
    btnApplyPromoCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnApplyPromoCodeClick();
      }
    });
    target.promoCodeContainer = Utils.findRequiredViewAsType(source, R.id.promo_code_container, "field 'promoCodeContainer'", ViewGroup.class);
    target.currentGiftContainer = Utils.findRequiredViewAsType(source, R.id.current_gift_container, "field 'currentGiftContainer'", ViewGroup.class);
    target.tvCurrentGift = Utils.findRequiredViewAsType(source, R.id.tv_current_gift, "field 'tvCurrentGift'", TextView.class);
    target.tvCurrentPromoCode = Utils.findRequiredViewAsType(source, R.id.tv_current_promo_code, "field 'tvCurrentPromoCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_promo_code_gift, "field 'btnDeletePromoCodeGift' and method 'onBtnDeletePromoCodeGiftClick'");
    target.btnDeletePromoCodeGift = view;
    btnDeletePromoCodeGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDeletePromoCodeGiftClick();
      }
    });
    target.progressCheckPromo = Utils.findRequiredViewAsType(source, R.id.progress_check_promo, "field 'progressCheckPromo'", ProgressBar.class);
    // Submit has no fragment field; only its listener is kept.
    view = Utils.findRequiredView(source, R.id.btn_submit_order, "method 'onClick'");
    btnSubmitOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Kotlin gives internal members a name carrying the module name, so renaming either the
        // handler or the module changes the name called here.
        target.onClick$appetito_1_0_eappRelease();
      }
    });

    // Resources come from the source view's context, and the title is read once, at bind time.
    Resources res = source.getContext().getResources();
    target.mAuthDialogTitle = res.getString(R.string.basket_authorization_dialog_title);
  }

  @Override
  public void unbind() {
    OrdersBasketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mAuthDialogTitle is left as is; it is a String, not a view.
    target.mEmptyBasket = null;
    target.mBonusesViewBonus = null;
    target.mTotalSum = null;
    target.mAdditionalPlace = null;
    target.etPromoCode = null;
    target.btnApplyPromoCode = null;
    target.promoCodeContainer = null;
    target.currentGiftContainer = null;
    target.tvCurrentGift = null;
    target.tvCurrentPromoCode = null;
    target.btnDeletePromoCodeGift = null;
    target.progressCheckPromo = null;

    // Detaching the listeners drops their references to the fragment before this binding forgets
    // the views.
    btnApplyPromoCodeView.setOnClickListener(null);
    btnApplyPromoCodeView = null;
    btnDeletePromoCodeGiftView.setOnClickListener(null);
    btnDeletePromoCodeGiftView = null;
    btnSubmitOrderView.setOnClickListener(null);
    btnSubmitOrderView = null;
  }
}
