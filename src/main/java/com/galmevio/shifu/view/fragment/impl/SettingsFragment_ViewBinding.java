/*
 * Connects SettingsFragment to its layout and routes its clicks. The constructor first fills the
 * fragment's view fields and gives the version label a long-press handler. It then sets a shared
 * debouncing listener on a list of ids and separate handlers on eight views already held in
 * fields. Each view that gets a click listener passes through bindClick and is recorded in
 * clickViews. unbind() nulls the fields, then removes the long-press listener and each recorded
 * click listener, which is why click registration must go through bindClick.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

/**
 * Binds the settings hub: its fields, the eleven entries sharing onClick(View), the entries with a
 * handler of their own, and the long press on the version.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Kept apart from clickViews because it is the one view with a long-click listener, which
   * unbind() must clear.
   */
  private View versionAppLongClickView;

  /**
   * Filled only by bindClick and emptied by unbind(); it lists exactly the views whose click
   * listeners this object set.
   */
  private final java.util.List<View> clickViews = new java.util.ArrayList<>();

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    target.llVkontakte = Utils.findRequiredViewAsType(source, R.id.llVkontakte, "field 'llVkontakte'", LinearLayout.class);
    target.llTelegram = Utils.findRequiredViewAsType(source, R.id.llTelegram, "field 'llTelegram'", LinearLayout.class);
    // The description names both the field and the method, so a missing view's error mentions both
    // uses of it.
    target.mVersionApp = Utils.findRequiredViewAsType(source, R.id.versionApp, "field 'mVersionApp' and method 'onAppVersionLongClick'", AppCompatTextView.class);
    versionAppLongClickView = target.mVersionApp;
    versionAppLongClickView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onAppVersionLongClick();
        // Returning true consumes the long press, so the view does not go on to show a context
        // menu for it.
        return true;
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", AppCompatTextView.class);
    target.mTvPoints = Utils.findRequiredViewAsType(source, R.id.tvPoints, "field 'mTvPoints'", AppCompatTextView.class);
    target.mTvBonus = Utils.findRequiredViewAsType(source, R.id.tvBonus, "field 'mTvBonus'", AppCompatTextView.class);
    target.logInButton = Utils.findRequiredViewAsType(source, R.id.logInButton, "field 'logInButton'", AppCompatTextView.class);
    target.wantThisApp = Utils.findRequiredViewAsType(source, R.id.wantThisApp, "field 'wantThisApp' and method 'onClick'", AppCompatButton.class);
    target.mInstagram = Utils.findRequiredViewAsType(source, R.id.instagram, "field 'mInstagram' and method 'onClick'", AppCompatTextView.class);
    target.mFacebook = Utils.findRequiredViewAsType(source, R.id.facebook, "field 'mFacebook' and method 'onClick'", AppCompatTextView.class);
    target.mVkontakte = Utils.findRequiredViewAsType(source, R.id.vkontakte, "field 'mVkontakte' and method 'onClick'", AppCompatTextView.class);
    target.mViber = Utils.findRequiredViewAsType(source, R.id.viber, "field 'mViber' and method 'onViberClick'", AppCompatTextView.class);
    target.mHowWorkUp = Utils.findRequiredViewAsType(source, R.id.howWorkUp, "field 'mHowWorkUp' and method 'onClick'", AppCompatTextView.class);
    target.mSaveAddress = Utils.findRequiredViewAsType(source, R.id.saveAddress, "field 'mSaveAddress' and method 'onClick'", AppCompatTextView.class);
    target.offerAgreementLink = Utils.findRequiredViewAsType(source, R.id.offerAgreementLink, "field 'offerAgreementLink' and method 'clickOfferAgreementLink'", TextView.class);
    target.mRelativeProfile = Utils.findRequiredViewAsType(source, R.id.relativeProfile, "field 'mRelativeProfile'", ViewGroup.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.imgLoading, "field 'mProgressBar'", ProgressBar.class);
    target.mImgLevel = Utils.findRequiredViewAsType(source, R.id.imgLevel, "field 'mImgLevel'", AppCompatImageView.class);
    // Looked up as a plain View without a type check, so any view class is accepted under this id.
    target.mBtnWriteMe = Utils.findRequiredView(source, R.id.writeMe, "field 'mBtnWriteMe' and method 'onClick'");
    target.mBtnLoyaltyConditions = Utils.findRequiredViewAsType(source, R.id.btn_loyalty_conditions, "field 'mBtnLoyaltyConditions' and method 'onLoyaltyConditionsBtnClick'", AppCompatTextView.class);
    target.btnWantToTeam = Utils.findRequiredViewAsType(source, R.id.btn_want_to_team, "field 'btnWantToTeam' and method 'onWantToTeamBtnClick'", AppCompatTextView.class);
    target.mBonusContainer = Utils.findRequiredView(source, R.id.bonus_container, "field 'mBonusContainer'");
    target.mBtnContactUs = Utils.findRequiredView(source, R.id.contact_us, "field 'mBtnContactUs' and method 'onBtnContactUsClick'");
    target.mBtnDeliveryConditions = Utils.findRequiredViewAsType(source, R.id.btn_delivery_conditions, "field 'mBtnDeliveryConditions' and method 'onBtnDeliverConditionsClick'", AppCompatTextView.class);
    target.mProfileImageContainer = Utils.findRequiredView(source, R.id.profile_image_container, "field 'mProfileImageContainer'");
    target.mItemNotifications = Utils.findRequiredView(source, R.id.item_notifications, "field 'mItemNotifications' and method 'onItemNotificationsClick'");
    target.mTextViewNewNotificationCount = Utils.findRequiredViewAsType(source, R.id.textViewNewNotificationCount, "field 'mTextViewNewNotificationCount'", TextView.class);
    target.mBtnLanguage = Utils.findRequiredView(source, R.id.btn_language, "field 'mBtnLanguage' and method 'onLanguageBtnClick'");
    target.recyclerLink = Utils.findRequiredViewAsType(source, R.id.recyclerLink, "field 'recyclerLink'", RecyclerView.class);
    target.mLlOthers = Utils.findRequiredViewAsType(source, R.id.llOthers, "field 'mLlOthers'", LinearLayout.class);

    // The eleven entries of @OnClick({...}) onClick(View).
    int[] onClickIds = {R.id.wantThisApp, R.id.aboutUs, R.id.writeMe, R.id.profile, R.id.saveAddress,
        R.id.telegram, R.id.howWorkUp, R.id.facebook, R.id.instagram, R.id.vkontakte, R.id.pushNotification};
    for (int id : onClickIds) {
      // Each id is looked up again by id, separately from the field lookups above. Some ids, such
      // as aboutUs, profile, telegram and pushNotification, have no field. The debouncing listener
      // drops a tap that follows immediately on one already handled.
      bindClick(Utils.findRequiredView(source, id, "method 'onClick'"), new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is the only argument the shared handler receives, so it is what tells
          // these sources apart.
          target.onClick(p0);
        }
      });
    }
    // These handlers use views already stored in fields instead of a second lookup, so they must
    // come after the field assignments above or the fields would still be null.
    bindClick(target.offerAgreementLink, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler is given the view; the other seven take no argument.
        target.clickOfferAgreementLink(p0);
      }
    });
    bindClick(target.mBtnContactUs, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnContactUsClick();
      }
    });
    bindClick(target.btnWantToTeam, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWantToTeamBtnClick();
      }
    });
    bindClick(target.mBtnLoyaltyConditions, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoyaltyConditionsBtnClick();
      }
    });
    bindClick(target.mItemNotifications, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemNotificationsClick();
      }
    });
    bindClick(target.mBtnLanguage, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageBtnClick();
      }
    });
    bindClick(target.mViber, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViberClick();
      }
    });
    bindClick(target.mBtnDeliveryConditions, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDeliverConditionsClick();
      }
    });
  }

  /**
   * The single path for click registration, so unbind() can find and clear each listener set here.
   */
  private void bindClick(View view, View.OnClickListener listener) {
    view.setOnClickListener(listener);
    clickViews.add(view);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second unbind() throws at the check instead of clearing again.
    this.target = null;

    target.llVkontakte = null;
    target.llTelegram = null;
    target.mVersionApp = null;
    target.mUserName = null;
    target.mTvPoints = null;
    target.mTvBonus = null;
    target.logInButton = null;
    target.wantThisApp = null;
    target.mInstagram = null;
    target.mFacebook = null;
    target.mVkontakte = null;
    target.mViber = null;
    target.mHowWorkUp = null;
    target.mSaveAddress = null;
    target.offerAgreementLink = null;
    target.mRelativeProfile = null;
    target.tv1 = null;
    target.mProgressBar = null;
    target.mImgLevel = null;
    target.mBtnWriteMe = null;
    target.mBtnLoyaltyConditions = null;
    target.btnWantToTeam = null;
    target.mBonusContainer = null;
    target.mBtnContactUs = null;
    target.mBtnDeliveryConditions = null;
    target.mProfileImageContainer = null;
    target.mItemNotifications = null;
    target.mTextViewNewNotificationCount = null;
    target.mBtnLanguage = null;
    target.recyclerLink = null;
    target.mLlOthers = null;

    // Listeners are removed from the views, not just forgotten, because the anonymous listeners
    // hold the fragment and the views may outlive this object.
    versionAppLongClickView.setOnLongClickListener(null);
    versionAppLongClickView = null;
    for (View view : clickViews) view.setOnClickListener(null);
    // Emptying the list releases the views; this object cannot bind again because target is now
    // null.
    clickViews.clear();
  }
}
