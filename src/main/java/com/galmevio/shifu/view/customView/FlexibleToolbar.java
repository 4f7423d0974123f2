/*
 * A composite toolbar view that inflates its own layout and switches between several header
 * arrangements: image and title, two images, text with side labels, and a main row of optional
 * action buttons. Every tap on a bound control is turned into one of the public integer codes and
 * passed to a single registered OnToolbarEventObserver, while search text goes out separately as
 * SearchText events on the default EventBus. The main style decides which action buttons are
 * visible and enabled, and clickableSearch later animates only the enabled ones. Methods that read
 * the context field need setContext to have been called first.
 */
package com.galmevio.shifu.view.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.view.event_manager.callback.SearchText;
import com.galmevio.shifu.view.utils.FontManager;
import com.galmevio.shifu.view.utils.ResourcesHelper;
import com.galmevio.shifu.view.utils.constants.Constants;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Styles are applied by toggling the visibility of the container views, so each style method must
 * hide the containers of the other styles it replaces.
 */
public class FlexibleToolbar extends FrameLayout {
    /**
     * Codes passed to OnToolbarEventObserver.onToolbarItemClick; each bound control maps to
     * exactly one of them in clickEventObserver.
     */
    public static final int HOME_BUTTON_CLICKED = 1;
    public static final int RIGHT_BUTTON_CLICKED = 2;
    public static final int SEARCH = 3;
    public static final int FILTER = 4;
    public static final int WISH_LIST = 5;
    public static final int CLOSE = 6;
    public static final int EVENT_PRESENT = 7;
    public static final int NOTIFICATION_LIST = 8;
    public static final int BTN_CALL = 9;
    public static final int BTN_VIDEO_STREAM = 10;
    public static final int BTN_QR_CODE = 11;
    public static final int BTN_CITIES = 12;
    public static final int BTN_AWARDS = 13;
    public static final int BTN_PREDICTION = 14;
    public static final int BTN_RESERVATION_TABLE = 15;
    public static final int BTN_MASTER_CLASSES = 16;
    /**
     * Sent to the observer when a clicked view's id matches no case in clickEventObserver; the
     * observer is still called with this value.
     */
    private static final int EVENT_NONE = -1;

    @BindView(R.id.btn_master_classes)
    AppCompatImageView mBtnMasterClasses;
    @BindView(R.id.v1)
    AppCompatImageView mHomeButton;
    @BindView(R.id.v2)
    TextView mTitle1;
    @BindView(R.id.v4)
    TextView mLeftBorderText;
    @BindView(R.id.v5)
    TextView mTitle2;
    @BindView(R.id.v6)
    TextView mRightBorderText;
    @BindView(R.id.v7)
    TextView mNameCategory;
    @BindView(R.id.spinner_points)
    MaterialSpinner mPointsSpinner;
    @BindView(R.id.spinner_discounts)
    MaterialSpinner mDiscountsSpinner;
    @BindView(R.id.v8)
    TextView mTitle8;
    @BindView(R.id.v9)
    AppCompatImageView mCloseButton;
    @BindView(R.id.v10)
    TextView mTitle9;
    @BindView(R.id.c1)
    ViewGroup mFirstContainer;
    @BindView(R.id.c2)
    FrameLayout mSecondContainer;
    @BindView(R.id.c3)
    ViewGroup mThirdContainer;
    @BindView(R.id.c4)
    FrameLayout mFourContainer;
    @BindView(R.id.search)
    AppCompatImageView mSearch;
    @BindView(R.id.wish)
    AppCompatImageView mWishList;
    @BindView(R.id.edit_query)
    FrameLayout mEditQuery;
    @BindView(R.id.search_view)
    EditText mSearchView;
    @BindView(R.id.buttons_container)
    ViewGroup mButtonsContainer;
    @BindView(R.id.toolbarMainContainer)
    FrameLayout mToolbarMainContainer;
    @BindView(R.id.btn_notification)
    View mBtnNotificationList;
    @BindView(R.id.btn_call)
    View mBtnCall;
    @BindView(R.id.btn_video_stream)
    View mBtnVideoStream;
    @BindView(R.id.btn_qr_code)
    View mBtnQrCode;
    @BindView(R.id.btn_cities)
    View mBtnCities;
    @BindView(R.id.btn_awards)
    View mBtnAwards;
    @BindView(R.id.btn_prediction)
    AppCompatImageView mBtnPrediction;
    @BindView(R.id.btn_reservation_table)
    AppCompatImageView mBtnReservationTable;
    private OnToolbarEventObserver mOnClickObserver;
    /**
     * Set only through setContext and read by clickableSearch, showPointStoreList and
     * showDiscounts(List, listener); it stays null until setContext runs.
     */
    Activity context;

