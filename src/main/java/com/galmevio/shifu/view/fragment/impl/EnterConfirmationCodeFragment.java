/*
 * Runs the phone-verification screen: it reads the phone number from the arguments, waits for the
 * Constants stream to choose an Ittell 4-digit or a Firebase 6-digit flow, starts that flow
 * through the presenter, then checks the code the user types. The verification id arrives through
 * onComplete, and a send failure through setError. A matching code or a successful Firebase
 * sign-in calls presenter.signIn. The send button stays locked until the field is complete, and it
 * locks again on a deleted digit or a wrong code.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.salomonbrys.kodein.TypesKt;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.galmevio.shifu.R;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.presenter.impl.EnterConfirmationCodePresenter;
import com.galmevio.shifu.view.activity.base.BaseActivity;
import com.galmevio.shifu.view.activity.impl.MainActivity;
import com.galmevio.shifu.view.activity.impl.RegistrationActivity;
import com.galmevio.shifu.view.customView.CustomSpinnerView;
import com.galmevio.shifu.view.customView.RoundedCornersButton;
import com.galmevio.shifu.view.fragment.base.BaseFragment;
import com.galmevio.shifu.view.fragment.impl.factory.FragmentFactory;
import com.galmevio.shifu.view.utils.ResourcesHelper;
import com.galmevio.shifu.view.utils.constants.Constants;
import com.raycoarana.codeinputview.CodeInputView;
import com.raycoarana.codeinputview.OnDigitInputListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

/**
 * Listens for digit input so that onDelete can relock the send button whenever a digit is removed.
 */
public class EnterConfirmationCodeFragment extends BaseFragment implements OnDigitInputListener {

    @BindView(R.id.number)
    TextView mNumber;

    @BindView(R.id.enterCode)
    CodeInputView mCodeField;

    @BindView(R.id.skip)
    View mBtnSkip;

    @BindView(R.id.sendCode)
    RoundedCornersButton mEnterButton;

    @BindView(R.id.hintText)
    TextView mHintText;

