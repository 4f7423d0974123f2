/*
 * Binds LogInFragment's login button and logo by id, and routes debounced clicks on the close view
 * to onClick, which takes no view. unbind clears both fields and the close listener, and it throws
 * if called twice.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.RoundedCornersButton;

public final class LogInFragment_ViewBinding implements Unbinder {
  private LogInFragment target;

  private View view7f0a0129;

  public LogInFragment_ViewBinding(final LogInFragment target, View source) {
    this.target = target;

    View view;
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.logInButton, "field 'mLoginButton'", RoundedCornersButton.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", AppCompatImageView.class);
    // The close view gets no field on the fragment; only this binding keeps it, so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    view7f0a0129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    LogInFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginButton = null;
    target.mLogo = null;

    view7f0a0129.setOnClickListener(null);
    view7f0a0129 = null;
  }
}
