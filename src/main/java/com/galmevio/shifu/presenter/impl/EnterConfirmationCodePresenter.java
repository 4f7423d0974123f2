/*
 * Drives phone sign-in. It starts verification either through Firebase phone auth or through a
 * call-based API, and reports the code or error back to the fragment. It then checks whether the
 * phone belongs to a known user and shows registration, a city picker, or finishes login.
 * onCitySelected loads the user, fills in install data and a one-time install bonus, subscribes to
 * push topics and saves the user to preferences. The Rx chains run their work on io and deliver
 * results on the main thread. Each is held in mDisposables and disposed by unbindView, and setView
 * has to be called first because every method uses the fragment.
 */
package com.galmevio.shifu.presenter.impl;

import androidx.annotation.NonNull;

import com.github.salomonbrys.kodein.TypesKt;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galmevio.shifu.Singleton.ProductListSingleton;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.City;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.IttellAuthentication;
import com.galmevio.shifu.data.net.api.ittell.IttelApi;
import com.galmevio.shifu.data.net.api.ittell.entities.AuthBody;
import com.galmevio.shifu.data.net.api.ittell.entities.CreateCallBody;
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster;
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.repository.base.IDataRepository;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.data.utils.analytics.Analytic;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.model.shifu.firebaseModel.CitiesAvailable;
import com.galmevio.shifu.presenter.base.BasePresenter;
import com.galmevio.shifu.view.fragment.impl.EnterConfirmationCodeFragment;
import com.galmevio.shifu.view.utils.TextHelper;
import com.galmevio.shifu.view.utils.constants.Constants;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class EnterConfirmationCodePresenter implements BasePresenter<EnterConfirmationCodeFragment> {

    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    protected Analytic mAnalytic = KodeinX.kodein.Instance(TypesKt.TT(Analytic.class), null);
    protected IDataRepository mDataRepository = KodeinX.kodein.Instance(TypesKt.TT(IDataRepository.class), null);
    protected FirebaseMessaging mFirebaseMessaging = KodeinX.kodein.Instance(TypesKt.TT(FirebaseMessaging.class), null);
    protected APIInterfacePoster apiPosterObservers = KodeinX.kodein.Instance(TypesKt.TT(APIInterfacePoster.class), null);
    protected IPreferencesManager mPreferencesManager = KodeinX.kodein.Instance(TypesKt.TT(IPreferencesManager.class), null);
    protected IttelApi mIttelApi = KodeinX.kodein.Instance(TypesKt.TT(IttelApi.class), null);

    private EnterConfirmationCodeFragment mEnterConfirmationCodeFragment;
    private final RxCompositeDisposable mDisposables = new RxCompositeDisposable();

    @Override
    public void setView(EnterConfirmationCodeFragment view) {
        this.mEnterConfirmationCodeFragment = view;
    }

    /**
     * Returns a new callbacks object on each call. onVerificationCompleted covers automatic
     * retrieval or instant verification and signs in at once; onCodeSent hands the verification id
     * to the fragment for later manual code entry.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks getCallback() {
        return new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
                mEnterConfirmationCodeFragment.signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(@NonNull FirebaseException e) {
                // A failed verification is only logged and shown as an error on the fragment; no
                // retry is started here.
                AppLogger.logErr(e.toString());
                mEnterConfirmationCodeFragment.setError();
            }

            @Override
            public void onCodeSent(@NonNull String verificationId, @NonNull PhoneAuthProvider.ForceResendingToken token) {
                super.onCodeSent(verificationId, token);
                mEnterConfirmationCodeFragment.onComplete(verificationId);
            }

        };
    }

    public IPreferencesManager getPreferencesManager() {
        return mPreferencesManager;
    }

    @Override
    public void unbindView() {
        // Cancels every Rx chain still running, so their results are no longer delivered to the
        // fragment.
        mDisposables.dispose();
    }

    /**
     * The phone is saved to preferences before the lookup, so it stays stored even if the lookup
     * fails. Any error, whether from the lookup or from loading constants, is treated as an
     * unknown user and leads to registration.
     */
    public void signIn() {
        final String phone = mEnterConfirmationCodeFragment.getPhoneNumber();
        mPreferencesManager.setUserNumber(phone);

        mEnterConfirmationCodeFragment.showProgress();

        mDisposables.add(mDataRepository.isUserExists(phone)
                .subscribeOn(Schedulers.io())
                .flatMap(isUserExists -> KodeinX.INSTANCE.constants().firstOrError()
                        .doOnSuccess(constants -> {
                            ArrayList<CitiesAvailable> citiesAvailable = new ArrayList<>();

                            for (City city: constants.getSettings().getCity())
                                citiesAvailable.add(new CitiesAvailable(city.getName(), city.getOrderAvailable(), city.getSpot_id()));

                            constants.setCitiesAvailable(citiesAvailable);
                        })
                        .map(constants -> isUserExists))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userExists -> {
                    if (userExists) {
                        handleUserExists();
                    } else {
                        handleUserDoesNotExists(phone);
                    }
                }, error -> {
                    AppLogger.e(error);
                    handleUserDoesNotExists(phone);
                }));
    }

    /**
     * Same decision as signIn, but it neither stores the phone nor rebuilds the city list, so it
     * relies on citiesAvailable already being filled.
     */
    public void onConfirmationCodeEnteredOrSkip() {
        final String phone = mEnterConfirmationCodeFragment.getPhoneNumber();

        mEnterConfirmationCodeFragment.showProgress();

        mDisposables.add(mDataRepository.isUserExists(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userExists -> {
                    if (userExists) {
                        handleUserExists();
                    } else {
                        handleUserDoesNotExists(phone);
                    }
                }, error -> {
                    AppLogger.e(error);
                    handleUserDoesNotExists(phone);
                }));
    }

    /**
     * Exactly one available city is selected automatically; zero or several show the spinner,
     * which will be empty when there are no cities.
     */
    protected void handleUserExists() {
        if (mConstants.getCitiesAvailable().size() == 1) {
            onCitySelected(mConstants.getCitiesAvailable().get(0).getCityName());
        } else {
            mEnterConfirmationCodeFragment.hideProgress();
            mEnterConfirmationCodeFragment.showCitiesSpinner();
        }
    }

    protected void handleUserDoesNotExists(String phone) {
        mEnterConfirmationCodeFragment.hideProgress();
        mEnterConfirmationCodeFragment.registrationFragment(phone);
    }

    /**
     * Clears the cached product and category lists so they reload for the chosen city.
     */
    public void onCitySelected(String city) {
        mEnterConfirmationCodeFragment.showProgress();

        String phone = mEnterConfirmationCodeFragment.getPhoneNumber();
        ProductListSingleton.getInstance().setProductList(null);
        ProductListSingleton.getInstance().setCategoriesList(null);

        mDisposables.add(mDataRepository.getUser(phone)
                .subscribeOn(Schedulers.io())
                // set install date if null
                .flatMap(user -> {
                    // A user without an install date is updated with the chosen city. Failure is
                    // ignored and the original user object continues down the chain.
                    if (user.getInstallDate() != null) {
                        return Single.just(user);
                    } else {
                        return mDataRepository.updateUser(user, city)
                                .map(x -> user)
                                .onErrorReturn(throwable -> user);
                    }
                })
                // give bonus if need
                .flatMap(user -> {
                    // The flag is set before updateUser so the stored record marks the bonus as
                    // received, and it is reset only if that update fails. The balance is then
                    // topped up, for example by 50 when the bonus is 50 and the user has not
                    // received it yet. Any error ends with the user as it stands, so if only the
                    // refill fails the flag stays true.
                    if (mConstants.getBonusForAppInstall() != 0f && !user.isBonusReceived()) {
                        user.setBonusReceived(true);
                        return mDataRepository.updateUser(user, city)
                                .doOnError(e -> user.setBonusReceived(false))
                                .flatMap(x -> mDataRepository.refillUserBalance(user, mConstants.getBonusForAppInstall()))
                                .map(x -> user)
                                .onErrorReturn(throwable -> user);
                    } else {
                        return Single.just(user);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(currentUserDataDTO -> {
                            mEnterConfirmationCodeFragment.hideProgress();
                            mAnalytic.logLogin();
                            // Subscribes to a per-user topic built from the formatted phone, and
                            // to the getCityIdIiko topic of the first available city whose name
                            // equals the chosen one.
                            mFirebaseMessaging.subscribeToTopic("/topics/" + TextHelper.formatPhoneNumber(currentUserDataDTO.getmPhone()));
                            for (CitiesAvailable citiesAvailable : mConstants.getCitiesAvailable()) {
                                if (city.equals(citiesAvailable.getCityName())) {
                                    mFirebaseMessaging.subscribeToTopic(("/topics/" + citiesAvailable.getCityIdIiko()));
                                    break;
                                }
                            }
                            // Preferences get the spot id from constants as the city value, while
                            // the chosen name is stored separately below.
                            mPreferencesManager.setCity(mConstants.getSpotId());
                            mPreferencesManager.setUser(currentUserDataDTO);
                            mPreferencesManager.setUserCityName(city);
                            // Concatenating with an empty string stores the discount as text.
                            mPreferencesManager.setBonusUser("" + currentUserDataDTO.getDiscountPercent());
                            mConstants.setPointShowed(false);
                            mEnterConfirmationCodeFragment.close();
                        },
                        error -> {
                            AppLogger.e(error);
                            AppLogger.toCrashlytics(error);
                            mEnterConfirmationCodeFragment.hideProgress();
                            mEnterConfirmationCodeFragment.registrationFragment(phone);
                        }));
    }

    public void startFirebaseAuth(String phone) {
        FirebaseAuth.getInstance().setLanguageCode(mEnterConfirmationCodeFragment.getResources().getConfiguration().locale.getDisplayLanguage());

        // Strips dashes and spaces, so "+1 555-0100" becomes "+15550100" before it is sent for
        // verification.
        final String convPhone = phone.replace("-", "").replace(" ", "");

        // Verification times out after 60 seconds, and the callbacks are tied to the fragment's
        // host activity.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                convPhone,
                60,
                TimeUnit.SECONDS,
                mEnterConfirmationCodeFragment.requireActivity(),
                getCallback());
    }

    /**
     * Two steps: log in with the configured credentials to get a bearer token, then create a call
     * for the phone in the configured pool. The returned code goes to onComplete, the same entry
     * point that receives the Firebase verification id.
     */
    public void startIttelAuth(String phone, IttellAuthentication ittellAuthentication) {
        mDisposables.add(mIttelApi.auth(new AuthBody(ittellAuthentication.getApiLogin(), ittellAuthentication.getApiPassword()))
                .subscribeOn(Schedulers.io())
                .flatMap(authResponse -> mIttelApi.createCall(
                        authResponse.getBearer(),
                        ittellAuthentication.getPoolId(),
                        new CreateCallBody(phone)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        createCallResponse -> {
                            mEnterConfirmationCodeFragment.onComplete(createCallResponse.getCode());
                        },
                        error -> {
                            AppLogger.logErr(error.toString());
                            mEnterConfirmationCodeFragment.setError();
                        }));
    }

}