    /**
     * Both values are looked up from the Kodein container when the field initializers run, which
     * happens before the constructor body calls initialize.
     */
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), (Object) null);
    protected IPreferencesManager mPreferencesManager = KodeinX.kodein.Instance(TypesKt.TT(IPreferencesManager.class), (Object) null);


    /**
     * Shows or hides the action buttons with an animation: true makes each enabled button visible
     * and plays the show animation, false plays the hide animation and also hides the search input
     * box at once.
     */
    public void clickableSearch(boolean isEnable) {
        Animation hideAnimation = AnimationUtils.loadAnimation(context, R.anim.flexible_tool_bar_hide_items);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs after the hide animation ends and hides every child of the container, not
                // only the enabled ones that were animated, so the row ends fully collapsed.
                for (int i = 0; i < mButtonsContainer.getChildCount(); i++) {
                    View view = mButtonsContainer.getChildAt(i);
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation showAnimation = AnimationUtils.loadAnimation(context, R.anim.flexible_tool_bar_show_items);
        for (int i = 0; i < mButtonsContainer.getChildCount(); i++) {
            View view = mButtonsContainer.getChildAt(i);
            // Disabled buttons are skipped, so buttons that setMainStyle or updateMenu turned off
            // stay hidden when the row is shown again.
            if (view.isEnabled()) {
                // The view must be VISIBLE before the show animation starts, otherwise the
                // animation would run on a view that is not drawn.
                if (isEnable)
                    view.setVisibility(VISIBLE);
                view.startAnimation(isEnable ? showAnimation : hideAnimation);
            }
        }
        if (!isEnable)
            mEditQuery.setVisibility(GONE);
    }

    public FlexibleToolbar(Context context) {
        super(context);
        initialize();
    }

    public FlexibleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Dismisses the keyboard and search box and clears the query. getContext must be an Activity
     * or the cast throws ClassCastException.
     */
    @OnClick({R.id.btn_clear})
    protected void onClickClearBtn() {
        Activity context = (Activity) getContext();
        hideSoftKeyboard(context);
        mEditQuery.setVisibility(GONE);
        // Clearing the text fires the TextWatcher, which posts a SearchText with an empty string.
        mSearchView.setText("");
    }

    public void setNameCategories(String name) {
        mNameCategory.setText(name);
    }

    /**
     * Inflates the layout into this view, binds the fields, dims the prediction button if its date
     * was already recorded today, sizes the toolbar and wires the search input. Both constructors
     * call it, so it runs exactly once per instance.
     */
    private void initialize() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.flexible_toolbar, this);
        // Binding must follow the inflate, because every @BindView field is null until ButterKnife
        // finds its view in the inflated tree.
        ButterKnife.bind(this, view);
        Date date = new Date();
        // Date.getYear counts from 1900 and getMonth starts at 0, so adding 1900 and 1 and
        // weighting by 10000 and 100 packs the date into YYYYMMDD digits, the same form the stored
        // prediction date is compared against.
        int lastData = (date.getYear() + 1900) * 10000 + (date.getMonth() + 1) * 100 + date.getDate();
        if (lastData == mPreferencesManager.getPredictionLastDate())
            mBtnPrediction.setImageResource(R.drawable.flexible_toolbar_btn_prediction_unactive);
        int buttonSize = ResourcesHelper.getToolbarSize(getContext());
        // The main container's height is replaced with the size from ResourcesHelper so it no
        // longer depends on the layout file.
        ViewGroup.LayoutParams layoutParams = mToolbarMainContainer.getLayoutParams();
        layoutParams.height = buttonSize;
        mToolbarMainContainer.setLayoutParams(layoutParams);
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Posts the full current text on every edit, including edits made by setText in
                // setTextSearch and onClickClearBtn.
                EventBus.getDefault().post(new SearchText(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only the keyboard's search action is handled: it hides the keyboard and the box,
        // re-posts the final text and returns true to consume the action. Any other action returns
        // false and keeps default handling.
        mSearchView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Activity context = (Activity) getContext();
                hideSoftKeyboard(context);
                mEditQuery.setVisibility(GONE);
                EventBus.getDefault().post(new SearchText(mSearchView.getText().toString()));
                return true;
            }
            return false;
        });
        mToolbarMainContainer.setBackgroundColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Shows the first container with a title in semi-bold. A non-zero iconId shows the home button
     * with that image and sets clearText on mTitle8. Zero hides the button and leaves mTitle8
     * unchanged.
     */
    public void setImageStyle(int iconId, String title, String clearText) {

        mFirstContainer.setVisibility(VISIBLE);
        mSecondContainer.setVisibility(GONE);
        mThirdContainer.setVisibility(GONE);
        if (iconId != 0) {
            mHomeButton.setVisibility(VISIBLE);
            mHomeButton.setImageResource(iconId);
            mTitle8.setText(clearText);
        } else {
            mHomeButton.setVisibility(GONE);
        }
        mTitle1.setTypeface(FontManager.INSTANCE.getSemiBold(getContext()));
        mTitle1.setText(title);
    }

    public void setTextSearch(String textSearch) {
        mSearchView.setText(textSearch);
    }

    /**
     * Shows only the fourth container. Each icon id of zero hides its button, so a caller can drop
     * either side independently.
     */
    public void setTwoImagesStyle(int leftIconId, String title, int rightIconId) {
        mFirstContainer.setVisibility(GONE);
        mSecondContainer.setVisibility(GONE);
        mThirdContainer.setVisibility(GONE);
        mFourContainer.setVisibility(VISIBLE);

        if (leftIconId != 0) {
            mHomeButton.setVisibility(VISIBLE);
            mHomeButton.setImageResource(leftIconId);
        } else {
            mHomeButton.setVisibility(GONE);
        }
        if (rightIconId != 0) {
            mCloseButton.setVisibility(VISIBLE);
            mCloseButton.setImageResource(rightIconId);
        } else {
            mCloseButton.setVisibility(GONE);
        }
        mTitle9.setTypeface(FontManager.INSTANCE.getSemiBold(getContext()));
        mTitle9.setText(title);

    }

    /**
     * Shows the second container: the title in semi-bold and both side labels in the regular font.
     */
    public void setTextStyle(String leftText, String title, String rightText) {

        mSecondContainer.setVisibility(VISIBLE);
        mFirstContainer.setVisibility(GONE);
        mThirdContainer.setVisibility(GONE);
        mLeftBorderText.setTypeface(FontManager.INSTANCE.getRegular(getContext()));
        mLeftBorderText.setText(leftText);
        mTitle2.setTypeface(FontManager.INSTANCE.getSemiBold(getContext()));
        mTitle2.setText(title);

        mRightBorderText.setTypeface(FontManager.INSTANCE.getRegular(getContext()));
        mRightBorderText.setText(rightText);
    }

    /**
     * Shows the third container and sets each action button's visibility and enabled state
     * together from configuration. The enabled flag matters beyond this method because
     * clickableSearch animates only enabled buttons.
     */
    public void setMainStyle() {

        mSecondContainer.setVisibility(GONE);
        mFirstContainer.setVisibility(GONE);
        mThirdContainer.setVisibility(VISIBLE);
        // Search and wish list read the shared Constants.Companion instance, while the remaining
        // buttons read the injected mConstants field.
        if (!Constants.Companion.getInstance().isSearch()) {
            mSearch.setVisibility(GONE);
            mSearch.setEnabled(false);
        } else {
            mSearch.setVisibility(VISIBLE);
            mSearch.setEnabled(true);
        }
        if (!Constants.Companion.getInstance().isWishList()) {
            mWishList.setVisibility(GONE);
            mWishList.setEnabled(false);
        } else {
            mWishList.setVisibility(VISIBLE);
            mWishList.setEnabled(true);
        }
        if (!mConstants.isPushHistoryOn()) {
            mBtnNotificationList.setVisibility(GONE);
            mBtnNotificationList.setEnabled(false);
        } else {
            mBtnNotificationList.setVisibility(VISIBLE);
            mBtnNotificationList.setEnabled(true);
        }
        if (!mConstants.isShowCallButton()) {
            mBtnCall.setVisibility(GONE);
            mBtnCall.setEnabled(false);
        } else {
            mBtnCall.setVisibility(VISIBLE);
            mBtnCall.setEnabled(true);

        }
        // The video button appears only when at least one stream is configured.
        if (mConstants.getVideoStreams().isEmpty()) {
            mBtnVideoStream.setVisibility(GONE);
            mBtnVideoStream.setEnabled(false);

        } else {
            mBtnVideoStream.setVisibility(VISIBLE);
            mBtnVideoStream.setEnabled(true);
        }

        // Needs both the app-level QR flag and a non-empty stored user number.
        if (mConstants.getApp().getQrCodeEnable() && !mPreferencesManager.getUserNumber().isEmpty()) {
            mBtnQrCode.setVisibility(VISIBLE);
            mBtnQrCode.setEnabled(true);
        } else {
            mBtnQrCode.setVisibility(GONE);
            mBtnQrCode.setEnabled(false);
        }
        // A city switcher with a single available city stays hidden. Two or more are needed.
        if (mConstants.getCitySwitcher() && mConstants.getCitiesAvailable().size() > 1) {
            mBtnCities.setVisibility(VISIBLE);
            mBtnCities.setEnabled(true);
        } else {
            mBtnCities.setVisibility(GONE);
            mBtnCities.setEnabled(false);
        }
        if (mConstants.getUserAwardsInfo() != null) {
            mBtnAwards.setVisibility(VISIBLE);
            mBtnAwards.setEnabled(true);
        } else {
            mBtnAwards.setVisibility(GONE);
            mBtnAwards.setEnabled(false);
        }
        if (mConstants.getApp().getPrediction()) {
            mBtnPrediction.setVisibility(VISIBLE);
            mBtnPrediction.setEnabled(true);
        } else {
            mBtnPrediction.setVisibility(GONE);
            mBtnPrediction.setEnabled(false);

        }
        if (mConstants.getApp().getReservationTable()) {
            mBtnReservationTable.setVisibility(VISIBLE);
            mBtnReservationTable.setEnabled(true);
        } else {
            mBtnReservationTable.setVisibility(GONE);
            mBtnReservationTable.setEnabled(false);

        }
    }

    /**
     * Shows the master classes button only when the passed constants enable it and a user number
     * is stored. The parameter shadows the field, so the argument is what gets read here.
     */
    public void updateMenu(Constants mConstants) {

        if (mConstants.getShowMasterClasses() && !mPreferencesManager.getUserNumber().isEmpty()) {
            mBtnMasterClasses.setVisibility(VISIBLE);
            mBtnMasterClasses.setEnabled(true);
        } else {
            mBtnMasterClasses.setVisibility(GONE);
            mBtnMasterClasses.setEnabled(false);
        }

    }

    /**
     * One handler for every listed id: it picks the event code, performs any local side effect,
     * then notifies the observer. With no observer registered, the side effects still happen but
     * the click is otherwise dropped.
     */
    @OnClick({R.id.v6, R.id.v9, R.id.search, R.id.v8, R.id.wish, R.id.btn_notification, R.id.btn_call, R.id.btn_video_stream, R.id.btn_qr_code, R.id.btn_cities, R.id.btn_awards, R.id.btn_prediction, R.id.btn_reservation_table, R.id.btn_master_classes, R.id.v1, R.id.v11, R.id.v4})
    void clickEventObserver(View view) {
        int event = EVENT_NONE;

        switch (view.getId()) {
            // The three ids share one case, so all of them report HOME_BUTTON_CLICKED.
            case R.id.v1:
            case R.id.v4:
            case R.id.v11: {
                event = HOME_BUTTON_CLICKED;
                break;
            }
            case R.id.v6:
            case R.id.v8: {
                event = RIGHT_BUTTON_CLICKED;
                break;
            }
            case R.id.search: {
                event = SEARCH;

                // The input box is shown and focused before the keyboard is forced open, so typed
                // text lands in the search field.
                mEditQuery.setVisibility(VISIBLE);
                mSearchView.requestFocus();
                openKeyboard();
                break;
            }
            case R.id.v9: {
                event = CLOSE;
                break;
            }
            case R.id.wish: {
                event = WISH_LIST;
                break;

            }
            case R.id.btn_notification: {
                event = NOTIFICATION_LIST;
                break;

            }
            case R.id.btn_call: {
                event = BTN_CALL;
                break;
            }
            case R.id.btn_video_stream: {
                event = BTN_VIDEO_STREAM;
                break;
            }
            case R.id.btn_qr_code: {
                event = BTN_QR_CODE;
                break;
            }
            case R.id.btn_cities: {
                event = BTN_CITIES;
                break;
            }
            case R.id.btn_awards: {
                event = BTN_AWARDS;
                break;
            }
            case R.id.btn_prediction: {
                event = BTN_PREDICTION;
                // The icon is dimmed right away on tap. Whether the date is stored is left to
                // whatever handles BTN_PREDICTION.
                mBtnPrediction.setImageResource(R.drawable.flexible_toolbar_btn_prediction_unactive);
                break;
            }
            case R.id.btn_reservation_table: {
                event = BTN_RESERVATION_TABLE;
                break;
            }
            case R.id.btn_master_classes: {
                event = BTN_MASTER_CLASSES;
                break;
            }
            default: {

            }
        }
        if (mOnClickObserver != null)
            mOnClickObserver.onToolbarItemClick(event);

    }

    /**
     * Forces the soft keyboard open through toggleSoftInput. If the input service is unavailable,
     * nothing happens.
     */
    private void openKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void setOnToolbarEventObserver(OnToolbarEventObserver observer) {
        mOnClickObserver = observer;
    }

    /**
     * Hides the keyboard only when the input manager is active and the activity has a focused
     * view, since the window token is taken from that view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public void setContext(FragmentActivity context) {
        this.context = context;
    }

    /**
     * Replaces the category name with the points spinner, styled white on the main color. Lists
     * with fewer than two items return before any change. The selected index is applied only when
     * it is below the list size, so an index of 3 with 3 items keeps the spinner's default
     * selection.
     */
    public void showPointStoreList(List<String> items, int selectedItem, MaterialSpinner.OnItemSelectedListener<String> onItemSelectedListener) {
        if (items.size() < 2)
            return;
        mNameCategory.setVisibility(GONE);
        mPointsSpinner.setVisibility(VISIBLE);
        mPointsSpinner.setBackgroundColor(context.getResources().getColor(R.color.main_color));
        mPointsSpinner.setTextColor(Color.WHITE);
        mPointsSpinner.setArrowColor(Color.WHITE);
        mPointsSpinner.setItems(items);
        mPointsSpinner.setOnItemSelectedListener(onItemSelectedListener);
        if (selectedItem < items.size())
            mPointsSpinner.setSelectedIndex(selectedItem);
    }

    /**
     * Shows the discounts spinner without changing its items.
     */
    public void showDiscounts() {
        mDiscountsSpinner.setVisibility(VISIBLE);
    }

    public void hideDiscounts() {
        mDiscountsSpinner.setVisibility(GONE);
    }

    /**
     * Selects an index on the discounts spinner. No range check is made here.
     */
    public void setSelectedDiscount(int index) {
        mDiscountsSpinner.setSelectedIndex(index);
    }

    /**
     * Same two-item minimum as showPointStoreList. It shows the spinner through showDiscounts()
     * and then styles and fills it, but sets no selected index.
     */
    public void showDiscounts(List<String> items, MaterialSpinner.OnItemSelectedListener<String> onItemSelectedListener) {
        if (items.size() < 2)
            return;
        showDiscounts();
        mDiscountsSpinner.setBackgroundColor(context.getResources().getColor(R.color.main_color));
        mDiscountsSpinner.setTextColor(Color.WHITE);
        mDiscountsSpinner.setArrowColor(Color.WHITE);
        mDiscountsSpinner.setItems(items);
        mDiscountsSpinner.setOnItemSelectedListener(onItemSelectedListener);
    }


    public MaterialSpinner getPointsSpinner() {
        return mPointsSpinner;
    }

    /**
     * Reverses showPointStoreList by showing the category name and hiding the points spinner.
     */
    public void showCategoryName() {
        mNameCategory.setVisibility(VISIBLE);
        mPointsSpinner.setVisibility(GONE);
    }

    /**
     * Shows the points spinner again only if it already holds more than one item, matching the
     * two-item rule of showPointStoreList. An unfilled or single-item spinner leaves the category
     * name in place.
     */
    public void showPointsSpinner() {
        List<String> items = mPointsSpinner.getItems();
        if (items == null || items.size() <= 1)
            return;
        mNameCategory.setVisibility(GONE);
        mPointsSpinner.setVisibility(VISIBLE);
    }

    /**
     * Search counts as active while its input box is visible; the search button, the search action
     * and the clear button all change that state.
     */
    public boolean isSearchEnable() {
        return mEditQuery.getVisibility() == VISIBLE;
    }

    /**
     * Receives the event code for each tap, which is one of the public constants or EVENT_NONE.
     */
    public interface OnToolbarEventObserver {
        void onToolbarItemClick(int item);
    }
}
