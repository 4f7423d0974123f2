package com.galmevio.shifu.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

/**
 * Binds the gift product's name and picture in the dialog's view. Written by hand in the style of
 * the generated bindings, as the annotation processor is not run.
 */
public class GiftProductDialog_ViewBinding implements Unbinder {
  private GiftProductDialog target;

  public GiftProductDialog_ViewBinding(GiftProductDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView. The message names the field.
    target.mTextViewProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTextViewProductName'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    GiftProductDialog target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared.
    this.target = null;

    target.mTextViewProductName = null;
    target.mImageView = null;
  }
}
