/*
 * Connects RegistrationFragment's fields to the views of its layout and routes clicks and surname
 * edits to its handler methods. unbind undoes all of it. The constructor looks up each view and
 * stores it in the fragment. It also keeps the views that carry listeners in its own fields, so
 * unbind can detach exactly those listeners. The fragment's init and handlers read these fields,
 * so binding must happen first. unbind sets every field to null and may run only once.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.RoundedCornersButton;

public class RegistrationFragment_ViewBinding implements Unbinder {
  private RegistrationFragment target;

  private View view2131361949;

  private View view2131362142;

  private View view2131362867;

  private TextWatcher view2131362867TextWatcher;

  private View view2131362597;

  public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
    this.target = target;

    View view;
    // The save button is both a field and a click source, so it is looked up once and cast, and
    // the same instance serves both roles.
    view = Utils.findRequiredView(source, R.id.btn, "field 'mSaveBtn' and method 'clickEventObserver'");
    target.mSaveBtn = Utils.castView(view, R.id.btn, "field 'mSaveBtn'", RoundedCornersButton.class);
    view2131361949 = view;
    // Debounced, so rapid repeated taps call clickEventObserver once; the fragment still checks
    // its own lock flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'mFirstName'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
    // The birth date text is both a field and the tap target that opens the date picker through
    // onClickData.
    view = Utils.findRequiredView(source, R.id.dbo, "field 'mDbo' and method 'onClickData'");
    target.mDbo = Utils.castView(view, R.id.dbo, "field 'mDbo'", TextView.class);
    view2131362142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickData();
      }
    });
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.llEmail, "field 'llEmail'", LinearLayout.class);
    target.mLineCity = Utils.findRequiredViewAsType(source, R.id.lineCity, "field 'mLineCity'", LinearLayout.class);
    target.offerAgreement = Utils.findRequiredViewAsType(source, R.id.offerAgreement, "field 'offerAgreement'", LinearLayout.class);
    target.mLineLevel = Utils.findRequiredViewAsType(source, R.id.lineLevel, "field 'mLineLevel'", LinearLayout.class);
    target.mLinePhone = Utils.findRequiredViewAsType(source, R.id.linePhone, "field 'mLinePhone'", LinearLayout.class);
    target.mSpinnerCity = Utils.findRequiredViewAsType(source, R.id.spinnerCity, "field 'mSpinnerCity'", Spinner.class);
    target.mLinearDate = Utils.findRequiredViewAsType(source, R.id.linearDate, "field 'mLinearDate'", LinearLayout.class);
    target.offerAgreementCheckBox = Utils.findRequiredViewAsType(source, R.id.offerAgreementCheckBox, "field 'offerAgreementCheckBox'", CheckBox.class);
    // The surname container is kept as a plain View because the fragment only changes its
    // visibility.
    target.mSurnameContainer = Utils.findRequiredView(source, R.id.surname_container, "field 'mSurnameContainer'");
    view = Utils.findRequiredView(source, R.id.surname, "field 'mSurname' and method 'onSurnameChanged'");
    target.mSurname = Utils.castView(view, R.id.surname, "field 'mSurname'", EditText.class);
    view2131362867 = view;
    // Only onTextChanged is forwarded, and it fires on every edit, including text set in code. The
    // watcher is stored so that unbind removes this same instance.
    view2131362867TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSurnameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362867TextWatcher);
    // The agreement link is only a click source and has no fragment field.
    view = Utils.findRequiredView(source, R.id.offerAgreementLink, "method 'clickOfferAgreementLink'");
    view2131362597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOfferAgreementLink(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSaveBtn = null;
    target.mFirstName = null;
    target.mEmail = null;
    target.mDbo = null;
    target.llEmail = null;
    target.mLineCity = null;
    target.offerAgreement = null;
    target.mLineLevel = null;
    target.mLinePhone = null;
    target.mSpinnerCity = null;
    target.mLinearDate = null;
    target.offerAgreementCheckBox = null;
    target.mSurnameContainer = null;
    target.mSurname = null;

    // Each stored view has its listener or watcher removed before its reference is dropped, so no
    // view calls into the fragment after unbind.
    view2131361949.setOnClickListener(null);
    view2131361949 = null;
    view2131362142.setOnClickListener(null);
    view2131362142 = null;
    ((TextView) view2131362867).removeTextChangedListener(view2131362867TextWatcher);
    view2131362867TextWatcher = null;
    view2131362867 = null;
    view2131362597.setOnClickListener(null);
    view2131362597 = null;
  }
}
