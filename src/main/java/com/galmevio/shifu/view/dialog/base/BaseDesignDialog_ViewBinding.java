/*
 * Binds a BaseDesignDialog's views from its inflated root. The constructor looks up each required
 * view by id, assigns it to the dialog's fields, and wires the close and OK buttons to the
 * dialog's handlers through debouncing listeners, which ignore a click that follows another too
 * quickly. The two clicked views are kept here so unbind can detach their listeners after clearing
 * the dialog's eight view fields. unbind may run only once.
 */
package com.galmevio.shifu.view.dialog.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class BaseDesignDialog_ViewBinding implements Unbinder {
  private BaseDesignDialog target;

  /**
   * Both kept views are used only by unbind. The dialog's own field for each is nulled first, so
   * these references are what reach the views to remove their listeners.
   */
  private View view7f0a00b3;

  private View view7f0a00c9;

  public BaseDesignDialog_ViewBinding(final BaseDesignDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onBtnCloseClick'");
    target.btnClose = view;
    view7f0a00b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCloseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onBtnOkClick'");
    // The raw view is kept for the listener, while the field gets the same view cast to TextView.
    // The lookup fails if the view with this id is not a TextView.
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", TextView.class);
    view7f0a00c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnOkClick(p0);
      }
    });
    target.btnOkContainer = Utils.findRequiredView(source, R.id.btn_ok_container, "field 'btnOkContainer'");
    target.imageContainer = Utils.findRequiredView(source, R.id.image_container, "field 'imageContainer'");
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tvTextOnImage = Utils.findRequiredViewAsType(source, R.id.text_on_image, "field 'tvTextOnImage'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'tvText'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseDesignDialog target = this.target;
    // The target doubles as the bound flag. Null means unbind already ran, so a second call throws
    // instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.btnOk = null;
    target.btnOkContainer = null;
    target.imageContainer = null;
    target.image = null;
    target.tvTextOnImage = null;
    target.tvText = null;
    target.tvDescription = null;

    // Removing the listeners drops the anonymous classes' references to the dialog, so the views
    // no longer keep it reachable.
    view7f0a00b3.setOnClickListener(null);
    view7f0a00b3 = null;
    view7f0a00c9.setOnClickListener(null);
    view7f0a00c9 = null;
  }
}
