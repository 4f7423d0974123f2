/*
 * Finds the three notification switches in the fragment's inflated layout and stores them in the
 * fragment's fields, then sets those fields back to null on unbind. The constructor needs the
 * layout to already contain each view, because every lookup is required.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public class PushNotificationFragment_ViewBinding implements Unbinder {
  private PushNotificationFragment target;

  public PushNotificationFragment_ViewBinding(PushNotificationFragment target, View source) {
    this.target = target;

    target.mNews = Utils.findRequiredViewAsType(source, R.id.news, "field 'mNews'", SwitchCompat.class);
    target.mStocks = Utils.findRequiredViewAsType(source, R.id.stocks, "field 'mStocks'", SwitchCompat.class);
    target.mNewFunction = Utils.findRequiredViewAsType(source, R.id.newFunction, "field 'mNewFunction'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    PushNotificationFragment target = this.target;
    // Checking and clearing target before touching the fields means a second unbind throws instead
    // of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNews = null;
    target.mStocks = null;
    target.mNewFunction = null;
  }
}