    /**
     * Resolved from the Kodein container when the fragment is constructed, and read synchronously
     * for the first skip visibility and for choosing the sign-in path.
     */
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);

    protected EnterConfirmationCodePresenter mPresenter = KodeinX.kodein
            .Instance(TypesKt.TT(EnterConfirmationCodePresenter.class), null);

    /**
     * Each emission calls setupInput, so every new Constants value restarts verification for the
     * phone number.
     */
    protected Flowable<Constants> mConstantsFlowable = KodeinX.INSTANCE.constants();

    /**
     * Phone number to verify.
     */
    private String phoneNumber;
    /**
     * Holds what onComplete last received: the Firebase verification id for getCredential, or the
     * expected code that signInWithIttelAuth compares against. It stays null until onComplete
     * runs.
     */
    private String mVerificationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, phoneNumber stays null.
        Bundle bundle = getArguments();
        if (bundle != null)
            phoneNumber = bundle.getString("phone");
    }

    @Override
    protected void inject() {
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.enter_confitrmation_code_fragment;
    }

    @Override
    protected void init(View v) {
        AppLogger.i("init");

        // Sets the initial skip visibility; the subscription below overrides it once the stream
        // emits.
        if (!mConstants.getAuthenticationSkipButtonEnable()) {
            mBtnSkip.setVisibility(View.INVISIBLE);
        }

        // The subscription works on io and delivers on the main thread because the callback
        // touches views.
        getDisposable().add(mConstantsFlowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Constants constants) -> {
                    // Shows progress and locks sending before verification starts; onComplete or
                    // setError hides the progress again.
                    showProgress(getString(R.string.please_wait),getString(R.string.loadings));
                    lockSaveButton();
                    Boolean skipButtonEnable = constants.getApp().getAuthenticationSkipButtonEnable();
                    // A null flag counts as enabled, so only an explicit false hides skip.
                    if (skipButtonEnable == null) {
                        mBtnSkip.setVisibility(View.VISIBLE);
                    } else if (!skipButtonEnable) {
                        mBtnSkip.setVisibility(View.INVISIBLE);
                    } else {
                        mBtnSkip.setVisibility(View.VISIBLE);
                    }

                    setupInput(constants);
                }));

        mPresenter.setView(this);
        mEnterButton.setBackground(ResourcesHelper.getDrawable(getActivity(), R.drawable.rounded_corners_btn_disabled_lock));
        mEnterButton.setClickable(false);
        mCodeField.setEditable(true);
        mCodeField.setShowKeyboard(false);
        // The keyboard does not open by itself; a tap on the field or setupInput calls
        // makeInputActive.
        mCodeField.setOnClickListener(view -> makeInputActive());

        mNumber.setText(phoneNumber);
        mCodeField.addOnCompleteListener(code -> {
            // Completion unlocks sending unless the field shows the send-failure text from
            // setError, so no code can be submitted after sending failed.
            if (!Objects.equals(mCodeField.getError(), getResources().getString(R.string.error_when_sending_code))) {
                unLockSaveBtn();
                mCodeField.setEditable(true);
            }
        });


        mCodeField.addOnDigitInputListener(this);


    }

    public void showProgress() {
        if (!isProgress())
            showProgress(getString(R.string.please_wait),getString(R.string.loadings));
    }

    public void setupInput(Constants constants) {
        // Sets the code length for the chosen flow, starts verification for phoneNumber via the
        // presenter, then focuses the field.
        if (constants.getIttellAuthentication().isActive()) {
            mCodeField.setLengthOfCode(4);
            mHintText.setText(R.string.enter_ittell_code);
            mPresenter.startIttelAuth(phoneNumber, constants.getIttellAuthentication());

        } else {
            mCodeField.setLengthOfCode(6);
            mHintText.setText(R.string.we_send_code);

            mPresenter.startFirebaseAuth(phoneNumber);
        }
        makeInputActive();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void showCitiesSpinner() {
        // One-element arrays let the dialog lambdas share mutable state. City 0 means no choice,
        // so OK forwards only after a non-zero pick, passing the isCountry value of the last
        // non-zero selection.
        final String[] spinnerView = new String[1];
        final Integer[] citySelected = new Integer[1];
        new AlertDialog.Builder(getActivity())
                .setView(new CustomSpinnerView(getActivity(), (city, isCountry) -> {
                    citySelected[0] = city;
                    if (city != 0) {
                        spinnerView[0] = isCountry;
                    }
                }))
                .setPositiveButton(getString(android.R.string.ok), (dialog, id) -> {
                    if (citySelected[0] != 0)
                        mPresenter.onCitySelected(spinnerView[0]);
                })
                .setNegativeButton(getString(R.string.back), null)
                .setCancelable(false)
                .create().show();
    }

    /**
     * Requires the host to be a BaseActivity.
     */
    public void close() {
        ((BaseActivity) getActivity()).runActivity(MainActivity.class, true);
    }

    /**
     * The injected Constants decide the path: Ittell compares locally, and otherwise a Firebase
     * credential is built from mVerificationId and the entered code.
     */
    private void verifyVerificationCode(String mVerificationCode) {
        if (mConstants.getIttellAuthentication().isActive()) {
            signInWithIttelAuth(mVerificationCode);
        } else {
            signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(mVerificationId, mVerificationCode));
        }
    }

    /**
     * Serves both buttons, which are told apart by view id. A non-empty code is verified with
     * progress shown, and any old error is cleared.
     */
    @OnClick({R.id.sendCode, R.id.skip})
    void VerificationCode(View view) {
        hideKeyboard();
        switch (view.getId()) {
            case R.id.sendCode:
                if (!mCodeField.getCode().isEmpty()) {
                    showProgress(getString(R.string.please_wait),getString(R.string.loading));
                    String mVerificationCode = mCodeField.getCode();
                    verifyVerificationCode(mVerificationCode);
                    mCodeField.clearError();
                    break;
                }
                if (mBtnSkip.getVisibility() != View.VISIBLE) {
                    break;
                }
                // an empty code is handled like a skip when skipping is offered
            case R.id.skip:
                hideProgress();
                if (Constants.Companion.getInstance().isIiko()) {
                    mPresenter.onConfirmationCodeEnteredOrSkip();
                } else {
                    if (mConstants.isFirebase()) {
                        mPresenter.onConfirmationCodeEnteredOrSkip();
                    } else {
                        mPresenter.onConfirmationCodeEnteredOrSkip();
                    }
                }
                break;
        }
    }

    /**
     * Does nothing while detached. The listener is scoped to the activity, so it is dropped when
     * the activity stops. On failure, the field is reset for another try: sending is locked, a
     * wrong-code error is shown, the code is emptied and progress is hidden.
     */
    public void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        if (getActivity() != null) {
            FirebaseAuth.getInstance()
                    .signInWithCredential(credential)
                    .addOnCompleteListener(getActivity(), task -> {
                        if (task.isSuccessful()) {
                            mPresenter.signIn();
                        } else {
                            lockSaveButton();
                            mCodeField.setError(getResources().getString(R.string.wrong_code));
                            mCodeField.setEditable(true);
                            mCodeField.setCode("");
                            hideProgress();
                        }
                    });
        }
    }

    public void signInWithIttelAuth(String mVerificationCode) {
        // Exact string match. Before onComplete runs, mVerificationId is null and every entered
        // code fails.
        if (Objects.equals(mVerificationCode, mVerificationId)) {
            mPresenter.signIn();
        } else {
            lockSaveButton();
            mCodeField.setError(getResources().getString(R.string.wrong_code));
            mCodeField.setEditable(true);
            mCodeField.setCode("");
            hideProgress();
        }
    }

    private void unLockSaveBtn() {
        mEnterButton.setDefaultBackground(getActivity());
        mEnterButton.setClickable(true);
    }

    private void lockSaveButton() {
        mEnterButton.setBackground(ResourcesHelper.getDrawable(getActivity(), R.drawable.rounded_corners_btn_disabled_lock));
        mEnterButton.setClickable(false);
    }

    /**
     * Passes the number under PHONE_NUMBER_ARG and shows factory fragment 2 in the registration
     * container; the host must be a RegistrationActivity.
     */
    public void registrationFragment(String number) {
        hideProgress();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.Companion.getPHONE_NUMBER_ARG(), number);
        FragmentActivity activity = getActivity();
        // Throws a NullPointerException if the fragment is detached.
        Objects.requireNonNull(activity);
        BaseActivity.Companion.showFragment(
                activity,
                FragmentFactory.Companion.getInstance().createFragment(2),
                ((RegistrationActivity) getActivity()).getContainerRegistration(), bundle, true);

    }

    /**
     * This error text is the one the completion listener in init checks to keep sending locked.
     */
    public void setError() {
        lockSaveButton();
        mCodeField.setError(getResources().getString(R.string.error_when_sending_code));
        hideProgress();
    }

    /**
     * After this, progress is gone and the stored value is ready for verifyVerificationCode.
     */
    public void onComplete(String s) {
        mVerificationId = s;
        hideProgress();
    }

    @Override
    public void onInput(char inputDigit) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches setView in init.
        mPresenter.unbindView();
        hideKeyboard();
    }

    @Override
    public void onDelete() {
        lockSaveButton();
    }

    private void showKeyboard(View v) {
        // requireContext throws while detached; showSoftInput is skipped if the service is
        // unavailable.
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    private void makeInputActive() {
        showKeyboard(mCodeField);
        mCodeField.setEnabled(false);
        mCodeField.setEnabled(true);
    }
}
