/*
 * Binds UserProfileFragment's form fields to its layout and gives three of those views a
 * debouncing click listener that calls one fragment method. The clickable views are found once as
 * plain Views, cast into their fields, and kept in clickViews. unbind() nulls the fields first and
 * then clears those listeners. A missing or wrong-typed view throws while the constructor runs.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.RoundedCornersButton;

/**
 * Binds the profile form; the save button, the birthday field and the level row all call the
 * fragment's internal onClick (release-suffixed name, as in the other bindings of internal methods).
 */
public class UserProfileFragment_ViewBinding implements Unbinder {
  private UserProfileFragment target;

  /**
   * Holds the three views given click listeners, so unbind() removes exactly those; it is null
   * after unbind().
   */
  private View[] clickViews;

  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'mFirstName'", EditText.class);
    target.surname = Utils.findRequiredViewAsType(source, R.id.surname, "field 'surname'", TextView.class);
    target.surnameContainer = Utils.findRequiredView(source, R.id.surname_container, "field 'surnameContainer'");
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    // Found first as a View and then cast, so the same instance serves as the field and as a click
    // source; castView fails if the view is not an EditText.
    View dbo = Utils.findRequiredView(source, R.id.dbo, "field 'mDbo' and method 'onClick'");
    target.mDbo = Utils.castView(dbo, R.id.dbo, "field 'mDbo'", EditText.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'mTvLevel'", AppCompatTextView.class);
    target.mBonusLevelView1 = Utils.findRequiredViewAsType(source, R.id.bonusLevelView1, "field 'mBonusLevelView1'", AppCompatImageView.class);
    View btn = Utils.findRequiredView(source, R.id.btn, "field 'mSignOutButton' and method 'onClick'");
    target.mSignOutButton = Utils.castView(btn, R.id.btn, "field 'mSignOutButton'", RoundedCornersButton.class);
    target.mSpinnerCity = Utils.findRequiredViewAsType(source, R.id.spinnerCity, "field 'mSpinnerCity'", Spinner.class);
    View lineLevel = Utils.findRequiredView(source, R.id.lineLevel, "field 'lineLevel' and method 'onClick'");
    target.lineLevel = Utils.castView(lineLevel, R.id.lineLevel, "field 'lineLevel'", LinearLayout.class);
    target.lineCity = Utils.findRequiredViewAsType(source, R.id.lineCity, "field 'lineCity'", LinearLayout.class);
    target.mVersionApp = Utils.findRequiredViewAsType(source, R.id.versionApp, "field 'mVersionApp'", TextView.class);
    target.mLinearDate = Utils.findRequiredViewAsType(source, R.id.linearDate, "field 'mLinearDate'", LinearLayout.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.llEmail, "field 'llEmail'", LinearLayout.class);

    // Built after all lookups, so no entry is null: findRequiredView throws instead of returning
    // null.
    clickViews = new View[]{btn, dbo, lineLevel};
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The view is passed along so the shared handler receives which of the three views was
          // tapped.
          target.onClick$appetito_1_0_eappRelease(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    UserProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated unbind() fails at the check above
    // instead of reaching the loop below with clickViews already null.
    this.target = null;

    target.mFirstName = null;
    target.surname = null;
    target.surnameContainer = null;
    target.mEmail = null;
    target.mPhone = null;
    target.mDbo = null;
    target.mTvLevel = null;
    target.mBonusLevelView1 = null;
    target.mSignOutButton = null;
    target.mSpinnerCity = null;
    target.lineLevel = null;
    target.lineCity = null;
    target.mVersionApp = null;
    target.mLinearDate = null;
    target.llEmail = null;

    for (View view : clickViews) view.setOnClickListener(null);
    // Dropping the array releases the views; their listeners were removed first because each one
    // holds the fragment.
    clickViews = null;
  }
}
