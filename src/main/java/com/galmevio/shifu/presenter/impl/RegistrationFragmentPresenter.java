/*
 * Drives the registration form: it gates the save button on required fields and, on save,
 * validates input, creates the account, grants an install bonus and stores the new user locally.
 * Both entry points first take one Constants value from mConstantsFlowable, then run the field
 * checks against the view's current text. On save the chain runs checkRequiredFields,
 * validateFields, creation, lookup and the bonus step in that order, so the first failing step
 * decides what is shown. setView must be called before any handler, and unbindView disposes every
 * pending chain.
 */
package com.galmevio.shifu.presenter.impl;

import android.accounts.AuthenticatorException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.github.salomonbrys.kodein.TypesKt;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers;
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster;
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.repository.base.IDataRepository;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.data.utils.analytics.Analytic;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.model.shifu.User;
import com.galmevio.shifu.domain.model.shifu.firebaseModel.CitiesAvailable;
import com.galmevio.shifu.exceptions.registration.BirthdayIsRequiredException;
import com.galmevio.shifu.exceptions.registration.CityIsRequiredException;
import com.galmevio.shifu.exceptions.registration.IncorrectEmailException;
import com.galmevio.shifu.exceptions.registration.IncorrectNameException;
import com.galmevio.shifu.exceptions.registration.NameIsRequiredException;
import com.galmevio.shifu.exceptions.registration.SurnameIsRequiredException;
import com.galmevio.shifu.exceptions.registration.UserDataException;
import com.galmevio.shifu.presenter.base.BasePresenter;
import com.galmevio.shifu.view.fragment.impl.RegistrationFragment;
import com.galmevio.shifu.view.utils.TextHelper;
import com.galmevio.shifu.view.utils.constants.Constants;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RegistrationFragmentPresenter implements BasePresenter<RegistrationFragment> {

    /**
     * Each injected field is resolved from the KodeinX container when the presenter is
     * constructed, before the constructor body runs.
     */
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);

    protected Analytic mAnalytic = KodeinX.kodein.Instance(TypesKt.TT(Analytic.class), null);

    protected IDataRepository mDataRepository = KodeinX.kodein.Instance(TypesKt.TT(IDataRepository.class), null);

    protected AppEventsLogger mAppEventsLogger = KodeinX.kodein.Instance(TypesKt.TT(AppEventsLogger.class), null);

    protected FirebaseMessaging mFirebaseMessaging = KodeinX.kodein.Instance(TypesKt.TT(FirebaseMessaging.class), null);

    protected APIInterfacePoster apiPosterObservers = KodeinX.kodein.Instance(TypesKt.TT(APIInterfacePoster.class), null);

    /**
     * Set by setView; every handler dereferences it, so calling one before setView throws
     * NullPointerException.
     */
    private RegistrationFragment registrationFragment;
    private final IPreferencesManager preferencesManager;
    /**
     * Each handler uses only the first emitted Constants through firstOrError; if the stream
     * completes without emitting, the chain fails with NoSuchElementException.
     */
    protected Flowable<Constants> mConstantsFlowable = KodeinX.INSTANCE.constants();
    /**
     * Collects every subscription this presenter starts so unbindView can cancel them together.
     */
    private final RxCompositeDisposable mDisposables = new RxCompositeDisposable();

    /**
     * Only preferencesManager is kept from the arguments; the other dependencies come from the
     * container in the field initialisers.
     */
    public RegistrationFragmentPresenter(APIIikoObservers serverInteractor, IPreferencesManager preferencesManager) {
        this.preferencesManager = preferencesManager;
    }

    /**
     * Null or empty text is rejected up front; otherwise Android's EMAIL_ADDRESS pattern must
     * match the whole sequence, because matches() is used rather than find().
     */
    static public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public IPreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    @Override
    public void setView(RegistrationFragment registrationFragment) {
        this.registrationFragment = registrationFragment;
    }

    /**
     * Called on each edit. Errors from checkRequiredFields, and from loading Constants, become
     * false through onErrorReturn, so any missing field locks the save button and only a complete
     * set unlocks it. Each call adds a new subscription to mDisposables.
     */
    public void onFieldChanged() {
        mDisposables.add(mConstantsFlowable
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .flatMap(this::checkRequiredFields)
                .onErrorReturn(e -> false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    if (b)
                        registrationFragment.unLockSaveBtn();
                    else
                        registrationFragment.lockSaveButton();
                }, AppLogger::toCrashlytics)
        );
    }

    /**
     * Checks run in a fixed order and the first gap wins: name, city, then birthday and surname
     * only when Constants marks them required. For example, an empty name with an empty city
     * yields NameIsRequiredException. The Single never emits false; a failure is always an error
     * built lazily from the constructor reference.
     */
    protected Single<Boolean> checkRequiredFields(Constants constants) {
        String city = registrationFragment.getCity();
        String userName = registrationFragment.getUserName();
        String surname = registrationFragment.getSurname();
        String dateOfBirth = registrationFragment.getDateOfBirth();

        if (TextUtils.isEmpty(userName))
            return Single.error(NameIsRequiredException::new);
        if (TextUtils.isEmpty(city))
            return Single.error(CityIsRequiredException::new);
        else if (constants.getBirthdayFieldRequired() && TextUtils.isEmpty(dateOfBirth))
            return Single.error(BirthdayIsRequiredException::new);
        else if (constants.getSurnameFieldRequired() && TextUtils.isEmpty(surname))
            return Single.error(SurnameIsRequiredException::new);

        return Single.just(true);
    }

    /**
     * An empty email passes, while a non-empty one must satisfy TextHelper.isEmail. Email is
     * checked before name length, so a bad email hides a short name. A name of "A" has length 1
     * and fails, and "Al" passes. The name is read without a null check, which relies on
     * checkRequiredFields having run first.
     */
    protected Single<Boolean> validateFields(Constants constants) {
        String userName = registrationFragment.getUserName();
        String email = registrationFragment.getEmail();

        if (!TextUtils.isEmpty(email) && !TextHelper.isEmail(email))
            return Single.error(IncorrectEmailException::new);
        else if (userName.length() < 2)
            return Single.error(IncorrectNameException::new);

        return Single.just(true);
    }

    /**
     * Progress is shown before Constants is loaded; if loading fails, progress is hidden, a
     * generic error is shown and handleBtnSaveClick never runs.
     */
    public void onBtnSaveClick() {
        registrationFragment.showProgress();
        mDisposables.add(mConstantsFlowable
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleBtnSaveClick, e -> {
                    AppLogger.e(e);
                    AppLogger.toCrashlytics(e);
                    registrationFragment.hideProgress();
                    registrationFragment.showErrorMessage();
                }));
    }

    /**
     * Runs on the main thread with the loaded Constants. Field values are read once here, so later
     * edits do not affect this save.
     */
    private void handleBtnSaveClick(Constants constants) {
        String city = registrationFragment.getCity();
        String userName = registrationFragment.getUserName();
        String phoneNumber = registrationFragment.getPhoneNumber();

        User user = new User();
        user.setPhone(phoneNumber);
        user.setFirstName(userName);
        user.setLastName(registrationFragment.getSurname());
        user.setEmail(registrationFragment.getEmail());
        user.setDbo(registrationFragment.getDateOfBirth());
        // The card number is the current epoch time in milliseconds as a decimal string, for
        // example 1234567890123 becomes "1234567890123".
        user.setCardNumber(String.valueOf(System.currentTimeMillis()));

        // Any UserDataException from the two check steps stops the chain before the repository is
        // called.
        mDisposables.add(checkRequiredFields(constants)
                .subscribeOn(Schedulers.io())
                .flatMap(b -> validateFields(constants))
                .flatMap(b -> mDataRepository.createUser(user, city))
                .flatMap(b -> {
                    // If createUser reports false, the result becomes an AuthenticatorException,
                    // which falls into the generic error branch below; true leads to fetching the
                    // stored record by phone.
                    if (b)
                        return mDataRepository.getUser(phoneNumber);
                    return Single.error(new AuthenticatorException());
                })
                .flatMap(user1 -> {
                    // The bonus applies only when getBonusForAppInstall is non-zero and the
                    // fetched user has not received it. Failures of the refill or of updateUser
                    // are swallowed by onErrorReturn, so registration still completes with user1.
                    if (constants.getBonusForAppInstall() != 0 && !user1.isBonusReceived())
                        return mDataRepository.refillUserBalance(user1, constants.getBonusForAppInstall())
                                .doOnSuccess(b -> user.setBonusReceived(true))
                                .flatMap(b -> mDataRepository.updateUser(user, city))
                                .map(b -> user1)
                                .onErrorReturn(e -> user1);
                    return Single.just(user1);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user1 -> {
                    // On success this logs the completed-registration app event with method
                    // "phone", then persists user1, its discount percent as text and the city
                    // name.
                    registrationFragment.hideProgress();
                    Bundle bundle = new Bundle();
                    bundle.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "phone");
                    mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, bundle);

                    preferencesManager.setUser(user1);
                    preferencesManager.setBonusUser(String.valueOf(user1.getDiscountPercent()));
                    preferencesManager.setUserCityName(registrationFragment.getCity());

                    // Resets the point-shown flag on the shared Constants instance.
                    constants.setPointShowed(false);
                    // Matches the typed city by exact name against the configured list. Only the
                    // first match sets the stored city id and its topic subscription; with no
                    // match the stored city id is left unchanged.
                    for (final CitiesAvailable availableCity : constants.getCitiesAvailable()) {
                        if (city.equals(availableCity.getCityName())) {
                            preferencesManager.setCity(availableCity.getCityIdIiko());
                            mFirebaseMessaging.subscribeToTopic("/topics/" + availableCity.getCityIdIiko());
                            break;
                        }
                    }
                    mAnalytic.logRegistration();

                    // The topic name is "/topics/" followed by the phone number as formatted by
                    // TextHelper.
                    mFirebaseMessaging.subscribeToTopic("/topics/" + TextHelper.formatPhoneNumber(user.getmPhone()));
                    registrationFragment.successUserLogin();
                }, e -> {
                    // Input problems (UserDataException) get a field-specific message without
                    // logging. Anything else, including AuthenticatorException and network
                    // failures, is logged and reported as a generic error.
                    registrationFragment.hideProgress();
                    if (e instanceof UserDataException) {
                        handleInputDataError((UserDataException) e);
                    } else {
                        AppLogger.e(e);
                        AppLogger.toCrashlytics(e);
                        registrationFragment.showErrorMessage();
                    }
                }));
    }

    /**
     * IncorrectEmailException and IncorrectNameException get their own messages; any other
     * UserDataException gets the generic fill-data message.
     */
    private void handleInputDataError(UserDataException exception) {
        if (exception instanceof IncorrectEmailException)
            registrationFragment.showIncorrectEmailMsg();
        else if (exception instanceof IncorrectNameException)
            registrationFragment.showShortNameError();
        else
            registrationFragment.showFillDataMsg();
    }

    /**
     * Fetches the user by phone and stores the id, first name, number and discount percent in the
     * given preferences, then reports success to the view. The error handler is empty, so a
     * failure stores nothing and reports nothing.
     */
    private void getUserData(final IPreferencesManager mIPreferencesManager, final String phoneNumber){
        mDisposables.add(mDataRepository.getUser(phoneNumber)
                .subscribe(user -> {
                    mIPreferencesManager.setUserIdIiko(user.getId());
                    mIPreferencesManager.setUserName(user.getFirstName());
                    mIPreferencesManager.setUserNumber(phoneNumber);
                    mIPreferencesManager.setBonusUser(""+user.getDiscountPercent());
                    registrationFragment.successUserLogin();
                }, e -> {

                })
        );
    }

    @Override
    public void unbindView() {
        // Cancels every pending chain so no callback reaches the view after unbinding.
        mDisposables.dispose();
    }
}
