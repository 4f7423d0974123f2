/*
 * Registration form screen that collects first name, surname, email, birth date and city. It
 * passes every edit and the save press to RegistrationFragmentPresenter, which reads values back
 * through the public getters and drives the screen through the lock, progress, message and success
 * methods. init gives the presenter this view, builds the city spinner and subscribes to field
 * changes. A constants stream shows or hides the birth date, email and surname rows. The save
 * handler checks the city and the offer agreement locally before delegating, and onDestroyView
 * unbinds the presenter and disposes the subscriptions.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.Singleton.ProductListSingleton;
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.presenter.impl.RegistrationFragmentPresenter;
import com.galmevio.shifu.view.activity.base.BaseActivity;
import com.galmevio.shifu.view.activity.impl.MainActivity;
import com.galmevio.shifu.view.customView.RoundedCornersButton;
import com.galmevio.shifu.view.dialog.ShowAlert;
import com.galmevio.shifu.view.fragment.base.BaseFragment;
import com.galmevio.shifu.view.utils.FontManager;
import com.galmevio.shifu.view.utils.ResourcesHelper;
import com.galmevio.shifu.view.utils.constants.Constants;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class RegistrationFragment extends BaseFragment {
    /**
     * Holds the constants-stream subscription made in init; it is disposed in onDestroyView.
     */
    private final RxCompositeDisposable mDisposable = new RxCompositeDisposable();
    @BindView(R.id.btn)
    RoundedCornersButton mSaveBtn;
    @BindView(R.id.firstName)
    EditText mFirstName;
    @BindView(R.id.email)
    EditText mEmail;
    @BindView(R.id.dbo)
    TextView mDbo;
    @BindView(R.id.llEmail)
    LinearLayout llEmail;
    @BindView(R.id.lineCity)
    LinearLayout mLineCity;
    @BindView(R.id.offerAgreement)
    LinearLayout offerAgreement;
    @BindView(R.id.lineLevel)
    LinearLayout mLineLevel;
    @BindView(R.id.linePhone)
    LinearLayout mLinePhone;
    @BindView(R.id.spinnerCity)
    Spinner mSpinnerCity;
    @BindView(R.id.linearDate)
    LinearLayout mLinearDate;
    @BindView(R.id.offerAgreementCheckBox)
    CheckBox offerAgreementCheckBox;
    @BindView(R.id.surname_container)
    View mSurnameContainer;
    @BindView(R.id.surname)
    EditText mSurname;
    //Kodein
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    protected Flowable<Constants> mConstantsFlowable = KodeinX.INSTANCE.constants();
    protected RegistrationFragmentPresenter mPresenter = KodeinX.kodein.Instance(TypesKt.TT(RegistrationFragmentPresenter.class), null);
    /**
     * Text-change subscriptions for name, email and birth date. They stay null if init never ran,
     * which is why onDestroyView checks them before disposing.
     */
    private Disposable mDisposableName, mDisposableEmail, mDisposableDBO;
    /**
     * Spinner entries: index 0 is the "choose city" hint and index i+1 is the i-th available city,
     * so spinner positions index straight into this list.
     */
    private ArrayList<String> cities = new ArrayList<>();
    /**
     * Last spinner position reported by the listener; 0 means only the hint is selected, and
     * getCity then returns an empty string.
     */
    private int positionSpinnerCity;
    private String mUsersPhoneNumber;
    /**
     * Starts true and mirrors the save button state; clickEventObserver does nothing while it is
     * set, even if a click gets through.
     */
    private boolean mSaveButtonLocked = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the phone number stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUsersPhoneNumber = bundle.getString(Constants.Companion.getPHONE_NUMBER_ARG());
            // Strips "+", spaces and dashes, so "+7 999-12" becomes "799912".
            mUsersPhoneNumber = mUsersPhoneNumber.replace("+", "");
            mUsersPhoneNumber = mUsersPhoneNumber.replace(" ", "");
            mUsersPhoneNumber = mUsersPhoneNumber.replace("-", "");
        }
    }

    @Override
    protected void inject() {
    }

    @Override
    protected void init(View v) {
        // The presenter must have its view before the text subscriptions below, because each of
        // them calls the presenter as soon as it subscribes.
        mPresenter.setView(this);
        mFirstName.setTypeface(FontManager.INSTANCE.getRegular(Objects.requireNonNull(getActivity())));
        // The level and phone rows are never shown on this screen.
        mLineLevel.setVisibility(View.GONE);
        mLinePhone.setVisibility(View.GONE);
        // The offer row is shown only when the flag is on and a link exists. Its visibility later
        // decides whether the checkbox must be ticked before saving.
        if (Constants.Companion.getInstance().getOfferAgreement() && !Constants.Companion.getInstance().getOfferAgreementLink().isEmpty()) {
            offerAgreement.setVisibility(View.VISIBLE);
        }
        // The button starts locked; only unLockSaveBtn enables it again.
        lockSaveButton();
        // The hint goes in first so that it sits at position 0, and the city names follow in their
        // original order.
        cities.add(getString(R.string.choose_city));
        for (int i = 0; i < Constants.Companion.getInstance().getCitiesAvailable().size(); i++) {
            cities.add(Constants.Companion.getInstance().getCitiesAvailable().get(i).getCityName());
        }

        // RxTextView.textChanges emits the current text on subscription and then on every edit, so
        // presenter.onFieldChanged runs once per field here and again after each change.
        mDisposableName = RxTextView.textChanges(mFirstName)
                .subscribe(charSequence -> {
                    checkRuntimeFields();
                });
        mDisposableEmail = RxTextView.textChanges(mEmail)
                .subscribe(charSequence -> {
                    checkRuntimeFields();
                });
        // mDbo is filled by the date picker, so this subscription fires when a date is chosen.
        mDisposableDBO = RxTextView.textChanges(mDbo)
                .subscribe(charSequence -> {
                    checkRuntimeFields();
                });

        // the first entry is a hint: it is greyed out and cannot be picked
        ArrayAdapter<String> sp = new ArrayAdapter<String>(Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_dropdown_item, cities) {
            @Override
            public boolean isEnabled(int position) {
                // Disabling position 0 stops the hint from being picked in the drop-down, although
                // it is still the initial selection.
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                // Grey marks the hint row as not selectable; real cities are drawn in black.
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return v;
            }
        };
        sp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCity.setAdapter(sp);
        mSpinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored for getCity. Position 0 can only arrive as the initial
                // selection, since the drop-down disables it.
                positionSpinnerCity = position;
                checkRuntimeFields();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // With exactly one city, that city is preselected at position 1 and the row is hidden. The
        // user never chooses one, and the city check on save passes.
        if (mConstants.getCitiesAvailable().size() == 1) {
            positionSpinnerCity = 1;
            mSpinnerCity.setSelection(1);
            mLineCity.setVisibility(View.GONE);
        }
        mDisposable.add(
                mConstantsFlowable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(constants -> {
                                    // Each emission re-applies the visibility of all three rows,
                                    // so later constant changes update the form. Results are
                                    // observed on the main thread because they touch views.
                                    mLinearDate.setVisibility(constants.getBirthdayFieldEnable() ? View.VISIBLE : View.GONE);
                                    llEmail.setVisibility(constants.getEmailFieldEnable() ? View.VISIBLE : View.GONE);
                                    mSurnameContainer.setVisibility(constants.getSurnameFieldEnable() ? View.VISIBLE : View.GONE);
                                }
                                , (Throwable throwable) -> {
                                    // On error the failure is logged and reported, the stream
                                    // ends, and the rows keep their last visibility.
                                    AppLogger.e(throwable);
                                    AppLogger.toCrashlytics(throwable);
                                }
                        )
        );
    }

    /**
     * This is the single route from the Rx text subscriptions and the spinner to the presenter.
     */
    private void checkRuntimeFields() {
        mPresenter.onFieldChanged();
    }

    public void unLockSaveBtn() {
        // Restores the normal background and clickability and clears the lock flag, reversing
        // lockSaveButton.
        mSaveBtn.setDefaultBackground(getActivity());
        mSaveBtn.setClickable(true);
        mSaveButtonLocked = false;
    }

    public void lockSaveButton() {
        // Shows the disabled drawable and makes the button non-clickable; the flag also blocks
        // clickEventObserver.
        mSaveBtn.setBackground(ResourcesHelper.getDrawable(getContext(), R.drawable.rounded_corners_btn_disabled_lock));
        mSaveBtn.setClickable(false);
        mSaveButtonLocked = true;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.user_profile_layout;
    }

    /**
     * Surname edits arrive through the binder's text watcher rather than RxTextView, but they
     * reach the same presenter call.
     */
    @OnTextChanged(R.id.surname)
    void onSurnameChanged() {
        mPresenter.onFieldChanged();
    }


    @OnClick(R.id.offerAgreementLink)
    void clickOfferAgreementLink(View view) {
        // Opens the agreement link with any app that handles ACTION_VIEW; if none exists, the
        // exception is caught and nothing happens.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(Constants.Companion.getInstance().getOfferAgreementLink()));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @OnClick(R.id.btn)
    void clickEventObserver(View view) {
        // Checks run in order, city and then offer agreement. The first one that fails shows its
        // message and returns without calling the presenter.
        if (!mSaveButtonLocked) {
            hideKeyboard();
            // Position 0 is the hint, meaning no city has been chosen.
            if (mSpinnerCity.getSelectedItemPosition() == 0) {
                showSnackBar(Objects.requireNonNull(getView()), getString(R.string.choose_city));
                return;
            }
            // The checkbox is required only while the offer row is visible; a hidden row skips
            // this check.
            if (offerAgreement.getVisibility() == View.VISIBLE && !offerAgreementCheckBox.isChecked()) {
                ShowAlert sA = new ShowAlert(dialog -> {
                });
                sA.showAlertOk(Objects.requireNonNull(getActivity()), getString(R.string.for_registration_agree_with_offer), getString(R.string.error));
                return;
            }

            mPresenter.onBtnSaveClick();
        }
    }

    public String getPhoneNumber() {
        return mUsersPhoneNumber;
    }

    @NonNull
    public String getCity() {
        // For example, position 2 returns cities.get(2), which is the second available city.
        if (this.positionSpinnerCity == 0) {
            return "";
        } else {
            return cities.get(positionSpinnerCity);
        }
    }

    public String getUserName() {
        return mFirstName.getText().toString();
    }

    public String getSurname() {
        return mSurname.getText().toString();
    }

    public String getEmail() {
        return mEmail.getText().toString();
    }

    /**
     * Returns text in yyyy-MM-dd form as written by onClickData, or the field's current text if no
     * date has been picked.
     */
    public String getDateOfBirth() {
        return mDbo.getText().toString();
    }

    public void showErrorMessage() {
        // A plain alert whose only OK button just closes it.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.registration_msg_error_login)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    public void showProgress() {
        showProgress(getString(R.string.loading), getString(R.string.please_wait));
    }


    @OnClick(R.id.dbo)
    public void onClickData() {
        // calendar class's instance and get current date , month and year from calendar
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog.OnDateSetListener mDateSetListener = (view, year, month, dayOfMonth) -> {
            String formattedDay = String.valueOf(dayOfMonth);
            String formattedMonth = String.valueOf(month + 1);
            if (formattedDay.length() == 1) {
                formattedDay = "0" + dayOfMonth;
            }
            if (formattedMonth.length() == 1) {
                formattedMonth = "0" + (month + 1);
            }
            // Setting the text fires the mDbo subscription, so the presenter re-checks the fields.
            mDbo.setText(year + "-" + formattedMonth + "-" + formattedDay);
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getActivity()),
                AlertDialog.THEME_HOLO_LIGHT, mDateSetListener, mYear, mMonth, mDay);
        // Capping the picker at the current moment rules out future birth dates.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Hides the progress started by showProgress, resets the shared product list to null and
     * starts MainActivity.
     */
    public void successUserLogin() {
        hideProgress();
        ProductListSingleton.getInstance().setProductList(null);
        ((BaseActivity) Objects.requireNonNull(getActivity())).runActivity(MainActivity.class, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released first, then the subscriptions are disposed, so no field
        // callback outlives the destroyed view.
        mPresenter.unbindView();
        if (mDisposableName != null) mDisposableName.dispose();
        if (mDisposableEmail != null) mDisposableEmail.dispose();
        if (mDisposableDBO != null) mDisposableDBO.dispose();
        mDisposable.dispose();
    }

    /**
     * The validation messages below are shown as long toasts.
     */
    public void showFillDataMsg() {
        Toast.makeText(getActivity(), R.string.please_fill, Toast.LENGTH_LONG).show();
    }

    public void showIncorrectEmailMsg() {
        Toast.makeText(getActivity(), R.string.email_invalid, Toast.LENGTH_LONG).show();
    }
    public void showShortNameError() {
        Toast.makeText(getActivity(), R.string.fragment_registration_short_name, Toast.LENGTH_LONG)
                .show();
    }
}
