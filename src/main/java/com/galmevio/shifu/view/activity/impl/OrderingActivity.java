/*
 * Runs the ordering screen. It gathers delivery or pickup mode, address, time, sticks, bonus
 * write-off and payment method, and passes each step to OrderingActivityPresenter, which is given
 * this activity through setView. Order state lives in fields such as isDelivery, terminalID,
 * mTimestampSushiMaster and mPaymentMethods, and the getters and setters near the end expose it.
 * sendServerOrder opens a payment bottom sheet whose options build mResponsePostOrder in
 * generateComments and post through postOrderToIiko or the presenter. Card payments use LiqPay,
 * Velvetec, an external intent or a WayForPay page in the vw WebView, and EventBus delivers user
 * and street data between onResume and onDestroy.
 */
package com.galmevio.shifu.view.activity.impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.github.salomonbrys.kodein.TypesKt;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galmevio.shifu.R;
import com.galmevio.shifu.Singleton.BasketPushSingleton;
import com.galmevio.shifu.Singleton.SingletonSuccessOrder;
import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.CategoryDiscount;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.DeliveryZone;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.WorkingHours;
import com.galmevio.shifu.data.net.api.posterAPI.responses.InvolvedProduct;
import com.galmevio.shifu.data.net.api.posterAPI.responses.Payment;
import com.galmevio.shifu.data.net.api.posterAPI.responses.Product;
import com.galmevio.shifu.data.net.api.posterAPI.responses.Promotion;
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponsePostOrder;
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.data.utils.LocationUtil;
import com.galmevio.shifu.data.utils.TelegramLogger;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.model.firebase.pojo.Office;
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address;
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.DeliveryId;
import com.galmevio.shifu.domain.model.shifu.User;
import com.galmevio.shifu.epayments.wayforpay.WayForPayBody;
import com.galmevio.shifu.presenter.impl.OrderingActivityPresenter;
import com.galmevio.shifu.view.activity.base.BaseActivity;
import com.galmevio.shifu.view.customView.CustomRangeTimePicker;
import com.galmevio.shifu.view.customView.FlexibleToolbar;
import com.galmevio.shifu.view.customView.TimePickerPopupWindow;
import com.galmevio.shifu.view.customView.TimePickerWithDaysPopupWindow;
import com.galmevio.shifu.view.dialog.CustomAdditionalAlertDialog;
import com.galmevio.shifu.view.dialog.CustomSaveAddressDialog;
import com.galmevio.shifu.view.dialog.GiftProductDialog;
import com.galmevio.shifu.view.dialog.ShowAlert;
import com.galmevio.shifu.view.event_manager.callback.EventBuyFromBasketPush;
import com.galmevio.shifu.view.event_manager.callback.Streets;
import com.galmevio.shifu.view.utils.AnimationManager;
import com.galmevio.shifu.view.utils.CountSticks;
import com.galmevio.shifu.view.utils.FontManager;
import com.galmevio.shifu.view.utils.GenerateCommentsToIiko;
import com.galmevio.shifu.view.utils.HmacMD5Generator;
import com.galmevio.shifu.view.utils.ResourcesHelper;
import com.galmevio.shifu.view.utils.TextHelper;
import com.galmevio.shifu.view.utils.TimeParser;
import com.galmevio.shifu.view.utils.UnderLineTextView;
import com.galmevio.shifu.view.utils.constants.Constants;
import com.galmevio.shifu.view.utils.constants.PaymentMethods;
import com.galmevio.shifu.view.utils.constants.PaymentTypes;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.velvetec.ecomsdk.VelvetecSDK;
import com.velvetec.ecomsdk.data.Bill;
import com.velvetec.ecomsdk.data.CardPaymentParams;
import com.velvetec.ecomsdk.data.style.AppStyle;
import com.velvetec.ecomsdk.data.style.ButtonStyle;
import com.velvetec.ecomsdk.ui.card.CardPaymentActivity;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.privatbank.paylibliqpay.ErrorCode;
import ua.privatbank.paylibliqpay.LiqPay;
import ua.privatbank.paylibliqpay.LiqPayCallBack;

/**
 * Implements four callbacks: the toolbar observer for the back arrow, the checked-change listener
 * for the bonus write-off checkbox, the location-permission callbacks from LocationUtil, and an
 * adapter item listener that maps a position in the presenter's full points list to terminalID.
 */
