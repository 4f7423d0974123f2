/*
 * Connects a SendConfirmationCodeFragment to its layout: the phone number views, the info text and
 * the confirm button are found by id and stored on the fragment, and a click on the button calls
 * sendConfirmationCode$appetito_1_0_eappRelease. The button view is also kept here so unbind can
 * remove its click listener before the fragment's fields are nulled.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.RoundedCornersButton;

public final class SendConfirmationCodeFragment_ViewBinding implements Unbinder {
  private SendConfirmationCodeFragment target;

  private View view7f0a013a;

  public SendConfirmationCodeFragment_ViewBinding(final SendConfirmationCodeFragment target,
      View source) {
    this.target = target;

    View view;
    target.mStaticPartOfPhoneNumberInput = Utils.findRequiredViewAsType(source, R.id.staticNumberPart, "field 'mStaticPartOfPhoneNumberInput'", TextView.class);
    target.mPhoneNumberInputView = Utils.findRequiredViewAsType(source, R.id.phoneNumberInput, "field 'mPhoneNumberInputView'", EditText.class);
    // One lookup serves both the mConfirm field and the click handler, and castView then checks
    // that the view is a RoundedCornersButton.
    view = Utils.findRequiredView(source, R.id.confirmationBtn, "field 'mConfirm' and method 'sendConfirmationCode$appetito_1_0_eappRelease'");
    target.mConfirm = Utils.castView(view, R.id.confirmationBtn, "field 'mConfirm'", RoundedCornersButton.class);
    view7f0a013a = view;
    // Debounced, so a quick double tap sends the confirmation code only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendConfirmationCode$appetito_1_0_eappRelease();
      }
    });
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    SendConfirmationCodeFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStaticPartOfPhoneNumberInput = null;
    target.mPhoneNumberInputView = null;
    target.mConfirm = null;
    target.mInfo = null;

    view7f0a013a.setOnClickListener(null);
    view7f0a013a = null;
  }
}
