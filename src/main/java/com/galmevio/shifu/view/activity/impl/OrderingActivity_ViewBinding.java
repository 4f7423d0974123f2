/*
 * Connects OrderingActivity to its layout. The constructor assigns the activity's view fields by
 * id, stores its black colour, and attaches click, text-change and editor-action listeners that
 * call the activity's handler methods; unbind reverses all of it. Every view that carries a
 * listener is also kept in a field of this class, because unbind needs the same view, and for text
 * watchers the same watcher object, to remove it. The street field gets three listeners and the
 * house number two, each tracked separately. Lookups throw when an id is missing or has another
 * type, so the layout must hold every id bound here.
 */
package com.galmevio.shifu.view.activity.impl;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.FlexibleToolbar;
import com.galmevio.shifu.view.utils.UnderLineTextView;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Binds OrderingActivity's views, its colour and its click, text-change and editor-action handlers
 * from the window's view tree, and releases them in unbind. Written by hand in the style of the
 * generated bindings, as the annotation processor is not run.
 */
public class OrderingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check on it makes a second unbind throw.
   */
  private OrderingActivity target;

  /**
   * These are views that hold a click listener, one field per handler, and are cleared in unbind
   * after their listener is removed.
   */
  private View timeClickView;

  private View countStick1ClickView;

  private View orderingTextClickView;

  private View btnDeliveryClickView;

  private View fragmentOrderingViewClickView;

  private View plusStickClickView;

  private View minusStickClickView;

  private View plusOneClickView;

  private View imgAddClickView;

  private View btnPickupClickView;

  private View tvAdditionalFieldsClickView;

  private View streetClickView;

  /**
   * The street field's text-change registration: the view and the exact watcher added to it, both
   * of which removeTextChangedListener needs.
   */
  private TextView streetTextView;

  private TextWatcher streetTextWatcher;

  private TextView houseNumberTextView;

  private TextWatcher houseNumberTextWatcher;

  /**
   * The same pairing is kept for the bonus-count field.
   */
  private TextView etRemoveCountBonusTextView;

  private TextWatcher etRemoveCountBonusTextWatcher;

  /**
   * These views hold an editor-action listener. street and houseNumber are the same views watched
   * above, while orderComment has only this one.
   */
  private TextView streetEditorView;

  private TextView houseNumberEditorView;

  private TextView orderCommentEditorView;

  public OrderingActivity_ViewBinding(OrderingActivity target) {
    // Views are looked up under the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public OrderingActivity_ViewBinding(final OrderingActivity target, View source) {
    this.target = target;

    // view is reused for each handler's lookup before it is stored in that handler's own field.
    View view;
    // Each lookup fails with an exception naming the field when the id is absent or the view is
    // not of the requested class.
    target.vw = Utils.findRequiredViewAsType(source, R.id.vw, "field 'vw'", WebView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mUserName'", TextView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneNumber'", TextView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.t, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.t2, "field 'mText2'", TextView.class);
    target.mHaveDog = Utils.findRequiredViewAsType(source, R.id.haveDog, "field 'mHaveDog'", CheckBox.class);
    target.mHaveCat = Utils.findRequiredViewAsType(source, R.id.haveCat, "field 'mHaveCat'", CheckBox.class);
    target.mRemoveBonus = Utils.findRequiredViewAsType(source, R.id.removeBonus, "field 'mRemoveBonus'", CheckBox.class);
    target.mTotalSum = Utils.findRequiredViewAsType(source, R.id.totalSum, "field 'mTotalSum'", TextView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.t3, "field 'mText3'", TextView.class);
    // mTime is also the target of the clickToTime listener below, looked up a second time by the
    // same id.
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mText4 = Utils.findRequiredViewAsType(source, R.id.t4, "field 'mText4'", TextView.class);
    // The street view is bound four times in all: as mStreet, and for onStreetClick,
    // onStreetChanged and onStreetAction.
    target.mStreet = Utils.findRequiredViewAsType(source, R.id.street, "field 'mStreet'", AutoCompleteTextView.class);
    // houseNumber also gets onHouseChanged and onHouseNumberAction; orderComment gets
    // onOrderCommentAction.
    target.mHouseNumber = Utils.findRequiredViewAsType(source, R.id.houseNumber, "field 'mHouseNumber'", EditText.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.orderComment, "field 'mComment'", EditText.class);
    target.mCheckBoxNotCall = Utils.findRequiredViewAsType(source, R.id.checkBoxNotCall, "field 'mCheckBoxNotCall'", CheckBox.class);
    target.mText8 = Utils.findRequiredViewAsType(source, R.id.t8, "field 'mText8'", TextView.class);
    target.t9 = Utils.findRequiredViewAsType(source, R.id.t9, "field 't9'", TextView.class);
    // btnDelivery calls onClickToDelivery, and btnPickup calls the no-argument onClick.
    target.mBtnDelivery = Utils.findRequiredViewAsType(source, R.id.btnDelivery, "field 'mBtnDelivery'", Button.class);
    target.mBtnPickup = Utils.findRequiredViewAsType(source, R.id.btnPickup, "field 'mBtnPickup'", Button.class);
    target.llNotCAll = Utils.findRequiredViewAsType(source, R.id.NotCall, "field 'llNotCAll'", LinearLayout.class);
    target.llPets = Utils.findRequiredViewAsType(source, R.id.llPets, "field 'llPets'", LinearLayout.class);
    target.llSpinnerPoint = Utils.findRequiredViewAsType(source, R.id.llSpinnerPoint, "field 'llSpinnerPoint'", LinearLayout.class);
    target.llBonus = Utils.findRequiredViewAsType(source, R.id.llBonus, "field 'llBonus'", LinearLayout.class);
    target.llSticks = Utils.findRequiredViewAsType(source, R.id.llSticks, "field 'llSticks'", LinearLayout.class);
    target.deliveryTextView = Utils.findRequiredViewAsType(source, R.id.deliveryTextView, "field 'deliveryTextView'", TextView.class);
    target.mDeliveryZonesContainer = Utils.findRequiredViewAsType(source, R.id.container_delivery_zones, "field 'mDeliveryZonesContainer'", ViewGroup.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.contentContainer, "field 'mContent'", FrameLayout.class);
    target.mCountStick = Utils.findRequiredViewAsType(source, R.id.countStick, "field 'mCountStick'", TextView.class);
    target.mEtRemoveCountBonus = Utils.findRequiredViewAsType(source, R.id.etRemoveCountBonus, "field 'mEtRemoveCountBonus'", EditText.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    // Both MaterialSpinner views, mPoints and mDeliveryZonesSpinner, are only assigned here; this
    // binding sets no listener on them.
    target.mPoints = Utils.findRequiredViewAsType(source, R.id.points, "field 'mPoints'", MaterialSpinner.class);
    target.mTvPickupDiscount = Utils.findRequiredViewAsType(source, R.id.tvPickupDiscount, "field 'mTvPickupDiscount'", TextView.class);
    target.mTvWarning = Utils.findRequiredViewAsType(source, R.id.tvWarning, "field 'mTvWarning'", TextView.class);
    target.mSpinnerText = Utils.findRequiredViewAsType(source, R.id.spinnerText, "field 'mSpinnerText'", TextView.class);
    // countStick1 is both a field and the clickMinusOne button.
    target.mCountStick1 = Utils.findRequiredViewAsType(source, R.id.countStick1, "field 'mCountStick1'", TextView.class);
    target.mTvCountStick = Utils.findRequiredViewAsType(source, R.id.tvCountStick, "field 'mTvCountStick'", TextView.class);
    target.mTvCountStick1 = Utils.findRequiredViewAsType(source, R.id.tvCountStick1, "field 'mTvCountStick1'", TextView.class);
    target.mTvAdditionalFields = Utils.findRequiredViewAsType(source, R.id.tvAdditionalFields, "field 'mTvAdditionalFields'", UnderLineTextView.class);
    target.mLinearComments = Utils.findRequiredViewAsType(source, R.id.linearComments, "field 'mLinearComments'", LinearLayout.class);
    target.mLinearHouseNumber = Utils.findRequiredViewAsType(source, R.id.linearHouseNumber, "field 'mLinearHouseNumber'", LinearLayout.class);
    target.mLinearAdditionalFields = Utils.findRequiredViewAsType(source, R.id.linearAdditionalFields, "field 'mLinearAdditionalFields'", LinearLayout.class);
    target.mLinearAddress = Utils.findRequiredViewAsType(source, R.id.linearAddress, "field 'mLinearAddress'", LinearLayout.class);
    // timeContainer, timeLine and sticksContainer are kept as plain View, so no type is checked
    // for them.
    target.timeContainer = Utils.findRequiredView(source, R.id.timeContainer, "field 'timeContainer'");
    target.timeLine = Utils.findRequiredView(source, R.id.timeLine, "field 'timeLine'");
    target.mDeliveryZonesSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_delivery_zones, "field 'mDeliveryZonesSpinner'", MaterialSpinner.class);
    target.mFlexibleToolbar = Utils.findRequiredViewAsType(source, R.id.flexibleToolBar, "field 'mFlexibleToolbar'", FlexibleToolbar.class);
    target.sticksContainer = Utils.findRequiredView(source, R.id.sticks_container, "field 'sticksContainer'");
    target.mSticks = Utils.findRequiredViewAsType(source, R.id.sticks, "field 'mSticks'", LinearLayout.class);
    target.mTvBankCommission = Utils.findRequiredViewAsType(source, R.id.tv_bank_commission, "field 'mTvBankCommission'", TextView.class);
    // From here on, the remaining fields carry no listener in this binding.
    target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chip_group, "field 'chipGroup'", ChipGroup.class);
    target.saveAddressLL = Utils.findRequiredViewAsType(source, R.id.saveAddressLL, "field 'saveAddressLL'", LinearLayout.class);
    target.trainingSticks = Utils.findRequiredViewAsType(source, R.id.trainingSticks, "field 'trainingSticks'", LinearLayout.class);
    // The colour is read once from the source view's context, so it follows the resources in
    // effect when binding runs.
    Context context = source.getContext();
    target.mBlackColor = ContextCompat.getColor(context, R.color.black);

    // Each handler's view is kept so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.time, "method 'clickToTime'");
    timeClickView = view;
    // Each DebouncingOnClickListener ignores a click that arrives before the main thread has
    // handled the previous one, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.countStick1, "method 'clickMinusOne'");
    countStick1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMinusOne();
      }
    });
    // orderingText, fragment_ordering_view, plus_stick, minus_stick and plusOne are not activity
    // fields; this binding's own field is the only reference kept to them.
    view = Utils.findRequiredView(source, R.id.orderingText, "method 'clickToConfirmationBtn'");
    orderingTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToConfirmationBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelivery, "method 'onClickToDelivery'");
    btnDeliveryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToDelivery();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_ordering_view, "method 'onChickFrame'");
    fragmentOrderingViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChickFrame();
      }
    });
    // The plus_stick and minus_stick buttons call onChickPlus and onChickMinus, and plusOne calls
    // onChickPlusOne.
    view = Utils.findRequiredView(source, R.id.plus_stick, "method 'onChickPlus'");
    plusStickClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChickPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.minus_stick, "method 'onChickMinus'");
    minusStickClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChickMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.plusOne, "method 'onChickPlusOne'");
    plusOneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChickPlusOne();
      }
    });
    // imgAdd is both the activity's imgAdd field and the onChickAdd button.
    view = Utils.findRequiredView(source, R.id.imgAdd, "method 'onChickAdd'");
    imgAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChickAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPickup, "method 'onClick'");
    btnPickupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAdditionalFields, "method 'additionalFields'");
    tvAdditionalFieldsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.additionalFields();
      }
    });
    // A tap on the street field calls onStreetClick, on top of the text and editor-action handlers
    // bound to the same view below.
    view = Utils.findRequiredView(source, R.id.street, "method 'onStreetClick'");
    streetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStreetClick();
      }
    });
    // The street view is looked up again by id under its own description; it is the same view as
    // mStreet and streetClickView.
    streetTextView = Utils.findRequiredViewAsType(source, R.id.street, "method 'onStreetChanged'", TextView.class);
    // onTextChanged fires for every edit, whether typed or set from code with setText, so text the
    // activity writes into the street field also reaches onStreetChanged.
    streetTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onStreetChanged();
      }

      // The other two TextWatcher callbacks are left empty; only the change itself is forwarded.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    // The watcher is registered after it is stored, so unbind can pass the same instance to
    // removeTextChangedListener.
    streetTextView.addTextChangedListener(streetTextWatcher);
    // The house number watcher forwards every change to onHouseChanged; like the street watcher,
    // it also fires for text set from code.
    houseNumberTextView = Utils.findRequiredViewAsType(source, R.id.houseNumber, "method 'onHouseChanged'", TextView.class);
    houseNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onHouseChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    houseNumberTextView.addTextChangedListener(houseNumberTextWatcher);
    // Each edit of the bonus count, including one made from code, calls onBonusesCountTextChanged.
    etRemoveCountBonusTextView = Utils.findRequiredViewAsType(source, R.id.etRemoveCountBonus, "method 'onBonusesCountTextChanged'", TextView.class);
    etRemoveCountBonusTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onBonusesCountTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    etRemoveCountBonusTextView.addTextChangedListener(etRemoveCountBonusTextWatcher);
    streetEditorView = Utils.findRequiredViewAsType(source, R.id.street, "method 'onStreetAction'", TextView.class);
    // The activity's boolean result is returned as it is. True tells the field the action was
    // consumed, while false leaves the default handling, such as moving focus.
    streetEditorView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id is forwarded. The KeyEvent, which is null when the action comes from
        // the keyboard's action button, is dropped.
        return target.onStreetAction(p1);
      }
    });
    houseNumberEditorView = Utils.findRequiredViewAsType(source, R.id.houseNumber, "method 'onHouseNumberAction'", TextView.class);
    houseNumberEditorView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onHouseNumberAction(p1);
      }
    });
    // Apart from its mComment field, the comment field has only this editor-action binding.
    orderCommentEditorView = Utils.findRequiredViewAsType(source, R.id.orderComment, "method 'onOrderCommentAction'", TextView.class);
    orderCommentEditorView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onOrderCommentAction(p1);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied into a local so its fields can be cleared after this.target is set to null.
    OrderingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before anything else, so calling unbind twice throws at the check above
    // instead of touching released views.
    this.target = null;

    // Nulling every view field means the activity no longer holds its views through these
    // references after unbind.
    target.vw = null;
    target.scrollView = null;
    target.mUserName = null;
    target.mPhoneNumber = null;
    target.mText1 = null;
    target.mText2 = null;
    target.mHaveDog = null;
    target.mHaveCat = null;
    target.mRemoveBonus = null;
    target.mTotalSum = null;
    target.mText3 = null;
    target.mTime = null;
    target.mText4 = null;
    target.mStreet = null;
    target.mHouseNumber = null;
    target.mComment = null;
    target.mCheckBoxNotCall = null;
    target.mText8 = null;
    target.t9 = null;
    target.mBtnDelivery = null;
    target.mBtnPickup = null;
    target.llNotCAll = null;
    target.llPets = null;
    target.llSpinnerPoint = null;
    target.llBonus = null;
    target.llSticks = null;
    target.deliveryTextView = null;
    target.mDeliveryZonesContainer = null;
    target.mContent = null;
    target.mCountStick = null;
    target.mEtRemoveCountBonus = null;
    target.imgAdd = null;
    target.mPoints = null;
    target.mTvPickupDiscount = null;
    target.mTvWarning = null;
    target.mSpinnerText = null;
    target.mCountStick1 = null;
    target.mTvCountStick = null;
    target.mTvCountStick1 = null;
    target.mTvAdditionalFields = null;
    target.mLinearComments = null;
    target.mLinearHouseNumber = null;
    target.mLinearAdditionalFields = null;
    target.mLinearAddress = null;
    target.timeContainer = null;
    target.timeLine = null;
    target.mDeliveryZonesSpinner = null;
    target.mFlexibleToolbar = null;
    target.sticksContainer = null;
    target.mSticks = null;
    target.mTvBankCommission = null;
    target.chipGroup = null;
    target.saveAddressLL = null;
    target.trainingSticks = null;

    // Each listener is removed through the view this binding kept, and then that reference is
    // dropped.
    timeClickView.setOnClickListener(null);
    timeClickView = null;
    countStick1ClickView.setOnClickListener(null);
    countStick1ClickView = null;
    orderingTextClickView.setOnClickListener(null);
    orderingTextClickView = null;
    btnDeliveryClickView.setOnClickListener(null);
    btnDeliveryClickView = null;
    fragmentOrderingViewClickView.setOnClickListener(null);
    fragmentOrderingViewClickView = null;
    plusStickClickView.setOnClickListener(null);
    plusStickClickView = null;
    minusStickClickView.setOnClickListener(null);
    minusStickClickView = null;
    plusOneClickView.setOnClickListener(null);
    plusOneClickView = null;
    imgAddClickView.setOnClickListener(null);
    imgAddClickView = null;
    btnPickupClickView.setOnClickListener(null);
    btnPickupClickView = null;
    tvAdditionalFieldsClickView.setOnClickListener(null);
    tvAdditionalFieldsClickView = null;
    streetClickView.setOnClickListener(null);
    streetClickView = null;
    // removeTextChangedListener needs the same watcher instance that was added, which is why the
    // watchers were kept in fields.
    streetTextView.removeTextChangedListener(streetTextWatcher);
    streetTextWatcher = null;
    // The street view appears in three of these fields, and each registration is undone on its
    // own.
    streetTextView = null;
    houseNumberTextView.removeTextChangedListener(houseNumberTextWatcher);
    houseNumberTextWatcher = null;
    houseNumberTextView = null;
    etRemoveCountBonusTextView.removeTextChangedListener(etRemoveCountBonusTextWatcher);
    etRemoveCountBonusTextWatcher = null;
    etRemoveCountBonusTextView = null;
    // Setting the editor-action listener to null detaches the handlers for street, houseNumber and
    // orderComment.
    streetEditorView.setOnEditorActionListener(null);
    streetEditorView = null;
    houseNumberEditorView.setOnEditorActionListener(null);
    houseNumberEditorView = null;
    orderCommentEditorView.setOnEditorActionListener(null);
    orderCommentEditorView = null;
  }
}
