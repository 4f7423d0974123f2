/*
 * Fills a BonusLevelFragment's QR code, balance, level, percent and card views from its root by
 * id, checking each against its declared widget type. Three views get debounced listeners that
 * call the fragment's bonus-levels, card and close handlers, and only the bonus-level button is
 * also stored on the fragment. The binding keeps all three clicked views, so unbind can remove
 * their listeners after nulling the fragment's twelve view fields. unbind may run only once.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public class BonusLevelFragment_ViewBinding implements Unbinder {
  private BonusLevelFragment target;

  /**
   * These hold the bonus-level, card and back views respectively, so unbind can clear their
   * listeners.
   */
  private View view7f0a00ab;

  private View view7f0a00af;

  private View view7f0a00aa;

  public BonusLevelFragment_ViewBinding(final BonusLevelFragment target, View source) {
    this.target = target;

    View view;
    target.txtQrCode = Utils.findRequiredViewAsType(source, R.id.txt_qr_code, "field 'txtQrCode'", TextView.class);
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txt_your_balance, "field 'txtBalance'", TextView.class);
    target.titleBalance = Utils.findRequiredViewAsType(source, R.id.title_your_balance, "field 'titleBalance'", TextView.class);
    target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'imgQrCode'", ImageView.class);
    target.progressQrCode = Utils.findRequiredViewAsType(source, R.id.progress_qr_code, "field 'progressQrCode'", ProgressBar.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'imgLevel'", ImageView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.levelName = Utils.findRequiredViewAsType(source, R.id.level_name, "field 'levelName'", TextView.class);
    target.txtBales = Utils.findRequiredViewAsType(source, R.id.txt_bales, "field 'txtBales'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bonus_level, "field 'btnBonusLevel' and method 'onBtnBonusLevelsClick'");
    // Unlike the fields above, btnBonusLevel is stored as a plain View with no type check.
    target.btnBonusLevel = view;
    view7f0a00ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handlers here take no argument, so the clicked view p0 is not passed on.
        target.onBtnBonusLevelsClick();
      }
    });
    target.cardPrContainer = Utils.findRequiredView(source, R.id.card_pr_container, "field 'cardPrContainer'");
    target.progressCardPr = Utils.findRequiredViewAsType(source, R.id.progress_card_pr, "field 'progressCardPr'", ProgressBar.class);
    // The card and back buttons exist only for their clicks, and no fragment field refers to them.
    view = Utils.findRequiredView(source, R.id.btn_card_pr, "method 'onBtnCardPrClick'");
    view7f0a00af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCardPrClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnCloseClick'");
    view7f0a00aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    BonusLevelFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtQrCode = null;
    target.txtBalance = null;
    target.titleBalance = null;
    target.imgQrCode = null;
    target.progressQrCode = null;
    target.imgLevel = null;
    target.tvPercent = null;
    target.levelName = null;
    target.txtBales = null;
    target.btnBonusLevel = null;
    target.cardPrContainer = null;
    target.progressCardPr = null;

    // Listeners are cleared through the views kept here, because the fragment holds neither the
    // card nor the back button.
    view7f0a00ab.setOnClickListener(null);
    view7f0a00ab = null;
    view7f0a00af.setOnClickListener(null);
    view7f0a00af = null;
    view7f0a00aa.setOnClickListener(null);
    view7f0a00aa = null;
  }
}
