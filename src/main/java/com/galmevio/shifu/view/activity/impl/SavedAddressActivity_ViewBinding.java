/*
 * Finds the address list, its content container and the toolbar under a given root and stores them
 * on SavedAddressActivity. Unbind nulls all three fields and throws if called again.
 */
package com.galmevio.shifu.view.activity.impl;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.FlexibleToolbar;

/**
 * Binds the address list, its content container and the toolbar of SavedAddressActivity.
 */
public class SavedAddressActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind uses this to reject a second call.
   */
  private SavedAddressActivity target;

  public SavedAddressActivity_ViewBinding(SavedAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if the id is missing or the view is not of the named
   * class.
   */
  public SavedAddressActivity_ViewBinding(SavedAddressActivity target, View source) {
    this.target = target;

    target.mAddressRecyclerView = Utils.findRequiredViewAsType(source, R.id.addressRecyclerView, "field 'mAddressRecyclerView'", RecyclerView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.contentContainer, "field 'mContent'", LinearLayout.class);
    target.mFlexibleToolbar = Utils.findRequiredViewAsType(source, R.id.flexibleToolBar, "field 'mFlexibleToolbar'", FlexibleToolbar.class);
  }

  @Override
  public void unbind() {
    SavedAddressActivity target = this.target;
    // Guards against a second unbind, which would otherwise pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressRecyclerView = null;
    target.mContent = null;
    target.mFlexibleToolbar = null;
  }
}