public class OrderingActivity extends BaseActivity implements FlexibleToolbar.OnToolbarEventObserver,
        CompoundButton.OnCheckedChangeListener, LocationUtil.LocationPermissionsListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Request code for card payment screens. startPaymentIntent uses it, and payVelvetec passes
     * the same value 58 as a literal, so both results arrive in the REQUEST_EPAYMENT branch of
     * onActivityResult.
     */
    public static final int REQUEST_EPAYMENT = 58;
    /**
     * Passed to LocationUtil when onStreetClick asks for GPS and location permission;
     * onRequestPermissionsResult forwards results with this code back to LocationUtil.
     */
    private static final int REQUEST_CODE_LOCATION = 59;

    /**
     * Created by configureRangeTimePicker on first use and reused after that.
     */
    private CustomRangeTimePicker mCustomRangeTimePicker;
    /**
     * Created once by configureTimePickerWithDays and reused. Its listener writes the chosen time
     * straight into mTimestampSushiMaster.
     */
    private TimePickerWithDaysPopupWindow mTimePickerWithDaysPopupWindow;
    /**
     * WebView that shows the WayForPay page in postWayForPay and loadHtml. closeWayForPay and a
     * delayed task in postWayForPay hide it, and onDestroy destroys it.
     */
    @BindView(R.id.vw)
    public WebView vw;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.name)
    TextView mUserName;
    @BindView(R.id.phone)
    TextView mPhoneNumber;
    @BindView(R.id.t)
    TextView mText1;
    @BindView(R.id.t2)
    TextView mText2;
    @BindView(R.id.haveDog)
    CheckBox mHaveDog;
    @BindView(R.id.haveCat)
    CheckBox mHaveCat;
    /**
     * setupUi registers this activity as the listener, so onCheckedChanged runs on every toggle.
     * generateComments, postOrderToIiko and isCheckBonuses read its checked state.
     */
    @BindView(R.id.removeBonus)
    CheckBox mRemoveBonus;
    @BindView(R.id.totalSum)
    TextView mTotalSum;
    @BindView(R.id.t3)
    TextView mText3;
    /**
     * Shows the chosen or placeholder order time. A click opens a picker through clickToTime, and
     * clearTime and updateTime rewrite its text and colour.
     */
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.t4)
    TextView mText4;
    @BindView(R.id.street)
    AutoCompleteTextView mStreet;
    @BindView(R.id.houseNumber)
    EditText mHouseNumber;
    @BindView(R.id.orderComment)
    EditText mComment;
    /**
     * Only a verified user can keep this checked, because the listener in setupUi unchecks it
     * otherwise. When checked, it adds a mark to the order comment and can hide the cash and
     * courier-card options in sendServerOrder.
     */
    @BindView(R.id.checkBoxNotCall)
    CheckBox mCheckBoxNotCall;
    @BindView(R.id.t8)
    TextView mText8;
    @BindView(R.id.t9)
    TextView t9;
    @BindView(R.id.btnDelivery)
    Button mBtnDelivery;
    @BindView(R.id.btnPickup)
    Button mBtnPickup;
    @BindView(R.id.NotCall)
    LinearLayout llNotCAll;
    @BindView(R.id.llPets)
    LinearLayout llPets;
    @BindView(R.id.llSpinnerPoint)
    LinearLayout llSpinnerPoint;
    @BindView(R.id.llBonus)
    LinearLayout llBonus;
    @BindView(R.id.llSticks)
    LinearLayout llSticks;
    @BindView(R.id.deliveryTextView)
    TextView deliveryTextView;
    @BindColor(R.color.black)
    int mBlackColor;
    @BindView(R.id.container_delivery_zones)
    ViewGroup mDeliveryZonesContainer;
    @BindView(R.id.contentContainer)
    FrameLayout mContent;
    /**
     * Main sticks count label. generateComments, postOrderToIiko and getStickCount parse this text
     * rather than the countStick field.
     */
    @BindView(R.id.countStick)
    TextView mCountStick;

    /**
     * These dependencies are resolved from the Kodein container when the activity object is
     * constructed, which is before onCreate. The container must therefore be ready by then.
     */
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    protected IPreferencesManager mPref = KodeinX.kodein.Instance(TypesKt.TT(IPreferencesManager.class), null);
    protected FirebaseAnalytics mFirebaseAnalytics = KodeinX.kodein.Instance(TypesKt.TT(FirebaseAnalytics.class), null);
    protected OrderingActivityPresenter mPresenter = KodeinX.kodein.Instance(TypesKt.TT(OrderingActivityPresenter.class),
            null);

    protected TelegramLogger mTelegramLogger = KodeinX.kodein.Instance(TypesKt.TT(TelegramLogger.class), null);
    /**
     * Copied from the user in isUser only when none of isIiko, isFirebase or isFrontPad holds.
     * sendServerOrder compares it with the cash-on-delivery threshold. Otherwise it stays 0.0.
     */
    private double totalPayedSum = 0.0;
    /**
     * Typed bonus amount. It is visible only while custom bonuses are on and the checkbox is
     * checked, and getInputBonusesCount treats empty or unparsable text as 0.
     */
    @BindView(R.id.etRemoveCountBonus)
    EditText mEtRemoveCountBonus;

    /**
     * Chosen pickup or delivery point, null until chosen. updateUI sets it back to null in
     * delivery mode when delivery terminals are off. sendServerOrder reads its name when the point
     * spinner is visible in pickup mode.
     */
    private DeliveryId terminalID;
    @BindView(R.id.imgAdd)
    ImageView imgAdd;
    /**
     * Read only for emptiness in the 3-D Secure branch of onActivityResult.
     */
    private String paymentId = "";

    /**
     * Its items are the names of enabled points only, so a spinner index matches mEnabledPoints
     * and not the presenter's full list.
     */
    @BindView(R.id.points)
    MaterialSpinner mPoints;
    @BindView(R.id.tvPickupDiscount)
    TextView mTvPickupDiscount;
    @BindView(R.id.tvWarning)
    TextView mTvWarning;
    /**
     * Request codes for card tokenizing and 3-D Secure screens. onActivityResult handles only
     * REQUEST_CODE_3DS.
     */
    private static final int REQUEST_CODE_TOKENIZE = 33;
    private static final int REQUEST_CODE_3DS = 34;
    @BindView(R.id.spinnerText)
    TextView mSpinnerText;
    private ArrayList<Office> mOfficeList;
    @BindView(R.id.countStick1)
    TextView mCountStick1;
    @BindView(R.id.tvCountStick)
    TextView mTvCountStick;
    @BindView(R.id.tvCountStick1)
    TextView mTvCountStick1;
    /**
     * Its text doubles as state. generateComments appends the extra address fields only when this
     * text differs from the plain additional_fields label.
     */
    @BindView(R.id.tvAdditionalFields)
    UnderLineTextView mTvAdditionalFields;
    @BindView(R.id.linearComments)
    LinearLayout mLinearComments;
    @BindView(R.id.linearHouseNumber)
    LinearLayout mLinearHouseNumber;
    @BindView(R.id.linearAdditionalFields)
    LinearLayout mLinearAdditionalFields;
    @BindView(R.id.linearAddress)
    LinearLayout mLinearAddress;
    @BindView(R.id.timeContainer)
    View timeContainer;
    @BindView(R.id.timeLine)
    View timeLine;
    /**
     * setupDeliveryZones fills it once; later calls return early while it has items.
     */
    @BindView(R.id.spinner_delivery_zones)
    MaterialSpinner mDeliveryZonesSpinner;
    @BindView(R.id.flexibleToolBar)
    FlexibleToolbar mFlexibleToolbar;
    @BindView(R.id.sticks_container)
    View sticksContainer;
    @BindView(R.id.sticks)
    LinearLayout mSticks;
    @BindView(R.id.tv_bank_commission)
    TextView mTvBankCommission;
    @BindView(R.id.chip_group)
    ChipGroup chipGroup;
    @BindView(R.id.saveAddressLL)
    LinearLayout saveAddressLL;

    /**
     * configureTimePicker rebuilds it on every call, so each picker uses the working hours current
     * at that moment.
     */
    private TimePickerPopupWindow mTimePickerPopupWindow;

    /**
     * Saved addresses whose indexes equal chip ids. setChipGroup replaces the list by reference
     * and addChipToChipGroup appends to it, so the list it is given must accept additions.
     */
    List<SaveAddressItem> saveAddressItems = new ArrayList<>();

    public OrderingActivity() {
        super(new AppCompatActivity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordering_fragment);
        // ButterKnife can bind only after the layout is inflated. setupUi reads nearly every bound
        // view, so it must run after binding.
        ButterKnife.bind(this);
        setupUi();
    }

    /**
     * Configures the form once from the Constants flags and presenter data. It sets texts, the
     * visibility of the bonus, pets, not-call and sticks sections, the pickup and delivery
     * buttons, the points spinner, saved-address chips and checkbox listeners, and finally picks
     * the initial order type.
     */
    @Override
    protected void setupUi() {
        // The view is attached before any other presenter call in this method.
        mPresenter.setView(this);

        // Moves the content container down by the toolbar height so that the toolbar does not
        // cover it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        params.topMargin = ResourcesHelper.getToolbarSize(this);
        mContent.setLayoutParams(params);

        mFlexibleToolbar.setImageStyle(R.drawable.ic_back_arrow, ResourcesHelper.getStr(this, R.string.ordering), "");
        mFlexibleToolbar.setOnToolbarEventObserver(this);

        // Scrolls to the top 600 ms after setup through a posted delayed action.
        scrollView.postDelayed(() -> scrollView.fullScroll(ScrollView.FOCUS_UP), 600);

        totalPrice = mPresenter.getTotalSum();
        // Decimal commas become dots before parsing. For example, a total of "1000,50" with a
        // percent of 30 gives finalSum 300.15, the same share that getBonusesForSum uses as its
        // bonus cap.
        finalSum = Double.parseDouble(mPresenter.getTotalSum().replace(",", ".")) * (percent / 100);

        mUserName.setTypeface(FontManager.INSTANCE.getRegular(this));
        mPhoneNumber.setTypeface(FontManager.INSTANCE.getRegular(this));
        mTime.setTypeface(FontManager.INSTANCE.getRegular(this));
        mText1.setTypeface(FontManager.INSTANCE.getRegular(this));
        mText2.setTypeface(FontManager.INSTANCE.getRegular(this));
        mText3.setTypeface(FontManager.INSTANCE.getRegular(this));
        mText4.setTypeface(FontManager.INSTANCE.getRegular(this));
        mText8.setTypeface(FontManager.INSTANCE.getRegular(this));
        mComment.setTypeface(FontManager.INSTANCE.getRegular(this));
        mTvCountStick.setTypeface(FontManager.INSTANCE.getRegular(this));
        mTvCountStick1.setTypeface(FontManager.INSTANCE.getRegular(this));

        // mLastSum is still 0.0 here, so the first sum animation starts from zero.
        updateTextViewTotalSum();

        // At 100 percent or more only the cash notice shows. Below that, the from_the_sum notice
        // carries the percent truncated to int (30.7 becomes "30"), prefixed by the cash notice
        // when bonuses are not allowed for card payment.
        if (percent >= 100) {
            mTvWarning.setText(getString(R.string.only_pay_cash));
        } else {
            String text = ((!mConstants.getAllowBonusesForCardPayment() ? getString(R.string.only_pay_cash) + " " : "")
                    + getString(R.string.from_the_sum, String.valueOf((int) percent)));
            mTvWarning.setText(text);
        }


        // Discount mode hides the bonus block even when bonuses are also enabled. The bonus text
        // here is still the placeholder until isUser or setUser replaces it.
        if (mConstants.isDiscounts()) {
            llBonus.setVisibility(View.GONE);
        } else if (Constants.Companion.getInstance().isBonuses()) {
            llBonus.setVisibility(View.VISIBLE);
            mRemoveBonus.setText(getString(R.string.write_of_bonuses) + " (" + bonus + getString(R.string.currency) + " )");
        } else {
            llBonus.setVisibility(View.GONE);
        }

        if (constantsInstance.getApp().getEnableInfoCheckbox()) {
            llPets.setVisibility(View.VISIBLE);
        } else {
            llPets.setVisibility(View.GONE);
        }

        if (Constants.Companion.getInstance().isCallMeCheckBoxEnabled())
            llNotCAll.setVisibility(View.VISIBLE);
        else
            llNotCAll.setVisibility(View.GONE);

        // A free limit of 0 shows the free-delivery text. Otherwise the delivery field holds that
        // same limit, read when the activity was constructed, and it is printed in the message.
        if (Constants.Companion.getInstance().getDeliveryFreeLimit() == 0) {
            deliveryTextView.setText(getString(R.string.free_delivery));
        } else {
            deliveryTextView.setText(getString(R.string.delivery_free) + " "
                    + delivery + " " + getString(R.string.currency) + " " + getString(R.string.the_city_is_free));
        }

        if (Constants.Companion.getInstance().isOrderAutoTime())
            mTime.setText(getString(R.string.enter_the_time));
        else
            mTime.setText(getString(R.string.choose_the_time));

        // With pickup disabled, the pickup button is hidden and a delivery click is simulated,
        // which runs onClickToDelivery through its click binding.
        if (!Constants.Companion.getInstance().isPickup()) {
            mBtnPickup.setVisibility(View.GONE);
            mBtnDelivery.performClick();
        }

        if (!Constants.Companion.getInstance().isDelivery()) {
            mBtnDelivery.setVisibility(View.GONE);
        }

        // The spinner lists only enabled points. mEnabledPoints is filled in the same loop, so
        // spinner position i maps to mEnabledPoints.get(i).
        if (!mPresenter.getPointsList().isEmpty()) {
            if (mConstants.isTerminalsForPickupEnabled()) {
                llSpinnerPoint.setVisibility(View.VISIBLE);
            } else {
                llSpinnerPoint.setVisibility(View.GONE);
            }
            List<String> dataset = new ArrayList<>();
            mEnabledPoints = new ArrayList<>();
            for (DeliveryId item : mPresenter.getPointsList()) {
                if (item.getEnable()) {
                    dataset.add(item.getNamePoint());
                    mEnabledPoints.add(item);
                }
            }

            mPoints.setItems(dataset);
            mPoints.setBackground(getDrawable(R.drawable.bg_item_review));
            mPoints.setItems(dataset);
            // Setting mTerminalIndex here moves it off -1, which lets updateUI reselect the point
            // after switching back to pickup.
            mPoints.setOnItemSelectedListener((spinner, position, id, item) -> {
                mTerminalIndex = position;
                terminalID = mEnabledPoints.get(position);
                mPresenter.onPointStoreChanged();
            });
            // A single enabled point is selected automatically: mTerminalIndex becomes 0 and
            // terminalID becomes that point without user input.
            if (dataset.size() == 1) {
                mTerminalIndex = 0;
                terminalID = mEnabledPoints.get(0);
                mPoints.setSelectedIndex(0);

            }

            // A preselected terminal is matched by its address against the point names. A name
            // that is not in the list makes indexOf return -1.
            if (mConstants.getSelectedTerminal() != null) {
                int idx = dataset.indexOf(mConstants.getSelectedTerminal().getAddress());
                mPoints.setSelectedIndex(idx);
            }
        } else {
            llSpinnerPoint.setVisibility(View.GONE);
        }

        // For iiko setups, an empty points list shows an error alert whose callback does nothing.
        if (Constants.Companion.getInstance().isIiko())
            if (mPresenter.getPointsList().isEmpty()) {
                new ShowAlert(isOk -> {

                }).showAlertOk(this, getString(R.string.dialog_error_delivery_points));
            }

        // Saved addresses are requested from the presenter here; setChipGroup and
        // addChipToChipGroup fill the chips.
        if (Constants.Companion.getInstance().isSaveAddresses()) {
            saveAddressLL.setVisibility(View.VISIBLE);
            mPresenter.getAddressList();

            // Chip ids equal list indexes, so checkedId selects the saved item directly. An id out
            // of range, such as a negative one, clears the street, house and extra fields. In both
            // cases onAddressChanged tells the presenter.
            chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId >= 0 && checkedId < saveAddressItems.size()) {
                    mStreet.setText(saveAddressItems.get(checkedId).getStreet());
                    mHouseNumber.setText(saveAddressItems.get(checkedId).getHome());
                    mFlorToAlert = saveAddressItems.get(checkedId).getFloor();
                    mEntranceToAlert = saveAddressItems.get(checkedId).getEntrance();
                    mApartmentToAlert = saveAddressItems.get(checkedId).getNumberApartment();
                    mPresenter.onAddressChanged();

                    // Joins only the non-empty entrance, floor and apartment parts. The floor and
                    // apartment parts each carry a leading comma separator. When all three parts
                    // are empty, the plain label is used.
                    String additionalFields = "";
                    if (!mEntranceToAlert.isEmpty()) {
                        additionalFields += getString(R.string.entrance_short) + mEntranceToAlert;
                    }
                    if (!mFlorToAlert.isEmpty()) {
                        additionalFields += ", " + getString(R.string.floor_short) + mFlorToAlert;
                    }
                    if (!mApartmentToAlert.isEmpty()) {
                        additionalFields += ", " + getString(R.string.apartment_short) + mApartmentToAlert;
                    }
                    if (!additionalFields.isEmpty()) {
                        mTvAdditionalFields.setText(getString(R.string.additional_field) + " (" + additionalFields + ")");
                    } else {
                        mTvAdditionalFields.setText(getString(R.string.additional_fields));
                    }
                } else {
                    mStreet.setText("");
                    mHouseNumber.setText("");
                    mFlorToAlert = "";
                    mEntranceToAlert = "";
                    mApartmentToAlert = "";
                    mPresenter.onAddressChanged();
                    mTvAdditionalFields.setText(getString(R.string.additional_fields));
                }
            });
        } else {
            saveAddressLL.setVisibility(View.GONE);
        }

        // Formatted with the "RU" region rules of PhoneNumberUtils. The result is passed to
        // RegistrationActivity when phone confirmation is needed.
        phoneNumber = PhoneNumberUtils.formatNumber(mPresenter.getPreferencesManager().getUserNumber(), "RU");
        mRemoveBonus.setOnCheckedChangeListener(this);
        // Unverified users cannot keep this box checked: it is reset and an alert offers to
        // confirm the phone. Confirming sets MainActivity's first fragment id and opens
        // RegistrationActivity in a new, cleared task with the formatted phone.
        mCheckBoxNotCall.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!mPresenter.isVerificationUser()) {
                mCheckBoxNotCall.setChecked(false);
                new ShowAlert(isOk -> {
                    if (isOk) {
                        MainActivity.FirstFragmentIdHolder.setFirstFragmentId(8);
                        Intent intent = new Intent(OrderingActivity.this, RegistrationActivity.class);
                        intent.putExtra("Phone", phoneNumber);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }).showCustomAlert(this, getResources().getString(R.string.for_order_you_need_confirm_phone), getResources().getString(R.string.confirm), getResources().getString(R.string.cancel));
            }
        });

        if (!Constants.Companion.getInstance().isTrainingSticks())
            trainingSticks.setVisibility(View.GONE);

        if (Constants.Companion.getInstance().isDontNeedSticks()) {
            sticksContainer.setVisibility(View.GONE);
        }

        // Starts from the configured default. The plus and minus handlers then change it, and the
        // minus handler never goes below getMinNumberOfSticks.
        countStick = mConstants.getDefaultNumberOfSticks();
        mCountStick.setText(String.valueOf(countStick));

        // Picks the initial order type. Delivery goes through the presenter when enabled;
        // otherwise only the time label is reset and isDelivery keeps its false default.
        if (mConstants.isDelivery()) {
            onClickToDelivery();
        } else {
            clearTime();
        }

    }

    /**
     * Replaces all chips with one per address, each with its index as its id, so the chip group
     * listener in setupUi can look the item up directly.
     */
    public void setChipGroup(List<SaveAddressItem> addresses) {
        saveAddressItems = addresses;
        chipGroup.removeAllViews(); // чистим перед заполнением
        for (int i = 0; i < addresses.size(); i++) {
            Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.chip_item, null, false);
            chip.setText(addresses.get(i).getAddress());
            chip.setId(i); // чтобы по id понимать какой чип нажат
            chipGroup.addView(chip);
        }
    }

    /**
     * Appends one chip whose id is the current child count. With three chips, for example, the new
     * one gets id 3, which matches its index in saveAddressItems as long as the list and the chips
     * were filled together.
     */
    public void addChipToChipGroup(SaveAddressItem item) {
        saveAddressItems.add(item);
        Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.chip_item, null, false);
        chip.setText(item.getAddress());
        chip.setId(chipGroup.getChildCount()); // чтобы по id понимать какой чип нажат
        chipGroup.addView(chip);
    }


    /**
     * Recomputes the sticks count from the presenter's purchases through CountSticks, clearing its
     * stored product-name list before counting. The first setText shows the old count until the
     * recomputed text replaces it.
     */
    private void countStick() {
        mCountStick.setText(String.valueOf(countStick));
        CountSticks.getInstance().getArrayProductName().clear();
        countStick = (CountSticks.getInstance().getCountStick(mPresenter.getPurchases()));
        mCountStick.setText(CountSticks.getInstance().getmCountStick(mPresenter.getPurchases()));
    }

    @Override
    public void onToolbarItemClick(int itemPosition) {
        onBackPressed();
    }

    /**
     * Built once. Its listener stores the chosen timestamp directly and does not call the
     * presenter. The picker opens in pickup or delivery mode depending on whether the address
     * block is visible, which updateUI ties to isDelivery.
     */
    private void configureTimePickerWithDays() {
        if (mTimePickerWithDaysPopupWindow == null) {
            mTimePickerWithDaysPopupWindow = new TimePickerWithDaysPopupWindow(this);
            mTimePickerWithDaysPopupWindow.setOnTimePickingListener(
                    (formatted, selectedTimestamp) -> {
                        mTime.setText(formatted);
                        mTime.setTextColor(mBlackColor);
                        // Set the Timestamp for SushiMaster
                        mTimestampSushiMaster = selectedTimestamp;

                    }
            );

        }
        mTimePickerWithDaysPopupWindow.showPopupWindow(this);
        if (mLinearAddress.getVisibility() != View.VISIBLE) {
            mTimePickerWithDaysPopupWindow.initPickerViews("pickup");
        } else {
            mTimePickerWithDaysPopupWindow.initPickerViews("delivery");
        }
    }

    /**
     * A new picker is built from the presenter's working hours on every call. An
     * IllegalArgumentException while building or showing it is logged and replaced by the
     * opening-hours message. A chosen time goes to the presenter through onTimeChanged.
     */
    private void configureTimePicker() {
        try {
            mTimePickerPopupWindow = new TimePickerPopupWindow(this,
                    mPresenter.getWorkingHoursForTimePicker());

            mTimePickerPopupWindow.setOnTimePickingListener((formatted, selectedTimestamp) -> {
                mTime.setText(formatted);
                mTime.setTextColor(mBlackColor);
                mPresenter.onTimeChanged(selectedTimestamp);
            });

            mTimePickerPopupWindow.showPopupWindow(this);
        } catch (IllegalArgumentException e) {
            AppLogger.toCrashlytics(e);
            showWeAreOpenFromMessage();
        }
    }

    /**
     * When ordering for future days is allowed, the picker always opens. Otherwise it opens only
     * if today still allows an order, and the opening-hours message shows instead.
     */
    @OnClick(R.id.time)
    public void clickToTime() {
        if (mConstants.getOrderForFutureDaysAllowed() > 0) {
            configureTimePicker();
        } else {
            if (mPresenter.isOrderAvailableForToday()) {
                configureTimePicker();
            } else {
                showWeAreOpenFromMessage();
            }
        }

    }

    /**
     * Built on first use and reused. Its callback only updates the label text and leaves
     * mTimestampSushiMaster unchanged.
     */
    private void configureRangeTimePicker() {
        if (mCustomRangeTimePicker == null) {
            mCustomRangeTimePicker = new CustomRangeTimePicker(this);
            mCustomRangeTimePicker.setCallbackCustomRangeTimeListener(time -> {
                mTime.setText(time);
                mTime.setTextColor(mBlackColor);
            });
        }
        mCustomRangeTimePicker.showPopupWindow(this);
    }

    /**
     * Decrements the training sticks count, clamped at 0, so a count of 1 or 0 both show 0.
     */
    @OnClick(R.id.countStick1)
    public void clickMinusOne() {
        if (--countStick1 <= 0) {
            countStick1 = 0;
        }
        mCountStick1.setText(String.valueOf(countStick1));
    }

    /**
     * Delegates confirmation to the presenter. The comment field's Done action also reaches this
     * through onOrderCommentAction.
     */
    @OnClick(R.id.orderingText)
    public void clickToConfirmationBtn() {
        mPresenter.onBtnConfirmationClick();
        Constants.Companion.getInstance().isIiko();
    }

    /**
     * Routes results by request code. REQUEST_CODE_LOCATION goes to LocationUtil with this
     * activity as its listener. Code 3 calls the first configured phone once granted. Code 1 is
     * the phone-state request from payLiqPay and checkPermission and reports only a denial, so the
     * payment must be started again after a grant. Empty result arrays do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_LOCATION) {
            LocationUtil.onRequestPermissionsResult(grantResults, this);

        } else if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + Constants.Companion.getInstance().getPhone().get(0)));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }

        } else if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showNeedCallPhonePermissionMsg();
            }
        }
    }


    @Override
    public void onPermissionsGranted() {
        // A granted location permission hands over to the presenter's GPS location handling.
        mPresenter.onGpsLocationClick();
    }

    @Override
    public void onPermissionsDenied() {
        // After a denial, later street clicks do not ask for GPS again.
        mNeedCheckGpsPermissions = false;
    }

    /**
     * Adds one Promotion per discounted purchase, each with a single InvolvedProduct that carries
     * the product id and amount as strings; two discounted lines give two promotions. It writes
     * into mResponsePostOrder, so it must run after generateComments has created that object, as
     * it does there.
     */
    private void addPromotionToProducts() {
        List<Promotion> promotions = new ArrayList<>();

        for (int i = 0; i < mPresenter.getPurchases().size(); i++) {
            if (mPresenter.getPurchases().get(i).isDiscount()) {
                Promotion p = new Promotion();
                p.setId(String.valueOf(mPresenter.getPurchases().get(i).getPromotionId()));
                List<InvolvedProduct> involvedProductList = new ArrayList<>();
                InvolvedProduct product = new InvolvedProduct();
                String printCount = String.valueOf(mPresenter.getPurchases().get(i).getAmount());
                product.setId(String.valueOf(mPresenter.getPurchases().get(i).getIdProduct()));

                product.setCount(printCount);
                involvedProductList.add(product);
                p.setInvolvedProducts(involvedProductList);
                promotions.add(p);
            }
        }
        mResponsePostOrder.setPromotion(promotions);
    }

    /**
     * On confirmation it sends the order first and then records the order time on the success
     * singleton. totalPriceToTelegram gets the decimal-format string of the same parsed total.
     */
    private void showAlertConfirmSushiMaster() {
        ShowAlert showAlert = new ShowAlert(isOk -> {
            if (isOk) {
                sendServerOrder();
                SingletonSuccessOrder.getInstance().setTime(getOrderTime());
            }
        });
        // Decimal commas become dots before parsing, so "450,50" is read as 450.5.
        Double totalSum = Double.parseDouble(totalPrice.replace(",", "."));
        totalPriceToTelegram = TextHelper.getInstance().formatDoubleToDecimalFormatString(totalSum);
        showAlert.showAlert(this, getString(R.string.you_want_to_place_an_order_for_the_amount) + " " + totalSum + " " + getResources().getString(R.string.currency) + " ?");
    }


    /**
     * The presenter's total as a display string, captured in setupUi. The dialogs parse it after
     * replacing commas with dots.
     */
    private String totalPrice;
    /**
     * Total text prepared by each confirmation dialog before the order is sent.
     */
    private String totalPriceToTelegram;


    /**
     * Builds the confirmation text from the presenter. sum is the final sum, the local finalSum is
     * the delivery cost for the current payment method, and totalSum is their difference, taken
     * before rounding. The delivery and total parts appear only when the delivery cost is above 0.
     * Confirming calls onBtnSendOrderClick.
     */
    public void showConfirmAlert() {

        double finalSum = mPresenter.getDeliveryForPaymentMethod(getPaymentMethod());
        double sum = mPresenter.getFinalSum();
        double totalSum = sum - finalSum;

        // Mode 1 applies ceil, then floor, then round; mode 2 applies floor, then round; mode 3
        // applies round; other values leave sum as it is. For example, sum 512.4 with delivery 50
        // shows 462.4 plus 50, and a total of 513 under mode 1 or 512 under modes 2 and 3.
        int roundingType = mConstants.getSumRounding();
        switch (roundingType) {
            case 1:
                sum = Math.ceil(sum);
                sum = Math.floor(sum);
                sum = Math.round(sum);
                break;
            case 2:
                sum = Math.floor(sum);
                sum = Math.round(sum);
                break;
            case 3:
                sum = Math.round(sum);
                break;
        }
        TextHelper th = TextHelper.getInstance();

        String alertMessage = getString(R.string.you_want_to_place_an_order_for_the_amount) + " "
                + th.formatDoubleToPriceString(totalSum)
                + getResources().getString(R.string.currency)
                + (finalSum > 0
                ? " + " + getString(R.string.deliverys) + " " + th.formatDoubleToPriceString(finalSum) + getResources().getString(R.string.currency)
                + " - " + getString(R.string.totals) + " " + th.formatDoubleToPriceString(sum) + getResources().getString(R.string.currency)
                : "")
                + "?";

        new ShowAlert(isOkAlert -> {
            if (isOkAlert) {
                mPresenter.onBtnSendOrderClick();
            }
        }).showAlert(this, alertMessage);
    }

    public void showUnavailableStreetMsg() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.fragment_ordering_unavailable_street_msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * OK continues past the street check through onBtnSkipCheckStreetClick.
     */
    public void showUnavailableStreetWithSkipButtonMsg() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.fragment_ordering_unavailable_street_msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    mPresenter.onBtnSkipCheckStreetClick();
                })
                .show();

    }

    /**
     * When true, the success singleton is flagged as next day, and postponed orders get an extra
     * mark in the comment.
     */
    private boolean isNextDay = false;

    /**
     * Current order type, set by setDelivery. It drives the comment address, the payment options,
     * the success-screen address and every mode-dependent block in updateUI.
     */
    private boolean isDelivery = false;

    /**
     * Puts the free-delivery item into productList both before the dialog and again after
     * confirmation. addDeliveryToBasket removes earlier delivery lines first, so the second call
     * replaces the first. After sending, an EventBuyFromBasketPush is posted on the default
     * EventBus.
     */
    private void showAlertPickUp() {
        addDeliveryToBasket(true);

        ShowAlert showAlert = new ShowAlert(isOk -> {
            if (isOk) {
                addDeliveryToBasket(true);
                sendServerOrder();
                EventBus.getDefault().post(new EventBuyFromBasketPush());
            }
        });
        totalPriceToTelegram = totalPrice;
        showAlert.showAlert(this, getString(R.string.you_want_to_place_an_order_for_the_amount) + " " + totalPrice + " " + getResources().getString(R.string.currency) + "?");
    }

    /**
     * Same flow as the pickup dialog, except the free-delivery item is added only once, before
     * confirmation.
     */
    private void showAlertDelivery() {

        addDeliveryToBasket(true);

        totalPriceToTelegram = totalPrice;

        new ShowAlert(isOk -> {
            if (isOk) {
                sendServerOrder();
                EventBus.getDefault().post(new EventBuyFromBasketPush());
            }
        }).showAlert(this, getString(R.string.you_want_to_place_an_order_for_the_amount) + " " + totalPrice + " " + getResources().getString(R.string.currency) + "?");

    }

    @BindView(R.id.trainingSticks)
    LinearLayout trainingSticks;

    private String phoneNumber = "";

    /**
     * countStick is the main sticks count and countStick1 the training sticks count; the labels
     * show them.
     */
    private int countStick = 0, countStick1 = 0;

    private int SalePotential;
    private Double money;
    private Office officeID;

    private Constants constantsInstance = Constants.Companion.getInstance();
    /**
     * Read once at construction. setupUi and updateUI build warnings from it, and setupUi derives
     * finalSum from it.
     */
    private double percent = Constants.Companion.getInstance().getDiscountOnOrder();
    /**
     * Bonus balance as text, a placeholder until isUser or setUser replaces it (each formats it
     * differently). showAlerts parses it as a double.
     */
    private String bonus = "00.00";
    /**
     * Holds getDeliveryFreeLimit, the value that setupUi prints in the delivery text.
     */
    private double delivery = Constants.Companion.getInstance().getDeliveryFreeLimit();
    /**
     * Delivery price formatted once at construction. The dialogs parse it back after turning
     * commas into dots.
     */
    private String deliveryForAlert = TextHelper.getInstance().formatDoubleToDecimalFormatString(
            Constants.Companion.getInstance().getDelivery());
    /**
     * Order lines sent in mResponsePostOrder. addDeliveryToBasket replaces the delivery line in
     * it.
     */
    private List<Product> productList = new ArrayList<>();
    /**
     * Rebuilt on every generateComments call and null until the first call.
     */
    private ResponsePostOrder mResponsePostOrder;
    private Product p;
    /**
     * Bonus cap derived in setupUi. showAlerts compares the bonus text with it.
     */
    private Double finalSum;
    /**
     * Chosen order time in milliseconds. 0 means nothing was chosen, and getOrderTime then falls
     * back to the presenter's earliest available time.
     */
    private long mTimestampSushiMaster;
    /**
     * Street names for the autocomplete adapter and the save-address dialog.
     */
    private List<String> mStreets = new ArrayList<>();

    /**
     * -1 until a point is picked or auto-selected. updateUI reselects a point in pickup mode only
     * once this is set.
     */
    private int mTerminalIndex = -1;
    /**
     * Enabled points in the same order as the spinner items.
     */
    private List<DeliveryId> mEnabledPoints = new ArrayList<>();

    /**
     * Extra address fields, kept as empty strings rather than null. A saved-address chip or the
     * additional-fields dialog sets them, and the address builders and comments read them.
     */
    private String mEntranceToAlert = "";
    private String mFlorToAlert = "";
    private String mApartmentToAlert = "";

    @OnClick(R.id.btnDelivery)
    public void onClickToDelivery() {
        mPresenter.onBtnDeliveryClick();
    }

    @OnClick(R.id.fragment_ordering_view)
    public void onChickFrame() {
        hideKeyboard();
    }

    @OnClick(R.id.plus_stick)
    public void onChickPlus() {
        mCountStick.setText(String.valueOf(++countStick));
    }

    @OnClick(R.id.minus_stick)
    public void onChickMinus() {
        if (--countStick <= mConstants.getMinNumberOfSticks()) {
            countStick = mConstants.getMinNumberOfSticks();
        }
        mCountStick.setText(String.valueOf(countStick));
    }

    @OnClick(R.id.plusOne)
    public void onChickPlusOne() {
        mCountStick1.setText(String.valueOf(++countStick1));
    }

    @OnClick(R.id.imgAdd)
    public void onChickAdd() {
        CustomSaveAddressDialog customSaveAddressDialog = new CustomSaveAddressDialog(this, mStreets, (confirmed, savedAddress) -> {
            if (confirmed) {
                mPresenter.saveAddress(savedAddress);
            }
        }, getString(R.string.save_address));
        Objects.requireNonNull(customSaveAddressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customSaveAddressDialog.show();

    }


    @OnClick(R.id.btnPickup)
    public void onClick() {
        mPresenter.onBtnPickupClick();
    }

    /**
     * Builds an order confirmation with or without a paid delivery line and sets productList to
     * match. sumAndBon equals the presenter total when the bonus text exceeds finalSum, and
     * otherwise totalPrice plus the bonus.
     */
    private void showAlerts(boolean thatAll) {
        Double deliveFree = Double.parseDouble(String.valueOf(Constants.Companion.getInstance().getDeliveryFreeLimit()));
        Double dtotalPrice = Double.valueOf(totalPrice.replace(",", "."));
        Double bon = Double.valueOf(bonus);
        Double sumAndBon = Double.parseDouble(bonus) > finalSum ? Double.parseDouble(mPresenter.getTotalSum().replace(",", "."))
                - finalSum + finalSum : dtotalPrice + bon;

        String af = "";
        // With thatAll, sumAndBon decides whether paid delivery is added. Without it, totalPrice
        // alone is compared with the free limit. For example, a limit of 500 and a total of 450
        // add delivery priced at deliveryForAlert, and totalPriceToTelegram holds their sum.
        if (thatAll && sumAndBon < deliveFree) {
            Double deliveFinal = Double.parseDouble(deliveryForAlert.replace(",", "."));
            totalPriceToTelegram = TextHelper.getInstance().formatDoubleToDecimalFormatString(deliveFinal + dtotalPrice);
            af = getString(R.string.you_want_to_place_an_order_for_the_amount) + " " + totalPrice.replace(".", ",") + " " + getString(R.string.currency) + " " +
                    getString(R.string.deliverys) + " " + deliveryForAlert.replace(".", ",") + " " + getResources().getString(R.string.currency) + " - " + getString(R.string.totals) +
                    " " + totalPriceToTelegram + " " + getResources().getString(R.string.currency) + " ?";
            addDeliveryToBasket(false);
        } else if (thatAll) {
            totalPriceToTelegram = TextHelper.getInstance().formatDoubleToDecimalFormatString(dtotalPrice);
            af = getString(R.string.you_want_to_place_an_order_for_the_amount) + " " + totalPriceToTelegram + " " + getResources().getString(R.string.currency)
                    + " ?";
            addDeliveryToBasket(true);
        } else if (dtotalPrice >= deliveFree) {
            totalPriceToTelegram = TextHelper.getInstance().formatDoubleToDecimalFormatString(dtotalPrice);
            af = getString(R.string.you_want_to_place_an_order_for_the_amount) + " " + totalPriceToTelegram + " " + getResources().getString(R.string.currency) + " ?";
            addDeliveryToBasket(true);
        } else {
            Double deliveFinal = Double.parseDouble(deliveryForAlert.replace(",", "."));
            totalPriceToTelegram = TextHelper.getInstance().formatDoubleToDecimalFormatString(deliveFinal + dtotalPrice);
            af = getString(R.string.you_want_to_place_an_order_for_the_amount) + " " + totalPrice.replace(".", ",") + " " + getString(R.string.currency) + " " +
                    getString(R.string.deliverys) +
                    " " + deliveryForAlert.replace(".", ",") + " " + getResources().getString(R.string.currency) + " - " + getString(R.string.totals) + " " + totalPriceToTelegram + " " + getResources().getString(R.string.currency) + " ?";
            addDeliveryToBasket(false);
        }

        ShowAlert showAlert = new ShowAlert(isOk -> {
            if (isOk) {
                sendServerOrder();
            }
        });

        showAlert.showAlert(this, af);
    }

    /**
     * Removes earlier paid and free delivery lines from productList, then adds one line with count
     * "1". The paid item is added when isAddFreeDelivery is false; otherwise the free item is
     * added if its id is configured. A null free-delivery id with isAddFreeDelivery true leaves no
     * delivery line.
     */
    private void addDeliveryToBasket(boolean isAddFreeDelivery) {
        String deliveryItemId = Constants.Companion.getInstance().getDeliveryItemId();
        String freeDeliveryItemId = Constants.Companion.getInstance().getFreeDeliveryItemId();

        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getProductId().equals(deliveryItemId)) {
                productList.remove(i);
            }
        }

        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getProductId().equals(freeDeliveryItemId)) {
                productList.remove(i);
            }
        }

        if (!isAddFreeDelivery) {
            p = new Product();
            p.setProductId(deliveryItemId);
            p.setCount("1");
            productList.add(p);
        } else if (freeDeliveryItemId != null) {
            p = new Product();
            p.setProductId(freeDeliveryItemId);
            p.setCount("1");
            productList.add(p);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        terminalID = mPresenter.getPointsList().get(position);
        mPresenter.onPointStoreChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Without READ_PHONE_STATE it only requests the permission with code 1 and returns, so the
     * call must be repeated after a grant. Otherwise it builds a name-and-amount description per
     * purchase, rebuilds mResponsePostOrder, and starts LiqPay checkout with the zone's LiqPay
     * keys.
     */
    public void payLiqPay(double sum) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            return;
        }

        DeliveryZone deliveryZone = mPresenter.getDeliveryZone();
        StringBuilder description = new StringBuilder();
        for (int i = 0; i < mPresenter.getPurchases().size(); i++) {
            description = description.append(mPresenter.getPurchases().get(i).getName())
                    .append(" шт: ").append(mPresenter.getPurchases().get(i).getAmount()).append(" ;");
        }
        // mResponsePostOrder must exist before the success callback sets its payment.
        generateComments(null);

        LiqPayCallBack callBack = new LiqPayCallBack() {

            @Override
            public void onResponseSuccess(final String response) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Objects.requireNonNull(obj);
                // On a success status the payment is stored in minor units, so 450.5 becomes
                // 45050.0. The order is then posted through iiko as a successful card payment, or
                // through the presenter with the success status text. If the JSON fails to parse,
                // obj stays null and requireNonNull throws.
                if ("success".equals(obj.optString("status"))) {
                    mResponsePostOrder.setPayment(new Payment(1, sum * 100, "UAH"));
                    showProgress(getString(R.string.please_wait), getString(R.string.loadings));
                    if (Constants.Companion.getInstance().isIiko()) {
                        postOrderToIiko(true, true, false);
                    } else {
                        String success = getString(R.string.order_status_success);
                        mPresenter.postOrder(getPaymentMethod(), success);
                    }
                }
            }

            @Override
            public void onResponceError(ErrorCode errorCode) {

            }
        };


        // The amount is String.valueOf(sum), so 450.5 becomes "450.5". order_id is the current
        // time in whole seconds, so two checkouts within the same second get the same id.
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "3");
        params.put("public_key", deliveryZone.getCardPaymentSystem().getLiqPay().getPublicKey());
        params.put("action", "pay");
        params.put("amount", String.valueOf(sum));
        params.put("currency", "UAH");
        params.put("customer", mPresenter.getPreferencesManager().getUserNumber());
        params.put("description", description.toString());
        params.put("order_id", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("language", "ru");
        LiqPay.checkout(this, params, deliveryZone.getCardPaymentSystem().getLiqPay().getPrivateKey(), callBack);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isStreets(Streets streets) {
        mStreets = new ArrayList<>();
        Observable.fromIterable(streets.getStreetsIikoList()).forEach(streetsIiko
                -> mStreets.add(streetsIiko.getName())).dispose();

        ArrayAdapter<String> adapter;

        adapter = new ArrayAdapter<>(this,
                R.layout.support_simple_spinner_dropdown_item, mStreets);
        mStreet.setAdapter(adapter);
        hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isUser(User user) {
        if (Constants.Companion.getInstance().isBonuses()) {
            if (user.getBonus() == null || user.getBonus().isEmpty()) {
                user.setBonus("0.0");
            }
            String bon = String.valueOf(Double.parseDouble(user.getBonus()));
            mUserBonuses = Double.parseDouble(user.getBonus());

            String bonFormatted = TextHelper.getInstance().formatDoubleToBonusesString(mUserBonuses);
            String s = getString(R.string.write_of_bonuses) + " (" + bonFormatted + getString(R.string.currency) + ")";
            if (mUserBonuses == 0) {
                mRemoveBonus.setEnabled(false);
            }
            this.bonus = bon;
            mRemoveBonus.setText(s);
        }

        // iiko, Firebase and FrontPad setups show the first name and phone; iiko also stores the
        // phone and requests streets. Other setups store and show "last first" as the name, store
        // the phone, subscribe to a push topic built from the phone without spaces or plus (so
        // "+12 345" gives "/topics/12345"), and read totalPayedSum.
        if (Constants.Companion.getInstance().isIiko() || mConstants.isFirebase()
                || mConstants.isFrontPad()) {
            mUserName.setText(user.getmFirstName());
            mPhoneNumber.setText(user.getmPhone());
            if (Constants.Companion.getInstance().isIiko()) {
                mPresenter.getPreferencesManager().setUserNumber(user.getmPhone());
                mPresenter.getStreetsIiko();
            }
        } else {
            String fullUserName = user.getmLastName() + " " + user.getmFirstName();
            mPresenter.getPreferencesManager().setUserName(fullUserName);
            mUserName.setText(fullUserName);
            mPhoneNumber.setText(user.getmPhone());
            mPresenter.getPreferencesManager().setUserNumber(user.getmPhone());
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/"
                    + user.getmPhone().replace(" ", "").replace("+", ""));
            totalPayedSum = user.getTotalPayedSum();
        }

        hideProgress();
    }


    /**
     * Public entry point that opens the payment-method sheet through sendServerOrder.
     */
    public void showPaymentMethods() {
        sendServerOrder();
    }

    /**
     * Records the address, time and next-day flag on SingletonSuccessOrder for the success screen,
     * then shows a bottom sheet of payment methods. Which options show depends on Constants, the
     * delivery zone and the order type. Each option handler sets mPaymentMethods before anything
     * reads getPaymentMethod, records the order type and posts the order.
     */
    private void sendServerOrder() {
        // Set address for Order success screen
        String adr;
        // Delivery uses the typed street and house; pickup uses the configured address.
        if (isDelivery){
            adr = mStreet.getText().toString() + " "
                    + mHouseNumber.getText().toString();
        } else {
            adr = Constants.Companion.getInstance().getAddress();
        }


        getDefaultTime();

        // The address is recorded only when delivery terminals are off. In pickup mode with the
        // point spinner visible, the chosen point's name is used, so terminalID must be non-null
        // there.
        if (!mConstants.isTerminalsForDeliveryEnabled()) {
            if (llSpinnerPoint.getVisibility() == View.VISIBLE && !isDelivery) {
                SingletonSuccessOrder.getInstance().setAddress(terminalID.getNamePoint());
            } else {
                SingletonSuccessOrder.getInstance().setAddress(adr);
            }
        }

        // The raw field is stored, so 0 is recorded when no time was chosen; getOrderTime's
        // fallback is not applied here.
        SingletonSuccessOrder.getInstance().setTime(mTimestampSushiMaster);

        if (isNextDay) {
            SingletonSuccessOrder.getInstance().setNextDay(true);
        } else {
            SingletonSuccessOrder.getInstance().setNextDay(false);
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        final View view = getLayoutInflater().inflate(R.layout.bottom_button, null);
        dialog.setContentView(view);
        dialog.show();

        DeliveryZone deliveryZone = mPresenter.getDeliveryZone();

        LinearLayout llCard = view.findViewById(R.id.fragmentCard);
        // Card payment is hidden when card is switched off, when the zone payment type is NONE, or
        // when the presenter asks to hide it.
        if (!mConstants.isCard() || deliveryZone.getTypeOfPayment() == PaymentTypes.NONE || mPresenter.hideCardPayment()) {
            llCard.setVisibility(View.GONE);
        }

        LinearLayout llDeliveryCard = view.findViewById(R.id.fragmentCardDelivery);
        if (Constants.Companion.getInstance().isCardTerminalCourier() && isDelivery) {
            llDeliveryCard.setVisibility(View.VISIBLE);
        } else {
            llDeliveryCard.setVisibility(View.GONE);
        }

        LinearLayout llDeliveryCash = view.findViewById(R.id.fragmentCash);
        // For a not-call delivery, a customer whose paid total is below getSumDeliveryCash loses
        // both the cash and courier-card options unless showCashNotCall is set. For example, a
        // threshold of 1000 and a paid total of 600 hide them. This runs after the courier-card
        // visibility is set, so it overrides it.
        if (mCheckBoxNotCall.isChecked() && isDelivery()
                && totalPayedSum < Constants.Companion.getInstance().getSumDeliveryCash() && !Constants.Companion.getInstance().showCashNotCall()) {
            llDeliveryCash.setVisibility(View.GONE);
            llDeliveryCard.setVisibility(View.GONE);
        }

        if (!mConstants.getCashForDelivery() && isDelivery()) {
            llDeliveryCash.setVisibility(View.GONE);
        }

        // Card at the pickup point is an extra option for pickup only and sends CARD_AT_POINT to
        // the presenter.
        if (!isDelivery() && mConstants.getCity().getCardPaymentAtPickupPoint()) {
            LinearLayout btnCardAtPoint = view.findViewById(R.id.item_payment_card_at_pickup_point);
            btnCardAtPoint.setVisibility(View.VISIBLE);
            btnCardAtPoint.setOnClickListener(v -> {
                mPaymentMethods = PaymentMethods.CARD_AT_POINT;
                dialog.dismiss();
                mPresenter.onPaymentMethodClick(PaymentMethods.CARD_AT_POINT);
            });
        }

        // For pickup with cash-or-card enabled, the combined option replaces cash; otherwise cash
        // is hidden when the global cash flag is off. None of these checks shows cash again once
        // it is hidden.
        LinearLayout llCashOrCardForPickup = view.findViewById(R.id.item_cash_or_card_for_pickup);
        if (!isDelivery() && Constants.Companion.getInstance().getCashOrCardForPickup()) {
            llCashOrCardForPickup.setVisibility(View.VISIBLE);
            llDeliveryCash.setVisibility(View.GONE);
        } else if (!Constants.Companion.getInstance().getCash()) {
            llDeliveryCash.setVisibility(View.GONE);
        }

        // Courier card: the comment gets the take-terminal mark, and the progress shows before the
        // sheet closes. iiko orders are posted as courier-card; others go through postOrder with
        // an empty status.
        llDeliveryCard.setOnClickListener(v -> {
            mPaymentMethods = PaymentMethods.CARD_FOR_COURIER;
            showProgress(getString(R.string.please_wait), getString(R.string.loadings));
            generateComments(" " + getString(R.string.take_terminal) + " ");
            SingletonSuccessOrder.getInstance().setDelivery(isDelivery);
            dialog.dismiss();
            if (Constants.Companion.getInstance().isIiko()) {
                postOrderToIiko(false, false, true);
            } else {
                String cardCourier = getString(R.string.card_courier);
                mPresenter.postOrder(getPaymentMethod(), "");
            }
        });

        // Cash: the order is posted with an empty status, then a Firebase event is logged when the
        // order came from a basket or promotions push.
        llDeliveryCash.setOnClickListener(v -> {
            mPaymentMethods = PaymentMethods.CASH;
            generateComments(null);
            dialog.dismiss();
            SingletonSuccessOrder.getInstance().setDelivery(isDelivery);
            showProgress(getString(R.string.please_wait), getString(R.string.loadings));

            if (Constants.Companion.getInstance().isIiko()) {
                postOrderToIiko(false, true, false);
            } else {
                String cash = getString(R.string.in_cash);
                mPresenter.postOrder(getPaymentMethod(), "");
            }
            if (BasketPushSingleton.getInstance().isBuyFromBasketPush())
                mFirebaseAnalytics.logEvent("buyPushBasket", null);
            if (BasketPushSingleton.getInstance().isOpenPromotionsPush())
                mFirebaseAnalytics.logEvent("buyPush", null);
        });

        // Same flow as cash but with CASH_OR_CARD. For pickup, postOrderToIiko turns this into the
        // cash-or-card payment type.
        llCashOrCardForPickup.setOnClickListener(v -> {
            mPaymentMethods = PaymentMethods.CASH_OR_CARD;
            generateComments(null);
            dialog.dismiss();
            SingletonSuccessOrder.getInstance().setDelivery(isDelivery);
            showProgress(getString(R.string.please_wait), getString(R.string.loadings));
            if (Constants.Companion.getInstance().isIiko()) {
                postOrderToIiko(false, true, false);
            } else {
                String cashCard = getString(R.string.cash_or_card_only);
                mPresenter.postOrder(getPaymentMethod(), "");
            }
            if (BasketPushSingleton.getInstance().isBuyFromBasketPush())
                mFirebaseAnalytics.logEvent("buyPushBasket", null);
            if (BasketPushSingleton.getInstance().isOpenPromotionsPush())
                mFirebaseAnalytics.logEvent("buyPush", null);
        });

        // Unchecking bonuses here triggers onCheckedChanged and refreshes the sum. Without the
        // card discount, the user first confirms the final sum in a dialog: OK starts
        // showPayCardInfoMsg and Cancel stops. The sheet closes right away, without waiting for
        // that dialog.
        llCard.setOnClickListener(v -> {
            mPaymentMethods = PaymentMethods.CARD;
            SingletonSuccessOrder.getInstance().setDelivery(isDelivery);

            if (!mConstants.getAllowBonusesForCardPayment()) {
                mRemoveBonus.setChecked(false);
            }

            if (!mConstants.getEnableDiscountForCard()) {
                String msg = getString(R.string.dialog_discount_for_card_payment_message,
                        TextHelper.getInstance().formatDoubleToPriceString(mPresenter.getFinalSum()),
                        getString(R.string.currency));

                new AlertDialog.Builder(this)
                        .setTitle(R.string.dialog_discount_for_card_payment_title)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                            showPayCardInfoMsg();
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                showPayCardInfoMsg();
            }
            dialog.dismiss();
        });

        // Google Pay appears only when the presenter reports it active and the button is enabled.
        // It uses the CARD method and the same bonus rule as card.
        if (mPresenter.isGooglePayActivated() && mConstants.getGooglePayButtonEnable()) {
            View googlePayButton = view.findViewById(R.id.item_google_pay);
            googlePayButton.setVisibility(View.VISIBLE);
            googlePayButton.setOnClickListener(v -> {
                if (!mConstants.getAllowBonusesForCardPayment()) {
                    mRemoveBonus.setChecked(false);
                }
                mPaymentMethods = PaymentMethods.CARD;
                dialog.dismiss();
                mPresenter.onGooglePayClick();
            });
        }

        view.findViewById(R.id.textCardPayment).setSelected(true);
        view.findViewById(R.id.textCardPaymentToTheCourier).setSelected(true);
        view.findViewById(R.id.tv_cash_or_card).setSelected(true);
        view.findViewById(R.id.textCardAtTheInstitution).setSelected(true);
        view.findViewById(R.id.textCashOrCard).setSelected(true);
        view.findViewById(R.id.textGooglePay).setSelected(true);
    }


    protected void showPayCardInfoMsg() {
        // Tells the presenter that card payment started, then asks it to pay.
        mPresenter.onCardPaymentStarted();
        mPresenter.payCard();
    }

    /**
     * Requests READ_PHONE_STATE with code 1 when it is missing, and otherwise pays by card. A
     * later grant does not resume the payment, because the code 1 branch handles only a denial.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            mPresenter.payCard();
        }
    }

    public void startPaymentIntent(Intent intent) {
        // Results of screens started here come back in the REQUEST_EPAYMENT branch of
        // onActivityResult.
        startActivityForResult(intent, REQUEST_EPAYMENT);
    }


    /**
     * Styles the SDK screens with the main colour and white button text, and registers a callback
     * that logs errors through mTelegramLogger and ignores success. It then starts the card
     * transaction with request code 58, equal to REQUEST_EPAYMENT, so the outcome also arrives
     * through onActivityResult.
     */
    public void payVelvetec(double sum, String orderId) {
        VelvetecSDK.setAppStyle(new AppStyle() {
            {
                type = 1;
                buttonStyle = new ButtonStyle() {
                    {
                        backgroundColor = OrderingActivity.this.getResources().getColor(R.color.main_color);
                        textColor = Color.WHITE;
                    }
                };
            }
        });
        VelvetecSDK.setPaymentCallback(new VelvetecSDK.PaymentCallback() {
            @Override
            public void paymentError(int errorCode, String message) {
                mTelegramLogger.forceLog("paymentError called with: " +
                        "code = [" + errorCode + "], message = [" + message + "]");
            }

            @Override
            public void paymentSuccess(Bill bill, boolean paidBefore) {
            }
        });

        String payerPhone = mPresenter.getPreferencesManager().getUserNumber();
        // Cuts the stored phone starting at the country-code length minus one, so a 4-character
        // code starts the substring at index 3. A stored number shorter than that index throws
        // StringIndexOutOfBoundsException.
        String phone = payerPhone.substring(mConstants.getPhoneNumberCountryCode().length() - 1);
        phone = TextHelper.formatPhoneNumber(phone);

        DeliveryZone deliveryZone = mPresenter.getDeliveryZone();

        // The payee id comes from the zone's Velvetec settings; the amount is sum in UAH.
        CardPaymentActivity.performTransaction(OrderingActivity.this, 58,
                new CardPaymentParams(deliveryZone.getCardPaymentSystem().getVelvetec().getPayeeId(), orderId, false,
                        "UAH", phone, sum), false);
    }

    @OnClick(R.id.tvAdditionalFields)
    public void additionalFields() {
        new CustomAdditionalAlertDialog((isOk, entrance, floor, apartment) -> {
            if (isOk) {
                String text = getString(R.string.additional_field) + " (" + getString(R.string.entrance_short)
                        + entrance + getString(R.string.floor_short) + floor
                        + getString(R.string.apartment_short) + apartment + ")";
                mTvAdditionalFields.setText(text);
                mEntranceToAlert = entrance;
                mFlorToAlert = floor;
                mApartmentToAlert = apartment;
                mPresenter.onAddressChanged();
                hideKeyboard();
            }
        }).showCustomAdditionalAlertDialog(this, mEntranceToAlert, mFlorToAlert, mApartmentToAlert);
    }

    private String getDefaultTime() {
        // Formats getOrderTime (the chosen time or the presenter's earliest time) in TimeParser's
        // day-aware format.
        return TimeParser.getDateWithDays(getOrderTime());
    }

    /**
     * Builds a new mResponsePostOrder from the form: spot id, the displayed name in both name
     * fields, phone, productList, promotions and a single comment string. A non-empty
     * pickupTerminal is added as a mark.
     */
    private void generateComments(String pickupTerminal) {
        String address = mStreet.getText().toString() + " " + mHouseNumber.getText().toString();
        String userComment = mComment.getText().toString();
        getHavePets();
        String defaultTime = getDefaultTime();
        String userCityName = mPresenter.getPreferencesManager().getUserCityName();

        String details;
        // Sticks details are empty when both counters are empty or sticks are not needed. Training
        // sticks are added only when that mode is on.
        if ((mCountStick.getText().toString().isEmpty() && mCountStick1.getText().toString().isEmpty())
                || Constants.Companion.getInstance().isDontNeedSticks()) {
            details = "";
        } else if (Constants.Companion.getInstance().isTrainingSticks()) {
            details = getString(R.string.count_sticks) + " " + mCountStick.getText().toString() + ", "
                    + getString(R.string.training_sticks) + mCountStick1.getText().toString();
        } else {
            details = getString(R.string.count_sticks) + " " + mCountStick.getText().toString();
        }

        // Marks collect fixed tags, each ending in a comma: one for a checked not-call box, one
        // for promotions, the optional terminal text, and one for a postponed next-day order.
        String marks = mCheckBoxNotCall.isChecked() ? "ПОДТВЕРЖДЕНО, " : "";
        if (mPresenter.hasPromotions()) {
            marks += "АКЦИЯ, ";
        }
        if (!TextUtils.isEmpty(pickupTerminal)) {
            marks += pickupTerminal + ", ";
        }

        // With write-off checked, the typed amount is used as parsed; when nothing is typed,
        // getBonusesForSum on the discounted total supplies it. A non-numeric typed value makes
        // parseDouble throw here.
        if (mRemoveBonus.isChecked()) {
            if (!mEtRemoveCountBonus.getText().toString().isEmpty()) {
                details += ", списать " + Double.parseDouble(mEtRemoveCountBonus.getText().toString()) + " бон.";
            } else {
                details += ", списать " + getBonusesForSum(mPresenter.getTotalSumWithDiscount()) + " бон.";
            }
        }

        String additionalFields = "";
        if (!TextUtils.isEmpty(mEntranceToAlert)) {
            additionalFields = " Под-д: " + mEntranceToAlert;
        }
        if (!TextUtils.isEmpty(mFlorToAlert)) {
            additionalFields += " Этаж: " + mFlorToAlert;
        }
        if (!TextUtils.isEmpty(mApartmentToAlert)) {
            additionalFields += " Кв: " + mApartmentToAlert + " ";
        }
        // Extra fields are appended only when the label differs from the default additional_fields
        // text, meaning a value was set.
        if (!mTvAdditionalFields.getText().equals(getResources().getString(R.string.additional_fields))) {
            details += "\nДополнительные поля\n" + additionalFields;
        }

        if (Constants.Companion.getInstance().isOrderPostpone() && isNextDay) {
            marks += " НА ЗАВТРА, ";
        }

        // Each call starts a fresh object, so any payment or promotions set on an earlier one are
        // gone.
        mResponsePostOrder = new ResponsePostOrder();
        mResponsePostOrder.setSpotId(constantsInstance.getSpotId());
        mResponsePostOrder.setFirstName(mUserName.getText().toString());
        mResponsePostOrder.setLastName(mUserName.getText().toString());
        mResponsePostOrder.setPhone(mPhoneNumber.getText().toString());
        mResponsePostOrder.setProducts(productList);
        addPromotionToProducts();

        // The comment starts with the city name, a fixed platform tag, the time label and time,
        // then the marks. Next come the delivery address for delivery orders, the user's comment
        // when it is not empty, and finally the details.
        if (isDelivery) {
            if (!userComment.isEmpty()) {
                mResponsePostOrder.setComment(userCityName + " Android 1.0  Время: " + defaultTime + ", " + marks
                        + "адрес доставки: " + address + ", комментарий: " + userComment + ", " + details);
            } else {
                mResponsePostOrder.setComment(userCityName + " Android 1.0 Время: " + defaultTime + ", " + marks
                        + "адрес доставки: " + address + ", " + details);
            }
        } else if (!userComment.isEmpty()) {
            mResponsePostOrder.setComment(userCityName + " Android 1.0 Время: " + defaultTime + ", " + marks
                    + "комментарий: " + userComment + ", " + details);
        } else {
            mResponsePostOrder.setComment(userCityName + " Android 1.0 Время: " + defaultTime + ", " + marks + details);
        }
    }

    /**
     * With the new-user bonus feature, the total text goes to the presenter's checkUserCountry and
     * the progress stays visible. Otherwise the progress is hidden and OrderAcceptedActivity
     * opens.
     */
    public void successOrder() {
        if (Constants.Companion.getInstance().isBonusForNewUser()) {
            mPresenter.checkUserCountry(totalPrice);
        } else {
            hideProgress();
            runActivity(OrderAcceptedActivity.class, true);
        }
    }

    public void showOrderAcceptWindow() {
        // Hides the progress and opens OrderAcceptedActivity without the bonus check that
        // successOrder makes.
        hideProgress();
        runActivity(OrderAcceptedActivity.class, true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mConstants.getCustomBonuses() && isChecked) {
            mEtRemoveCountBonus.setVisibility(View.VISIBLE);
            if (mConstants.getUserBonusesRemoveAllOnCheck()) {
                double maxBonuses = mPresenter.getTotalSumWithDiscount() / 100 * mConstants.getDiscountOnOrder();
                double bonusesToRemove = Math.min(mUserBonuses, maxBonuses);
                mEtRemoveCountBonus.setText(String.valueOf(bonusesToRemove).replace(",", "."));
                mEtRemoveCountBonus.setSelection(mEtRemoveCountBonus.getText().length());
            }
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .showSoftInput(mEtRemoveCountBonus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            mEtRemoveCountBonus.setVisibility(View.GONE);
            mEtRemoveCountBonus.setText("");
        }
        updateTextViewTotalSum();
    }

    public String getHavePets() {
        // Returns comma-prefixed text for the checked pets (cat then dog when both are checked),
        // or an empty string.
        if (mHaveCat.isChecked() && mHaveDog.isChecked()) {
            return ", " + getString(R.string.i_have_cat) + ", " + getString(R.string.i_have_dog);
        } else if (mHaveCat.isChecked()) {
            return ", " + getString(R.string.i_have_cat);
        } else if (mHaveDog.isChecked()) {
            return ", " + getString(R.string.i_have_dog);
        }
        return "";
    }

    public void errorServer() {
        // Hides the keyboard and progress, then shows the failure alert with the configured
        // description. Call starts the presenter's call-permission flow.
        String errorAlertDescription = Constants.Companion.getInstance().getErrorAlertDescription();
        hideKeyboard();
        hideProgress();
        new ShowAlert(isOk -> {
            if (isOk) {
                mPresenter.showPermissionCallPhone();
            }
        }).showCustomAlert(this, getString(R.string.fail), getString(R.string.call), getString(R.string.cancel),
                errorAlertDescription);
    }

    /**
     * Posts the order through the presenter's iiko path with the form values, terminalID and the
     * bonus amount from getBonusesForSum. The payment label is chosen in order: cash by default,
     * courier card for isCardForDelivery, card for isCard, and cash-or-card for pickup with that
     * option when neither card flag is set. isSuccess matters only with isCard; other cases send
     * two spaces as the status.
     */
    public void postOrderToIiko(boolean isCard, boolean isSuccess, boolean isCardForDelivery) {
        SingletonSuccessOrder.getInstance().setTime(getOrderTime());
        showProgress(getString(R.string.please_wait), getString(R.string.loadings));

        // GenerateCommentsToIiko builds the sticks comment from the main count, unless sticks are
        // not needed.
        String sticksComment = !Constants.Companion.getInstance().isDontNeedSticks()
                ? GenerateCommentsToIiko.getInstance().getCommentTest(this, mCountStick.getText().toString())
                : "";

        String paymentType = getString(R.string.in_cash);
        if (isCardForDelivery) {
            paymentType = getString(R.string.card_courier) + " " + getString(R.string.take_terminal) + " ";
        }

        String paymentStatus;
        if (isCard) {
            paymentType = getString(R.string.card_only);
            paymentStatus = isSuccess ? getString(R.string.successfully) : getString(R.string.not_successful);
        } else {
            paymentStatus = "  ";
        }

        if (!isCardForDelivery && !isCard && !isDelivery()
                && Constants.Companion.getInstance().getCashOrCardForPickup()) {
            paymentType = getString(R.string.cash_or_card_only);
        }

        Address adr = new Address();
        adr.setCity(mPresenter.getPreferencesManager().getUserCityName());
        adr.setStreet(mStreet.getText().toString());
        adr.setHome(mHouseNumber.getText().toString());
        adr.setApartment(mApartmentToAlert);
        adr.setEntrance(mEntranceToAlert);
        adr.setFloor(mFlorToAlert);

        mPresenter.postOrderToIiko(mStreet.getText().toString(), mComment.getText().toString(),
                mHouseNumber.getText().toString(), terminalID, paymentType, paymentStatus, isCard, sticksComment,
                mCountStick.getText().toString(), adr, mCheckBoxNotCall.isChecked(), mRemoveBonus.isChecked(),
                String.valueOf(getBonusesForSum(mPresenter.getTotalSumWithDiscount())).replace(",", "."),
                mTimestampSushiMaster);
    }

    public void showErrorConfirmation() {
        // Hides the progress and shows the confirmation error with an OK button that does nothing.
        hideProgress();
        new ShowAlert(isOk -> {
        }).showAlertOk(this, getString(R.string.payment_error_confirm));
    }

    /**
     * True until the first street click checks GPS, or until location permission is denied.
     */
    private boolean mNeedCheckGpsPermissions = true;
    /**
     * Set when a suggestion is picked and cleared on every street text change. setStreets opens
     * the dropdown only while it is false.
     */
    private boolean mIsStreetSelectedFromSuggestions = false;
    /**
     * Suppresses the address-change notice for the single text change made by accepting a GPS
     * street.
     */
    private boolean mIsStreetSelectedFromGPS = false;
    /**
     * Sum shown last, used as the start of the next animation.
     */
    private double mLastSum = 0.0;
    /**
     * Holds the delayed WebView hide from postWayForPay and is disposed in onDestroy.
     */
    private RxCompositeDisposable mDisposable = new RxCompositeDisposable();
    /**
     * Holds the running total-sum animation.
     */
    private RxCompositeDisposable mAnimDisposable = new RxCompositeDisposable();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShowAlert showAlert = new ShowAlert(isOk -> {
        });
        if (requestCode == REQUEST_EPAYMENT) {
            if (resultCode == RESULT_OK && data != null) {
                mPresenter.onCardPaymentFinished(data);
            } else {
                showPaymentErrorMsg();
            }
        }
        if (requestCode == REQUEST_CODE_3DS) {
            switch (resultCode) {
                case RESULT_OK:
                    if (!paymentId.isEmpty()) {
                        showProgress(getString(R.string.please_wait), getString(R.string.loading));
                    }
                    break;
                case RESULT_CANCELED:
                    showAlert.showAlertOk(this, getString(R.string.payment_status_error));
                    break;
            }
        }
    }

    public void errorToast(String error) {
        Toast toast = Toast.makeText(this, error, Toast.LENGTH_LONG);
        toast.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgress();
        if (vw != null)
            vw.destroy();

        EventBus.getDefault().unregister(this);
        mPresenter.unbindView();
        mDisposable.dispose();
    }

    /**
     * Builds a WayForPay request for the zone's merchant with the order id, the current time in
     * milliseconds, the sum in UAH and parallel lists of product names, counts and prices. It then
     * signs and posts the request. The returned HTML loads into vw, whose client watches page
     * starts for Google Pay and completion.
     */
    public void postWayForPay(Double sum, String orderId) {
        mPresenter.onWayForPayLoadStarted();

        DeliveryZone deliveryZone = mPresenter.getDeliveryZone();
        WayForPayBody body = new WayForPayBody();
        body.setMerchantAccount(deliveryZone.getCardPaymentSystem().getWayForPay().getMerchantLogin());
        body.setMerchantDomainName(deliveryZone.getCardPaymentSystem().getWayForPay().getMerchantDomain());
        body.setOrderReference(orderId);
        body.setOrderDate(Calendar.getInstance().getTimeInMillis());
        body.setAmount(sum);
        body.setCurrency("UAH");

        for (int i = 0; i < mPresenter.getPurchases().size(); i++) {
            body.getProductNames().add(mPresenter.getPurchases().get(i).getName());
            body.getProductCounts().add(mPresenter.getPurchases().get(i).getAmount());
            body.getProductPrices().add(mPresenter.getPurchases().get(i).getPrice());
        }

        // The signature string is signed by HmacMD5Generator with the merchant secret key. If that
        // throws, the error is only printed and the request goes out without a signature.
        String str = body.toMerchantSignatureString();
        String md5 = "";
        try {
            md5 = HmacMD5Generator.calculateMD5(str,
                    deliveryZone.getCardPaymentSystem().getWayForPay().getMerchantSecretKey());
            body.setMerchantSignature(md5);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = body.toRequestBody();

        // With Google Pay active, the Google Pay variant of the request body is sent instead.
        if (mPresenter.isGooglePayActivated()) {
            requestBody = body.toRequestBodyWithGp();
        }

        // Retrofit on Android delivers these callbacks on the main thread, which the WebView calls
        // below require.
        mPresenter.getApiWayForPay().postPaymentWayForPay(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Console messages from the page are written to the debug log.
                vw.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                        consoleMessage.message();
                        Log.d("TAG", "onConsoleMessage: " + consoleMessage.message());
                        return true;
                    }
                });
                vw.getSettings().setJavaScriptEnabled(true);
                vw.getSettings().setDomStorageEnabled(true);
                vw.setWebViewClient(new WebViewClient() {
                    // Per-client flag that makes onWayForPayFinished run only once, even when
                    // several completion pages start.
                    boolean onWayForPayFinished = false;

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap facIcon) {

                        // Navigating to the Google Pay host hands over to the presenter's Google
                        // Pay flow, and vw is hidden two seconds later on the main thread.
                        if (url.contains("https://pay.google.com")) {
                            mPresenter.onGooglePayClick();
                            mDisposable.add(Single.just(1)
                                    .delay(2, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(i -> {
                                        vw.setVisibility(View.GONE);
                                    })
                            );
                        } else if (url.startsWith("https://secure.wayforpay.com/closing")
                                || url.startsWith("https://secure.wayforpay.com/complete3d")
                                || url.startsWith("https://secure.wayforpay.com/emv2upc/complete")) {
                            // Any of the closing or completion page prefixes ends the flow, and
                            // the request body is passed to the presenter.
                            if (!onWayForPayFinished) {
                                onWayForPayFinished = true;
                                mPresenter.onWayForPayFinished(body);
                            }
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // When the main payment page finishes loading, the presenter is told that
                        // loading is done.
                        if (url.contains("https://secure.wayforpay.com/pay")) {
                            mPresenter.onWayForPayLoadFinished();
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning false keeps every navigation inside vw.
                        return false;
                    }
                });

                // A missing body counts as a failure. Otherwise the HTML is read once and loaded
                // with the payment host as base URL, so relative links resolve there, and vw is
                // then shown. A read error is only printed.
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    mPresenter.onWayForPayFailed();
                    return;
                }
                try {
                    vw.loadDataWithBaseURL("https://secure.wayforpay.com/pay",
                            responseBody.string(), "text/html", "UTF-8", "");
                    vw.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mPresenter.onWayForPayFailed();
                AppLogger.e(t);
            }
        });
    }

    /**
     * Loads an already received response's HTML into vw with JavaScript and DOM storage on and
     * no-op clients. Unlike postWayForPay, it does not watch for completion pages. A read failure
     * propagates as IOException.
     */
    public void loadHtml(Response<ResponseBody> response) throws IOException {
        vw.setWebChromeClient(new WebChromeClient() {

        });
        vw.getSettings().setJavaScriptEnabled(true);
        vw.getSettings().setDomStorageEnabled(true);
        vw.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // The response body can be read only once
        String html = response.body().string();

        // Logs only whether the HTML was empty.
        Log.d("TAG", String.valueOf(html.isEmpty()));

        vw.loadDataWithBaseURL("https://secure.wayforpay.com/pay",
                html, "text/html", "UTF-8", "");
    }

    /**
     * Counterpart of isUser driven by the presenter. With bonuses on, an empty bonus becomes
     * "0.0", bonus holds the formatted text and updateUI refreshes the form. It always shows the
     * first name and phone but does not store them.
     */
    public void setUser(User user) {
        if (mConstants.isBonuses()) {
            if (TextUtils.isEmpty(user.getBonus())) {
                user.setBonus("0.0");
            }
            mUserBonuses = Double.parseDouble(user.getBonus());

            bonus = TextHelper.getInstance().formatDoubleToBonusesString(mUserBonuses);
            String s = getString(R.string.write_of_bonuses) + " (" + bonus + getString(R.string.currency) + ")";
            mRemoveBonus.setText(s);

            updateUI();
        }


        mUserName.setText(user.getmFirstName());
        mPhoneNumber.setText(user.getmPhone());

    }

    /**
     * Replaces the street suggestions. With autocomplete on, the dropdown opens only when the
     * field has text, no suggestion was just picked, and the list is non-empty, so an empty result
     * opens nothing.
     */
    public void setStreets(List<String> streets) {
        mStreets = streets;

        ArrayAdapter<String> adapter;

        adapter = new ArrayAdapter<>(this,
                R.layout.support_simple_spinner_dropdown_item, mStreets);
        mStreet.setAdapter(adapter);

        // Picking a suggestion sets the flag, so the next setStreets does not reopen the dropdown.
        mStreet.setOnItemClickListener((parent, view, position, id) -> mIsStreetSelectedFromSuggestions = true);

        if (mConstants.getUseAddressAutocomplete()) {
            if (!mIsStreetSelectedFromSuggestions && !mStreet.getText().toString().isEmpty()
                    && !streets.isEmpty()) {
                mStreet.showDropDown();
            }
        }
    }

    public void showProgress() {
        showProgress(getString(R.string.loading), getString(R.string.please_wait));
    }

    public void showPaymentErrorMsg() {
        new AlertDialog.Builder(this)
                .setPositiveButton(android.R.string.ok, null)
                .setMessage(R.string.payment_status_error)
                .show();
    }

    public void showLoadingDataErrorMessage() {
        new AlertDialog.Builder(this).setMessage(R.string.fragment_ordering_msg_error_loading_data)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }

    public void showWeAreOpenFromMessage() {
        // Today's working hours from the presenter supply the begin and end times in the message.
        WorkingHours todayWh = mPresenter.getWorkingHoursForToday();
        new AlertDialog.Builder(this).setMessage(
                getString(R.string.we_work_from_before, todayWh.getBegin(), todayWh.getEnd()))
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    /**
     * Formats the millisecond time as HH:mm in the device time zone. OK accepts it through the
     * presenter and refreshes the form; Cancel does nothing.
     */
    public void showNearestOrderTime(long selectedTime) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String formattedOrderTime = format.format(selectedTime);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.nearest_order_time, formattedOrderTime))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    mPresenter.onBtnSkipCheckServerDefaultSelfServiceDurationClick(selectedTime);
                    updateUI();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }


    /**
     * Rounds half up to whole units: 299.5 shows 300 and 299.4 shows 299.
     */
    public void showOrderMinSum(double minSum) {
        String minSumFormatted = new BigDecimal(minSum).setScale(0, RoundingMode.HALF_UP).toString() + " " + getString(R.string.currency);

        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.minimum_order_amount, minSumFormatted))
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    /**
     * Same dialog and actions as showNearestOrderTime.
     */
    public void showFastestDeliveryTime(long selectedTime) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String formattedOrderTime = format.format(selectedTime);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.nearest_order_time, formattedOrderTime))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    mPresenter.onBtnSkipCheckServerDefaultSelfServiceDurationClick(selectedTime);
                    updateUI();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }

    public void showWeAreClosedTodayMessage() {
        new AlertDialog.Builder(this).setMessage(R.string.fragment_ordering_we_are_closed_msg)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void showNeedCallPhonePermissionMsg() {
        new AlertDialog.Builder(this).setMessage(R.string.fragment_ordering_need_call_phone)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    /**
     * The sum is passed to the string resource as a double format argument.
     */
    public void showMinDeliverySumMsg(double sumForDelivery) {
        new AlertDialog.Builder(this).setMessage(getString(R.string.if_order_low, sumForDelivery, getString(R.string.currency)))
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    public void showMinDeliverySumForAreaMsg(double minSum) {
        String currency = getString(R.string.currency);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.fragment_ordering_min_sum_for_area, minSum, currency))
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    public void showSelectDeliveryZoneMsg() {
        new AlertDialog.Builder(this).setMessage(R.string.fragment_ordering_delivery_zone_title)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    public void showSelectSticksMsg() {
        new AlertDialog.Builder(this).setMessage(R.string.fragment_ordering_select_stick_msg)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }

    /**
     * OK reopens the time picker by clicking the time field.
     */
    public void showSelectTimeMsg() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(R.string.choose_the_time)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> mTime.performClick())
                .create().show();
    }

    public void showSelectPointMsg() {
        new AlertDialog.Builder(this).setMessage(R.string.fragment_ordering_select_point)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }

    public void showSetApartmentMsg() {
        new AlertDialog.Builder(this).setMessage(R.string.fragment_ordering_set_apartment_msg)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }

    public void showSetEntranceMsg() {
        new AlertDialog.Builder(this).setMessage(R.string.fragment_ordering_set_entrance_msg)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }

    public void showSetFloorMsg() {
        new AlertDialog.Builder(this).setMessage(R.string.fragment_ordering_set_floor_msg)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }

    public void showNoPointsMsg() {
        new AlertDialog.Builder(this).setMessage(R.string.dialog_error_delivery_points)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }

    public void showUnknownErrorMsg() {
        new AlertDialog.Builder(this).setMessage(R.string.unknown_error)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }

    public void showMsgOk(String msg) {
        new AlertDialog.Builder(this).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }

    public void showOkMsg(@StringRes int msgResId) {
        new AlertDialog.Builder(this).setMessage(msgResId)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }

    /**
     * The only button hands ordering by phone to the presenter.
     */
    public void showStreetNotFoundMsg() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(R.string.order_by_phone)
                .setPositiveButton(R.string.call, (dialog, which) -> mPresenter.onBtnOrderByPhoneClick())
                .create().show();
    }

    /**
     * Yes fills the street with the GPS result and puts the cursor at its end. The GPS flag set
     * first stops this text change from notifying the presenter.
     */
    public void showGpsStreetMsg(String streetName) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.is_that_your_location) + "\n" + streetName)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    mIsStreetSelectedFromSuggestions = true;
                    mIsStreetSelectedFromGPS = true;
                    mStreet.setText(streetName);
                    mStreet.setSelection(mStreet.getText().length());
                })
                .setNegativeButton(android.R.string.no, null)
                .create().show();
    }

    public void showGpsStreetNotFoundMsg() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.location_not_found)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    /**
     * Both intents use a tel: URI built from the given number and run in a new task. With the
     * permission granted, the call is placed at once.
     */
    public void callPhone(String phone) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Without the call permission only the dialer is opened
            Intent dialIntent = new Intent()
                    .setAction(Intent.ACTION_DIAL)
                    .setData(Uri.parse("tel:" + phone))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialIntent);

        } else {
            Intent callIntent = new Intent()
                    .setAction(Intent.ACTION_CALL)
                    .setData(Uri.parse("tel:" + phone))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(callIntent);
        }

    }

    public void showGift(com.galmevio.shifu.domain.model.shifu.Product giftProduct) {
        GiftProductDialog.newInstance(giftProduct).show(getSupportFragmentManager());
    }

    /**
     * Hides the payment WebView without unloading its page.
     */
    public void closeWayForPay() {
        vw.setVisibility(View.GONE);
    }

    /**
     * Returns the bonuses to write off, or 0 when the order type disallows bonuses. Otherwise it
     * takes the typed amount capped by the balance (or the whole balance when nothing is typed),
     * then caps it at sumForBonuses / 100 × discountOnOrder. With a balance of 300, a typed 150, a
     * sum of 1000 and 20 percent, the result is 150; with nothing typed it is min(300, 200) = 200.
     */
    public double getBonusesForSum(double sumForBonuses) {
        if (!isBonusesForOrderType()) {
            return 0;
        }

        double inputBonusesCount = getInputBonusesCount();
        if (inputBonusesCount == 0) {
            inputBonusesCount = mUserBonuses;
        } else {
            inputBonusesCount = Math.min(inputBonusesCount, mUserBonuses);
        }
        sumForBonuses = sumForBonuses / 100 * mConstants.getDiscountOnOrder();
        return Math.min(inputBonusesCount, sumForBonuses);
    }

    /**
     * Empty or non-numeric text counts as 0, which getBonusesForSum treats as using the whole
     * balance.
     */
    private double getInputBonusesCount() {
        String text = mEtRemoveCountBonus.getText().toString();
        if (text.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True only when the box is checked and the balance is positive.
     */
    public boolean isCheckBonuses() {
        return mRemoveBonus.isChecked() && mUserBonuses > 0;
    }

    /**
     * Balance parsed in isUser or setUser. Until then it is 0, which keeps bonuses disabled in
     * updateUI.
     */
    double mUserBonuses = 0;

    public boolean isDelivery() {
        return isDelivery;
    }

    /**
     * Only stores the flag; updateUI must run for the form to show the new mode.
     */
    public void setDelivery(boolean delivery) {
        isDelivery = delivery;
    }

    public boolean isNotCallCheck() {
        return mCheckBoxNotCall.isChecked();
    }

    public Address getAddress() {
        // Builds a fresh Address from the form fields and the extra fields on each call.
        Address adr = new Address();
        adr.setCity(mPresenter.getPreferencesManager().getUserCityName());
        adr.setStreet(mStreet.getText().toString());
        adr.setHome(mHouseNumber.getText().toString());
        adr.setApartment(mApartmentToAlert);
        adr.setEntrance(mEntranceToAlert);
        adr.setFloor(mFlorToAlert);
        return adr;
    }

    public String getUserComment() {
        return mComment.getText().toString();
    }

    public void setUserComment(String comment) {
        mComment.setText(comment);
    }

    public String getCountStick() {
        return mCountStick.getText().toString();
    }

    /**
     * Parses the training sticks label; empty or invalid text gives 0.
     */
    public int getTrainingStickCount() {
        String number = mCountStick1.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            try {
                return Integer.parseInt(number);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /**
     * Parses the main sticks label; empty or invalid text gives 0.
     */
    public int getStickCount() {
        String number = mCountStick.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            try {
                return Integer.parseInt(number);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    public DeliveryId getDeliveryId() {
        return terminalID;
    }

    public void setDeliveryId(DeliveryId deliveryId) {
        terminalID = deliveryId;
    }

    private PaymentMethods mPaymentMethods = PaymentMethods.CASH;

    /**
     * CASH until a payment option in sendServerOrder sets a different method.
     */
    public PaymentMethods getPaymentMethod() {
        return mPaymentMethods;
    }

    public long getOrderTime() {
        // 0 means nothing was chosen, so the presenter's earliest available time is used.
        return mTimestampSushiMaster == 0
                ? mPresenter.getAvailableOrderTime()
                : mTimestampSushiMaster;
    }

    public long getSelectedTime() {
        // Raw value, which is 0 when nothing was chosen.
        return mTimestampSushiMaster;
    }

    public void setSelectedTime(long timestamp) {
        mTimestampSushiMaster = timestamp;
    }

    /**
     * Resets the chosen time and shows a grey placeholder. With auto time, the presenter's
     * earliest time is formatted as HH:mm; DateFormat accepts the double as a Number of
     * milliseconds. That time precedes the label only when the app is set to show the nearest
     * order time.
     */
    public void clearTime() {
        mTimestampSushiMaster = 0;

        if (mConstants.isOrderAutoTime()) {
            double timestamp = mPresenter.getAvailableOrderTime();
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            String date = format.format(timestamp);

            String text = mConstants.getApp().getShowNearestOrderTime()
                    ? date + " " + getString(R.string.enter_the_time)
                    : getString(R.string.enter_the_time);

            mTime.setText(text);
        } else {
            mTime.setText(getString(R.string.choose_the_time));
        }

        mTime.setTextColor(getResources().getColor(R.color.gray_middle));
    }

    public void updateTime() {
        // Shows a chosen time as yyyy-MM-dd HH:mm in black, or the cleared placeholder when none
        // is chosen.
        if (mTimestampSushiMaster == 0) {
            clearTime();
        } else {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            mTime.setText(format.format(mTimestampSushiMaster));
            mTime.setTextColor(mBlackColor);
        }
    }

    @OnTextChanged(R.id.street)
    void onStreetChanged() {
        mIsStreetSelectedFromSuggestions = false;
        if (!mIsStreetSelectedFromGPS) {
            mPresenter.onAddressChanged();
        }
        mIsStreetSelectedFromGPS = false;
    }

    @OnClick(R.id.street)
    void onStreetClick() {
        if (mConstants.getUseAddressAutocomplete() && mNeedCheckGpsPermissions) {
            LocationUtil.requireEnableGPSAndPermissions(this, REQUEST_CODE_LOCATION, this);
            mNeedCheckGpsPermissions = false;
        }
    }

    @OnTextChanged(R.id.houseNumber)
    void onHouseChanged() {
        mPresenter.onAddressChanged();
    }

    @OnEditorAction(R.id.street)
    boolean onStreetAction(int actionId) {
        return false;
    }

    @OnEditorAction(R.id.houseNumber)
    boolean onHouseNumberAction(int actionId) {
        return false;
    }

    @OnEditorAction(R.id.orderComment)
    boolean onOrderCommentAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            clickToConfirmationBtn();
            return true;
        }
        return false;
    }

    @OnTextChanged(R.id.etRemoveCountBonus)
    void onBonusesCountTextChanged() {
        double enteredBonuses = getInputBonusesCount();
        double maxBonuses = (mPresenter.getTotalSumWithDiscount() / 100 * mConstants.getDiscountOnOrder());
        if (enteredBonuses > maxBonuses) {
            String currency = getString(R.string.currency);
            String msg = getString(R.string.fragment_ordering_bonuses_limit, String.format("%.2f", maxBonuses), currency);
            mEtRemoveCountBonus.setError(msg);
        } else if (enteredBonuses > mUserBonuses) {
            String msg = getString(R.string.fragment_ordering_not_enough_bonuses);
            mEtRemoveCountBonus.setError(msg);
        }
        updateTextViewTotalSum();
    }

    private boolean isBonusesForOrderType() {
        // Asks the presenter whether the current order type allows bonuses.
        return mPresenter.isBonusesForOrderType();
    }

    /**
     * The time field and its divider are shown and hidden together.
     */
    private void showTileField() {
        timeContainer.setVisibility(View.VISIBLE);
        timeLine.setVisibility(View.VISIBLE);
    }

    private void hideTileField() {
        timeContainer.setVisibility(View.GONE);
        timeLine.setVisibility(View.GONE);
    }

    /**
     * Refreshes the whole form: bonus block and its enabled state, bank commission note, delivery
     * or pickup layout, terminal choice, warning text, discount, total sum, delivery zones and
     * delivery price text.
     */
    public void updateUI() {
        if (isBonusesForOrderType()) {
            if (getPickupDiscount() > 0 && !isDelivery()) {
                mTvPickupDiscount.setVisibility(View.VISIBLE);
            } else {
                mTvPickupDiscount.setVisibility(View.GONE);
            }
            llBonus.setVisibility(View.VISIBLE);
        } else {
            llBonus.setVisibility(View.GONE);
        }

        // Bonuses are usable only with a positive balance and a positive amount available for the
        // current payment method.
        boolean enableBonuses = mUserBonuses > 0
                && mPresenter.getAvailableBonuses(getPaymentMethod()) > 0;
        mRemoveBonus.setEnabled(enableBonuses);
        llBonus.setEnabled(enableBonuses);

        // Bank commission display
        DeliveryZone deliveryZone = mPresenter.getDeliveryZone();

        // The commission note shows only when the zone has a card system with a positive percent.
        if (deliveryZone.getCardPaymentSystem() != null) {
            double bankCommissionPercent = deliveryZone.getCardPaymentSystem().getBankCommissionPercent();

            if (bankCommissionPercent > 0) {
                mTvBankCommission.setVisibility(View.VISIBLE);
                String msg = getString(R.string.fragment_ordering_bank_commission, bankCommissionPercent);
                mTvBankCommission.setText(msg);
            } else {
                mTvBankCommission.setVisibility(View.GONE);
            }
        } else {
            mTvBankCommission.setVisibility(View.GONE);
        }

        // Delivery layout: the address block shows, extra address fields show only for iiko or
        // when enabled with autocomplete off, and terminalID is cleared when delivery terminals
        // are off.
        if (isDelivery()) {
            if (mConstants.isShowDatePickerOnDelivery()) {
                showTileField();
            } else {
                hideTileField();
            }
            mBtnPickup.setBackground(getResources().getDrawable(R.drawable.right_linear_active));
            mBtnDelivery.setBackground(getResources().getDrawable(R.drawable.left_linear_unactive));
            mText4.setText(R.string.deliver_to);
            mSpinnerText.setText(R.string.delivery_from);
            mLinearAddress.setVisibility(View.VISIBLE);
            if (mConstants.getShowDeliveryInfo()) {
                deliveryTextView.setVisibility(View.VISIBLE);
            }

            if (mConstants.isTerminalsForDeliveryEnabled()) {
                llSpinnerPoint.setVisibility(View.VISIBLE);
            } else {
                terminalID = null;
                llSpinnerPoint.setVisibility(View.GONE);
            }

            // Show additional address fields
            if ((mConstants.isIiko() || mConstants.isAdditionalAddressFieldsEnabled())
                    && !mConstants.getUseAddressAutocomplete()) {
                mLinearHouseNumber.setVisibility(View.VISIBLE);
                mLinearAdditionalFields.setVisibility(View.VISIBLE);
            }
            // The street label reads as a full address when autocomplete is on.
            t9.setText(mConstants.getUseAddressAutocomplete() ? R.string.order_address : R.string.street);
        } else {
            // Pickup layout: the address, house, extra fields and delivery info are hidden.
            if (mConstants.isShowDatePickerOnDelivery()) {
                showTileField();
            } else {
                hideTileField();
            }
            mBtnPickup.setBackground(getResources().getDrawable(R.drawable.right_linear_unactive));
            mBtnDelivery.setBackground(getResources().getDrawable(R.drawable.left_linear_active));
            mText4.setText(R.string.pick_up_in);
            mSpinnerText.setText(R.string.choose_point_picup);
            mLinearAddress.setVisibility(View.GONE);
            mLinearHouseNumber.setVisibility(View.GONE);
            deliveryTextView.setVisibility(View.GONE);
            mLinearAdditionalFields.setVisibility(View.GONE);

            if (!mPresenter.getPointsList().isEmpty()) {
                if (mConstants.isTerminalsForPickupEnabled()) {
                    llSpinnerPoint.setVisibility(View.VISIBLE);
                } else {
                    llSpinnerPoint.setVisibility(View.GONE);
                }
                // Once a point was chosen, the spinner selection is mapped back through
                // mEnabledPoints and sent to the presenter.
                if (mTerminalIndex != -1) {
                    terminalID = mEnabledPoints.get(mPoints.getSelectedIndex());
                    mPresenter.onPointStoreChanged();
                }
            } else {
                llSpinnerPoint.setVisibility(View.GONE);
            }

            if (mConstants.isIiko()) {
                mLinearHouseNumber.setVisibility(View.GONE);
            }
        }

        //Set warning TextView
        String msg = mConstants.getAllowBonusesForCardPayment() ? "" : getString(R.string.only_pay_cash);

        if (percent < 100) {
            msg += " " + getString(R.string.from_the_sum, String.valueOf((int) percent));
        }

        if (TextUtils.isEmpty(msg)) {
            mTvWarning.setVisibility(View.GONE);
        } else {
            mTvWarning.setVisibility(View.VISIBLE);
            mTvWarning.setText(msg);
        }

        updateDiscount();
        updateTextViewTotalSum();
        setupDeliveryZones();
        deliveryTextView.setText(getDeliveryPriceText());
    }

    /**
     * Configured description strings take priority. Otherwise the current order type's percent is
     * preferred and the other is zeroed. If the current type has none, the other type's percent
     * still shows: in delivery mode with 0 for delivery and 10 for pickup, the pickup text with 10
     * appears.
     */
    private void updateDiscount() {
        if (isDelivery() && mConstants.getDeliveryDiscountDescription() != null) {
            mTvPickupDiscount.setText(mConstants.getDeliveryDiscountDescription());
            mTvPickupDiscount.setVisibility(View.VISIBLE);
        } else if (!isDelivery() && mConstants.getPickupDiscountDescription() != null) {
            mTvPickupDiscount.setText(mConstants.getPickupDiscountDescription());
            mTvPickupDiscount.setVisibility(View.VISIBLE);
        } else {
            double pickupDiscount = getPickupDiscount();
            double deliveryDiscount = getDeliveryDiscount();

            // Prefer the discount of the current order type when it is set
            if (isDelivery() && deliveryDiscount > 0) {
                pickupDiscount = 0;
            } else if (!isDelivery() && pickupDiscount > 0) {
                deliveryDiscount = 0;
            }

            if (deliveryDiscount > 0) {
                String msg = getString(R.string.discount_delivery, String.valueOf((int) getDeliveryDiscount()));
                mTvPickupDiscount.setText(msg);
                mTvPickupDiscount.setVisibility(View.VISIBLE);
            } else if (pickupDiscount > 0) {
                String msg = getString(R.string.discount_gs, String.valueOf((int) getPickupDiscount()));
                mTvPickupDiscount.setText(msg);
                mTvPickupDiscount.setVisibility(View.VISIBLE);
            } else {
                mTvPickupDiscount.setVisibility(View.GONE);
            }
        }
    }

    private void updateTextViewTotalSum() {
        // Stops any running animation, then animates from mLastSum to the presenter's view sum and
        // formats each step as a price with currency. mLastSum is set to the target right away, so
        // the next run starts from it.
        double currentSum = mPresenter.getSumForView();
        mAnimDisposable.dispose();
        mAnimDisposable.add(AnimationManager.INSTANCE.runSumAnimation(mLastSum, currentSum, value -> {
            mTotalSum.setText(TextHelper.getInstance().formatDoubleToPriceString(value) + " " + getString(R.string.currency));
        }));
        mLastSum = currentSum;
    }

    /**
     * A zone spinner shows only in delivery mode, when zones exist and auto-selection is off. It
     * is filled once; positions map to the zone list captured at that fill, and a choice updates
     * the presenter and the delivery price text.
     */
    private void setupDeliveryZones() {
        List<DeliveryZone> deliveryZones = mConstants.getDeliveryZones();
        if (mConstants.getCity().getDeliveryZoneAutoSelectEnable() || deliveryZones == null || deliveryZones.size() <= 0) {
            mDeliveryZonesContainer.setVisibility(View.GONE);
        } else if (isDelivery()) {
            mDeliveryZonesContainer.setVisibility(View.VISIBLE);

            if (mDeliveryZonesSpinner.getItems() != null && mDeliveryZonesSpinner.getItems().size() > 0) {
                return;
            }

            List<String> zoneNamesList = new ArrayList<>();
            for (DeliveryZone zone : deliveryZones) {
                zoneNamesList.add(zone.getName());
            }

            mDeliveryZonesSpinner.setBackground(getDrawable(R.drawable.bg_item_review));
            mDeliveryZonesSpinner.setItems(zoneNamesList);

            mDeliveryZonesSpinner.setOnItemSelectedListener((spinner, position, id, item) -> {
                mPresenter.onDeliveryZoneChanged(deliveryZones.get(position));
                deliveryTextView.setText(getDeliveryPriceText());
            });

        } else {
            mDeliveryZonesContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Text priority: the zone's own info text first; then the free-delivery text when the free
     * limit is 0 and delivery is not always paid; then the price alone when the limit is 0;
     * otherwise the price plus the free-from limit. Whole amounts print as integers and others
     * with two decimals in the default locale, so 50.0 gives "50" and 49.5 gives "49.50".
     */
    private String getDeliveryPriceText() {
        DeliveryZone deliveryZone = mPresenter.getDeliveryZone();
        String currency = getString(R.string.currency);

        String deliveryStr = deliveryZone.getDelivery() * 10.0 % 10.0 == 0.0
                ? String.valueOf((int) deliveryZone.getDelivery())
                : String.format("%.2f", deliveryZone.getDelivery());

        String deliveryFreeLimitStr = deliveryZone.getDeliveryFreeLimit() * 10.0 % 10.0 == 0.0
                ? String.valueOf((int) deliveryZone.getDeliveryFreeLimit())
                : String.format("%.2f", deliveryZone.getDeliveryFreeLimit());

        return !TextUtils.isEmpty(deliveryZone.getDeliveryInfoText())
                ? deliveryZone.getDeliveryInfoText()
                : deliveryZone.getDeliveryFreeLimit() == 0 && !deliveryZone.getAlwaysPaidDelivery()
                ? getString(R.string.free_delivery)
                : deliveryZone.getDeliveryFreeLimit() == 0
                ? getString(R.string.delivery_free, deliveryStr, currency)
                : getString(R.string.delivery_free, deliveryStr, currency)
                + getString(R.string.delivery_free_from, deliveryFreeLimitStr, currency);
    }

    private double getDeliveryDiscount() {
        // A delivery category discount from the presenter overrides the configured delivery
        // percent.
        CategoryDiscount categoryDiscount = mPresenter.getCategoryDiscount(OrderingActivityPresenter.DELIVERY);
        return categoryDiscount == null
                ? mConstants.getDeliveryDiscount()
                : categoryDiscount.getDiscountPercent();
    }

    private double getPickupDiscount() {
        // A pickup category discount from the presenter overrides the configured pickup percent.
        CategoryDiscount categoryDiscount = mPresenter.getCategoryDiscount(OrderingActivityPresenter.PICKUP);
        return categoryDiscount == null
                ? mConstants.getPickupDiscount()
                : categoryDiscount.getDiscountPercent();
    }
}
