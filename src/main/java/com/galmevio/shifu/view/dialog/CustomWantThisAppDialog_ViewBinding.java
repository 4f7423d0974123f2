/*
 * Binds the contact form of CustomWantThisAppDialog to the dialog's fields: two messenger check
 * boxes and the name, phone and email fields. Taps on the send and close buttons are routed to its
 * single onClick. Views with listeners are kept here so unbind can detach them, and unbind throws
 * if it is called a second time.
 */
package com.galmevio.shifu.view.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class CustomWantThisAppDialog_ViewBinding implements Unbinder {
  private CustomWantThisAppDialog target;

  private View sendDialogView;

  private View closeDialogView;

  public CustomWantThisAppDialog_ViewBinding(CustomWantThisAppDialog target) {
    // Uses the window's decor view as the search root, so the whole dialog layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CustomWantThisAppDialog_ViewBinding(final CustomWantThisAppDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the requested class, and names
    // the field in the message.
    target.mWhatsApp = Utils.findRequiredViewAsType(source, R.id.checkBoxWhatApp, "field 'mWhatsApp'", CheckBox.class);
    target.mTelegram = Utils.findRequiredViewAsType(source, R.id.checkBoxTelegram, "field 'mTelegram'", CheckBox.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.nameDialog, "field 'mName'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phoneDialog, "field 'mPhone'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.emailDialog, "field 'mEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sendDialog, "method 'onClick'");
    sendDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick with the clicked view, which is how it tells send
        // from close.
        target.onClick(p0);
      }
    });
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
    CustomWantThisAppDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes the null check above reject any later call.
    this.target = null;

    target.mWhatsApp = null;
    target.mTelegram = null;
    target.mName = null;
    target.mPhone = null;
    target.mEmail = null;

    // Detaching the listeners drops the references they hold to the dialog through the captured
    // target.
    sendDialogView.setOnClickListener(null);
    sendDialogView = null;
    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
  }
}
