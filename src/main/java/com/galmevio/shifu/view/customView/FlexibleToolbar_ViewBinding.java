/*
 * Binds the views of a FlexibleToolbar's layout to the toolbar's fields and wires their click
 * handlers, then undoes both on request. The two-argument constructor looks up each view by id
 * under source, casts it when the field has a narrower type, and stores it on the target. For
 * clickable views it installs a DebouncingOnClickListener that forwards to the target's
 * clickEventObserver, or to onClickClearBtn for the clear button. Each clickable view is also kept
 * in a private field here so that unbind can detach its listener later. unbind clears the
 * toolbar's fields and those listeners, and it may run only once per binding.
 */
package com.galmevio.shifu.view.customView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object can release the bindings later
 * through unbind.
 */
public class FlexibleToolbar_ViewBinding implements Unbinder {
  /**
   * Holds the toolbar until unbind runs; a null value marks the binding as already cleared.
   */
  private FlexibleToolbar target;

  /**
   * Use this form when the toolbar itself is the root to search, so the views are found among the
   * toolbar's own children.
   */
  @UiThread
  public FlexibleToolbar_ViewBinding(FlexibleToolbar target) {
    this(target, target);
  }

  /**
   * Every lookup here is required. Utils throws IllegalStateException when an id is missing under
   * source, or when castView meets a view of another type, and the quoted description goes into
   * the message. A layout change that drops or retypes one of these ids therefore fails at bind
   * time rather than later in a click. It must be called on the UI thread.
   */
  @UiThread
  public FlexibleToolbar_ViewBinding(final FlexibleToolbar target, View source) {
    this.target = target;

    // Scratch reference for clickable views. Each one is fetched once as a plain View, then cast
    // for its field and remembered for unbind before the next lookup overwrites this variable.
    View view;
    target.mToolbarMainContainer = Utils.findRequiredViewAsType(source, R.id.toolbarMainContainer, "field 'mToolbarMainContainer'", FrameLayout.class);
    // Lookup and cast happen in two steps here, not through findRequiredViewAsType, because the
    // uncast view is also needed to attach the listener and to keep in homeButtonView.
    view = Utils.findRequiredView(source, R.id.v1, "field 'mHomeButton' and method 'clickEventObserver'");
    target.mHomeButton = Utils.castView(view, R.id.v1, "field 'mHomeButton'", AppCompatImageView.class);
    homeButtonView = view;
    // The debouncing listener drops a further click that arrives before the pending one has been
    // handled, so rapid taps reach clickEventObserver once. p0 is the clicked view, which lets the
    // single handler tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v9, "field 'mCloseButton' and method 'clickEventObserver'");
    target.mCloseButton = Utils.castView(view, R.id.v9, "field 'mCloseButton'", AppCompatImageView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    // Fields with no handler use findRequiredViewAsType, which looks up and casts in one call.
    target.mTitle1 = Utils.findRequiredViewAsType(source, R.id.v2, "field 'mTitle1'", TextView.class);
    target.mTitle9 = Utils.findRequiredViewAsType(source, R.id.v10, "field 'mTitle9'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v4, "field 'mLeftBorderText' and method 'clickEventObserver'");
    target.mLeftBorderText = Utils.castView(view, R.id.v4, "field 'mLeftBorderText'", TextView.class);
    leftBorderTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    target.mTitle2 = Utils.findRequiredViewAsType(source, R.id.v5, "field 'mTitle2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v8, "field 'mTitle8' and method 'clickEventObserver'");
    target.mTitle8 = Utils.castView(view, R.id.v8, "field 'mTitle8'", TextView.class);
    title8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v6, "field 'mRightBorderText' and method 'clickEventObserver'");
    target.mRightBorderText = Utils.castView(view, R.id.v6, "field 'mRightBorderText'", TextView.class);
    rightBorderTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    // mFirstContainer and mThirdContainer accept any ViewGroup, while mSecondContainer must be a
    // FrameLayout. Any change to the layout's container types has to respect these casts.
    target.mFirstContainer = Utils.findRequiredViewAsType(source, R.id.c1, "field 'mFirstContainer'", ViewGroup.class);
    target.mSecondContainer = Utils.findRequiredViewAsType(source, R.id.c2, "field 'mSecondContainer'", FrameLayout.class);
    target.mThirdContainer = Utils.findRequiredViewAsType(source, R.id.c3, "field 'mThirdContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearch' and method 'clickEventObserver'");
    target.mSearch = Utils.castView(view, R.id.search, "field 'mSearch'", AppCompatImageView.class);
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", EditText.class);
    target.mEditQuery = Utils.findRequiredViewAsType(source, R.id.edit_query, "field 'mEditQuery'", FrameLayout.class);
    target.mNameCategory = Utils.findRequiredViewAsType(source, R.id.v7, "field 'mNameCategory'", TextView.class);
    target.mFourContainer = Utils.findRequiredViewAsType(source, R.id.c4, "field 'mFourContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.wish, "field 'mWishList' and method 'clickEventObserver'");
    target.mWishList = Utils.castView(view, R.id.wish, "field 'mWishList'", AppCompatImageView.class);
    wishListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_notification, "field 'mBtnNotificationList' and method 'clickEventObserver'");
    // These buttons are stored uncast because their fields are plain View, so any view type in the
    // layout is accepted for them.
    target.mBtnNotificationList = view;
    notificationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'mBtnCall' and method 'clickEventObserver'");
    target.mBtnCall = view;
    callButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_stream, "field 'mBtnVideoStream' and method 'clickEventObserver'");
    target.mBtnVideoStream = view;
    videoStreamButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qr_code, "field 'mBtnQrCode' and method 'clickEventObserver'");
    target.mBtnQrCode = view;
    qrCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cities, "field 'mBtnCities' and method 'clickEventObserver'");
    target.mBtnCities = view;
    citiesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_awards, "field 'mBtnAwards' and method 'clickEventObserver'");
    target.mBtnAwards = view;
    awardsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prediction, "field 'mBtnPrediction' and method 'clickEventObserver'");
    target.mBtnPrediction = Utils.castView(view, R.id.btn_prediction, "field 'mBtnPrediction'", AppCompatImageView.class);
    predictionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reservation_table, "field 'mBtnReservationTable' and method 'clickEventObserver'");
    target.mBtnReservationTable = Utils.castView(view, R.id.btn_reservation_table, "field 'mBtnReservationTable'", AppCompatImageView.class);
    reservationTableButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_master_classes, "field 'mBtnMasterClasses' and method 'clickEventObserver'");
    target.mBtnMasterClasses = Utils.castView(view, R.id.btn_master_classes, "field 'mBtnMasterClasses'", AppCompatImageView.class);
    masterClassesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
    target.mButtonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'mButtonsContainer'", ViewGroup.class);
    // Both spinners must be MaterialSpinner instances, or the cast throws.
    target.mPointsSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_points, "field 'mPointsSpinner'", MaterialSpinner.class);
    target.mDiscountsSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_discounts, "field 'mDiscountsSpinner'", MaterialSpinner.class);
    // The clear button and v11 have no field on the toolbar. They are looked up only to attach a
    // listener, and clearEditTextButtonView and v11View are the only references kept to them.
    view = Utils.findRequiredView(source, R.id.btnClearEditText, "method 'onClickClearBtn'");
    clearEditTextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers here, this one does not pass the clicked view on.
        target.onClickClearBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.v11, "method 'clickEventObserver'");
    v11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEventObserver(p0);
      }
    });
  }

  /**
   * CallSuper means any subclass that overrides unbind must still call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is read and nulled before anything else, so a second call fails fast with
    // IllegalStateException instead of acting on a toolbar that was already released.
    FlexibleToolbar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the toolbar's fields drops its references to the views; after this point, toolbar
    // code that touches any of them gets null.
    target.mToolbarMainContainer = null;
    target.mHomeButton = null;
    target.mCloseButton = null;
    target.mTitle1 = null;
    target.mTitle9 = null;
    target.mLeftBorderText = null;
    target.mTitle2 = null;
    target.mTitle8 = null;
    target.mRightBorderText = null;
    target.mFirstContainer = null;
    target.mSecondContainer = null;
    target.mThirdContainer = null;
    target.mSearch = null;
    target.mSearchView = null;
    target.mEditQuery = null;
    target.mNameCategory = null;
    target.mFourContainer = null;
    target.mWishList = null;
    target.mBtnNotificationList = null;
    target.mBtnCall = null;
    target.mBtnVideoStream = null;
    target.mBtnQrCode = null;
    target.mBtnCities = null;
    target.mBtnAwards = null;
    target.mBtnPrediction = null;
    target.mBtnReservationTable = null;
    target.mBtnMasterClasses = null;
    target.mButtonsContainer = null;
    target.mPointsSpinner = null;
    target.mDiscountsSpinner = null;

    // Each anonymous listener captures target. Removing it from its view releases that reference
    // before the view reference itself is dropped.
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    leftBorderTextView.setOnClickListener(null);
    leftBorderTextView = null;
    title8View.setOnClickListener(null);
    title8View = null;
    rightBorderTextView.setOnClickListener(null);
    rightBorderTextView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    wishListView.setOnClickListener(null);
    wishListView = null;
    notificationButtonView.setOnClickListener(null);
    notificationButtonView = null;
    callButtonView.setOnClickListener(null);
    callButtonView = null;
    videoStreamButtonView.setOnClickListener(null);
    videoStreamButtonView = null;
    qrCodeButtonView.setOnClickListener(null);
    qrCodeButtonView = null;
    citiesButtonView.setOnClickListener(null);
    citiesButtonView = null;
    awardsButtonView.setOnClickListener(null);
    awardsButtonView = null;
    predictionButtonView.setOnClickListener(null);
    predictionButtonView = null;
    reservationTableButtonView.setOnClickListener(null);
    reservationTableButtonView = null;
    masterClassesButtonView.setOnClickListener(null);
    masterClassesButtonView = null;
    clearEditTextButtonView.setOnClickListener(null);
    clearEditTextButtonView = null;
    v11View.setOnClickListener(null);
    v11View = null;
  }

  /**
   * These fields exist only for unbind. Each is set in the constructor to the same view that
   * receives a listener, and is nulled once that listener is removed.
   */
  private View homeButtonView;

  private View closeButtonView;

  private View leftBorderTextView;

  private View title8View;

  private View rightBorderTextView;

  private View searchButtonView;

  private View wishListView;

  private View notificationButtonView;

  private View callButtonView;

  private View videoStreamButtonView;

  private View qrCodeButtonView;

  private View citiesButtonView;

  private View awardsButtonView;

  private View predictionButtonView;

  private View reservationTableButtonView;

  private View masterClassesButtonView;

  private View clearEditTextButtonView;

  /**
   * No toolbar field matches v11, so this is the only reference to that view.
   */
  private View v11View;
}
