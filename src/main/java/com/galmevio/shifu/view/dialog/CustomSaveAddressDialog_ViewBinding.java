/*
 * Binds the address dialog's views to fields of CustomSaveAddressDialog, forwards their events to
 * its handlers, and unbind reverses all of it. The constructor looks up each view by id under a
 * root view, casts it and assigns it to the dialog. Views that get a listener are also kept here
 * so unbind can detach them. Editor actions on the street and apartment fields go to
 * onApartmentAction, and taps on the save and close buttons go to one shared onClick. unbind may
 * run only once: it clears the target reference first, so a second call throws.
 */
package com.galmevio.shifu.view.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class CustomSaveAddressDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is what marks the bindings as cleared.
   */
  private CustomSaveAddressDialog target;

  /**
   * Kept only so unbind can remove the editor listener set on this view.
   */
  private View streetDialogView;

  private View numberApartmentDialogView;

  private View saveAddressView;

  private View closeDialogView;

  /**
   * Searches the dialog's whole window, since the decor view is the root of its view tree.
   */
  public CustomSaveAddressDialog_ViewBinding(CustomSaveAddressDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomSaveAddressDialog_ViewBinding(final CustomSaveAddressDialog target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, ends in an exception whose message carries the
    // quoted description.
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.addressDialog, "field 'mAddress'", EditText.class);
    // Found and cast in two steps because the same view is also stored and given a listener below.
    view = Utils.findRequiredView(source, R.id.streetDialog, "field 'mStreet' and method 'onApartmentAction'");
    target.mStreet = Utils.castView(view, R.id.streetDialog, "field 'mStreet'", AutoCompleteTextView.class);
    streetDialogView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The KeyEvent is dropped; the returned boolean tells the field whether the action was
        // consumed.
        return target.onApartmentAction(p0, p1);
      }
    });
    target.mHouse = Utils.findRequiredViewAsType(source, R.id.houseDialog, "field 'mHouse'", EditText.class);
    target.mEntrance = Utils.findRequiredViewAsType(source, R.id.entranceDialog, "field 'mEntrance'", EditText.class);
    target.mFloor = Utils.findRequiredViewAsType(source, R.id.floorDialog, "field 'mFloor'", EditText.class);
    // Shares onApartmentAction with the street field; the TextView argument is the only thing that
    // tells the handler which field fired.
    view = Utils.findRequiredView(source, R.id.numberApartmentDialog, "field 'mNumberApartment' and method 'onApartmentAction'");
    target.mNumberApartment = Utils.castView(view, R.id.numberApartmentDialog, "field 'mNumberApartment'", EditText.class);
    numberApartmentDialogView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onApartmentAction(p0, p1);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.windowTitle, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.saveAddress, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = view;
    saveAddressView = view;
    // The debouncing listener drops a repeat tap that arrives before the main thread has finished
    // with the previous one, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // onClick receives the clicked view, so it must branch on it to tell close from save.
    view = Utils.findRequiredView(source, R.id.closeDialog, "method 'onClick'");
    closeDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CustomSaveAddressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so a repeated call fails at the check above instead of
    // touching views already nulled.
    this.target = null;

    target.mAddress = null;
    target.mStreet = null;
    target.mHouse = null;
    target.mEntrance = null;
    target.mFloor = null;
    target.mNumberApartment = null;
    target.mTitle = null;
    target.mBtnSave = null;

    ((TextView) streetDialogView).setOnEditorActionListener(null);
    streetDialogView = null;
    ((TextView) numberApartmentDialogView).setOnEditorActionListener(null);
    numberApartmentDialogView = null;
    // Detaching matters because each anonymous listener holds the dialog through the captured
    // target.
    saveAddressView.setOnClickListener(null);
    saveAddressView = null;
    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
  }
}
