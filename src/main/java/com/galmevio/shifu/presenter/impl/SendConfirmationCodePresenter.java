/*
 * Handles the phone-entry step of sign-in. It checks operator prefixes against fixed lists, asks
 * the repository whether the number is registered, and either routes to registration or logs the
 * existing user in for a chosen city. The confirm button starts the lookup. An existing user
 * reaches onCitySelected directly when exactly one city is configured; otherwise the view shows a
 * city spinner and the login waits for onCitySelected. onCitySelected loads the user, may update
 * the install record and grant the install bonus, then stores the user in preferences and
 * subscribes to push topics.
 */
package com.galmevio.shifu.presenter.impl;

import com.github.salomonbrys.kodein.TypesKt;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galmevio.shifu.R;
import com.galmevio.shifu.Singleton.ProductListSingleton;
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster;
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.repository.base.IDataRepository;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.data.utils.analytics.Analytic;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.model.shifu.firebaseModel.CitiesAvailable;
import com.galmevio.shifu.presenter.base.BasePresenter;
import com.galmevio.shifu.view.fragment.impl.SendConfirmationCodeFragment;
import com.galmevio.shifu.view.utils.ResourcesHelper;
import com.galmevio.shifu.view.utils.TextHelper;
import com.galmevio.shifu.view.utils.constants.Constants;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class SendConfirmationCodePresenter implements BasePresenter<SendConfirmationCodeFragment> {

    /**
     * All dependencies, preferences included, come from the KodeinX container when the presenter
     * is constructed.
     */
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);

    protected Analytic mAnalytic = KodeinX.kodein.Instance(TypesKt.TT(Analytic.class), null);

    protected IDataRepository mDataRepository = KodeinX.kodein.Instance(TypesKt.TT(IDataRepository.class), null);

    protected FirebaseMessaging mFirebaseMessaging = KodeinX.kodein.Instance(TypesKt.TT(FirebaseMessaging.class), null);

    protected APIInterfacePoster apiPosterObservers = KodeinX.kodein.Instance(TypesKt.TT(APIInterfacePoster.class), null);

    protected IPreferencesManager mPreferencesManager = KodeinX.kodein.Instance(TypesKt.TT(IPreferencesManager.class), null);

    /**
     * Set by setView; each handler dereferences it, so setView must come first.
     */
    private SendConfirmationCodeFragment sendConfirmationCodeFragment;
    /**
     * Holds every subscription started here so unbindView can cancel them together.
     */
    private final RxCompositeDisposable mDisposables = new RxCompositeDisposable();

    @Override
    public void setView(SendConfirmationCodeFragment sendConfirmationCodeFragment) {
        this.sendConfirmationCodeFragment = sendConfirmationCodeFragment;
    }

    @Override
    public void unbindView() {
        // Disposes all pending lookups so their callbacks do not reach the view after unbinding.
        mDisposables.dispose();
    }

    // phoneNumber holds the operator prefix; an unknown prefix shows an error
    public boolean checkNumberValid(final String phoneNumber){
        final String PROVIDER_CODE = phoneNumber;
        // Only an exact match against the 15 listed codes counts as valid: "67" passes, while
        // "067", " 67" or a full number fail. A null argument throws NullPointerException from
        // equals.
        if (
            !PROVIDER_CODE.equals("67") &
            !PROVIDER_CODE.equals("96") &
            !PROVIDER_CODE.equals("97") &
            !PROVIDER_CODE.equals("98") &
            !PROVIDER_CODE.equals("68") &
            !PROVIDER_CODE.equals("50") &
            !PROVIDER_CODE.equals("66") &
            !PROVIDER_CODE.equals("95") &
            !PROVIDER_CODE.equals("99") &
            !PROVIDER_CODE.equals("63") &
            !PROVIDER_CODE.equals("93") &
            !PROVIDER_CODE.equals("73") &
            !PROVIDER_CODE.equals("94") &
            !PROVIDER_CODE.equals("91") &
            !PROVIDER_CODE.equals("92")
        ) {
            // The snack bar text is read from resources through the host activity.
            // Objects.requireNonNull throws if getActivity() returns null, so this path needs an
            // attached fragment.
            sendConfirmationCodeFragment.showSnackBar(sendConfirmationCodeFragment.getView(), ResourcesHelper.getStr(Objects.requireNonNull(sendConfirmationCodeFragment.getActivity()), R.string.number_is_not_valid ));
            // The message and the false result always go together; a valid code shows nothing.
            return false;
        }
        return true;
    }

    // phoneNumber holds the operator prefix; an unknown prefix shows an error
    public boolean checkNumberValidRussia(final String phoneNumber){
        final String PROVIDER_CODE = phoneNumber;
        // This is the same exact-string test against a longer fixed list of three-digit codes. For
        // example, "900" passes, "907" is not in the list and fails, and null throws
        // NullPointerException.
        if(
        !PROVIDER_CODE.equals("900") &
        !PROVIDER_CODE.equals("901") &
        !PROVIDER_CODE.equals("902") &
        !PROVIDER_CODE.equals("903") &
        !PROVIDER_CODE.equals("904") &
        !PROVIDER_CODE.equals("905") &
        !PROVIDER_CODE.equals("906") &
        !PROVIDER_CODE.equals("908") &
        !PROVIDER_CODE.equals("909") &
        !PROVIDER_CODE.equals("910") &
        !PROVIDER_CODE.equals("911") &
        !PROVIDER_CODE.equals("912") &
        !PROVIDER_CODE.equals("913") &
        !PROVIDER_CODE.equals("914") &
        !PROVIDER_CODE.equals("915") &
        !PROVIDER_CODE.equals("916") &
        !PROVIDER_CODE.equals("917") &
        !PROVIDER_CODE.equals("918") &
        !PROVIDER_CODE.equals("919") &
        !PROVIDER_CODE.equals("920") &
        !PROVIDER_CODE.equals("921") &
        !PROVIDER_CODE.equals("922") &
        !PROVIDER_CODE.equals("923") &
        !PROVIDER_CODE.equals("924") &
        !PROVIDER_CODE.equals("925") &
        !PROVIDER_CODE.equals("926") &
        !PROVIDER_CODE.equals("927") &
        !PROVIDER_CODE.equals("928") &
        !PROVIDER_CODE.equals("929") &
        !PROVIDER_CODE.equals("930") &
        !PROVIDER_CODE.equals("931") &
        !PROVIDER_CODE.equals("932") &
        !PROVIDER_CODE.equals("933") &
        !PROVIDER_CODE.equals("934") &
        !PROVIDER_CODE.equals("936") &
        !PROVIDER_CODE.equals("937") &
        !PROVIDER_CODE.equals("938") &
        !PROVIDER_CODE.equals("939") &
        !PROVIDER_CODE.equals("941") &
        !PROVIDER_CODE.equals("950") &
        !PROVIDER_CODE.equals("951") &
        !PROVIDER_CODE.equals("952") &
        !PROVIDER_CODE.equals("953") &
        !PROVIDER_CODE.equals("954") &
        !PROVIDER_CODE.equals("955") &
        !PROVIDER_CODE.equals("956") &
        !PROVIDER_CODE.equals("958") &
        !PROVIDER_CODE.equals("960") &
        !PROVIDER_CODE.equals("961") &
        !PROVIDER_CODE.equals("962") &
        !PROVIDER_CODE.equals("963") &
        !PROVIDER_CODE.equals("964") &
        !PROVIDER_CODE.equals("965") &
        !PROVIDER_CODE.equals("966") &
        !PROVIDER_CODE.equals("967") &
        !PROVIDER_CODE.equals("968") &
        !PROVIDER_CODE.equals("969") &
        !PROVIDER_CODE.equals("970") &
        !PROVIDER_CODE.equals("971") &
        !PROVIDER_CODE.equals("977") &
        !PROVIDER_CODE.equals("978") &
        !PROVIDER_CODE.equals("980") &
        !PROVIDER_CODE.equals("981") &
        !PROVIDER_CODE.equals("982") &
        !PROVIDER_CODE.equals("983") &
        !PROVIDER_CODE.equals("984") &
        !PROVIDER_CODE.equals("985") &
        !PROVIDER_CODE.equals("986") &
        !PROVIDER_CODE.equals("987") &
        !PROVIDER_CODE.equals("988") &
        !PROVIDER_CODE.equals("989") &
        !PROVIDER_CODE.equals("991") &
        !PROVIDER_CODE.equals("992") &
        !PROVIDER_CODE.equals("993") &
        !PROVIDER_CODE.equals("994") &
        !PROVIDER_CODE.equals("995") &
        !PROVIDER_CODE.equals("996") &
        !PROVIDER_CODE.equals("997") &
        !PROVIDER_CODE.equals("999") &
        !PROVIDER_CODE.equals("301") &
        !PROVIDER_CODE.equals("302") &
        !PROVIDER_CODE.equals("336") &
        !PROVIDER_CODE.equals("341") &
        !PROVIDER_CODE.equals("342") &
        !PROVIDER_CODE.equals("343") &
        !PROVIDER_CODE.equals("345") &
        !PROVIDER_CODE.equals("346") &
        !PROVIDER_CODE.equals("347") &
        !PROVIDER_CODE.equals("349") &
        !PROVIDER_CODE.equals("351") &
        !PROVIDER_CODE.equals("352") &
        !PROVIDER_CODE.equals("353") &
        !PROVIDER_CODE.equals("365") &
        !PROVIDER_CODE.equals("381") &
        !PROVIDER_CODE.equals("382") &
        !PROVIDER_CODE.equals("383") &
        !PROVIDER_CODE.equals("384") &
        !PROVIDER_CODE.equals("385") &
        !PROVIDER_CODE.equals("388") &
        !PROVIDER_CODE.equals("390") &
        !PROVIDER_CODE.equals("391") &
        !PROVIDER_CODE.equals("394") &
        !PROVIDER_CODE.equals("395") &
        !PROVIDER_CODE.equals("401") &
        !PROVIDER_CODE.equals("413") &
        !PROVIDER_CODE.equals("415") &
        !PROVIDER_CODE.equals("416") &
        !PROVIDER_CODE.equals("421") &
        !PROVIDER_CODE.equals("423") &
        !PROVIDER_CODE.equals("424") &
        !PROVIDER_CODE.equals("426") &
        !PROVIDER_CODE.equals("427") &
        !PROVIDER_CODE.equals("471") &
        !PROVIDER_CODE.equals("472") &
        !PROVIDER_CODE.equals("473") &
        !PROVIDER_CODE.equals("474") &
        !PROVIDER_CODE.equals("475") &
        !PROVIDER_CODE.equals("481") &
        !PROVIDER_CODE.equals("482") &
        !PROVIDER_CODE.equals("483") &
        !PROVIDER_CODE.equals("484") &
        !PROVIDER_CODE.equals("485") &
        !PROVIDER_CODE.equals("486") &
        !PROVIDER_CODE.equals("487") &
        !PROVIDER_CODE.equals("491") &
        !PROVIDER_CODE.equals("492") &
        !PROVIDER_CODE.equals("493") &
        !PROVIDER_CODE.equals("494") &
        !PROVIDER_CODE.equals("495") &
        !PROVIDER_CODE.equals("496") &
        !PROVIDER_CODE.equals("498") &
        !PROVIDER_CODE.equals("499") &
        !PROVIDER_CODE.equals("800") &
        !PROVIDER_CODE.equals("801") &
        !PROVIDER_CODE.equals("802") &
        !PROVIDER_CODE.equals("803") &
        !PROVIDER_CODE.equals("804") &
        !PROVIDER_CODE.equals("805") &
        !PROVIDER_CODE.equals("806") &
        !PROVIDER_CODE.equals("807") &
        !PROVIDER_CODE.equals("808") &
        !PROVIDER_CODE.equals("809") &
        !PROVIDER_CODE.equals("811") &
        !PROVIDER_CODE.equals("812") &
        !PROVIDER_CODE.equals("813") &
        !PROVIDER_CODE.equals("814") &
        !PROVIDER_CODE.equals("815") &
        !PROVIDER_CODE.equals("816") &
        !PROVIDER_CODE.equals("817") &
        !PROVIDER_CODE.equals("818") &
        !PROVIDER_CODE.equals("820") &
        !PROVIDER_CODE.equals("821") &
        !PROVIDER_CODE.equals("831") &
        !PROVIDER_CODE.equals("833") &
        !PROVIDER_CODE.equals("834") &
        !PROVIDER_CODE.equals("835") &
        !PROVIDER_CODE.equals("836") &
        !PROVIDER_CODE.equals("841") &
        !PROVIDER_CODE.equals("842") &
        !PROVIDER_CODE.equals("843") &
        !PROVIDER_CODE.equals("844") &
        !PROVIDER_CODE.equals("845") &
        !PROVIDER_CODE.equals("846") &
        !PROVIDER_CODE.equals("847") &
        !PROVIDER_CODE.equals("848") &
        !PROVIDER_CODE.equals("851") &
        !PROVIDER_CODE.equals("855") &
        !PROVIDER_CODE.equals("861") &
        !PROVIDER_CODE.equals("862") &
        !PROVIDER_CODE.equals("863") &
        !PROVIDER_CODE.equals("865") &
        !PROVIDER_CODE.equals("866") &
        !PROVIDER_CODE.equals("867") &
        !PROVIDER_CODE.equals("869") &
        !PROVIDER_CODE.equals("871") &
        !PROVIDER_CODE.equals("872") &
        !PROVIDER_CODE.equals("873") &
        !PROVIDER_CODE.equals("877") &
        !PROVIDER_CODE.equals("878") &
        !PROVIDER_CODE.equals("879")
        ){
            // Same message, and the same need for an attached activity, as in the shorter check.
            sendConfirmationCodeFragment.showSnackBar(sendConfirmationCodeFragment.getView(), ResourcesHelper.getStr(Objects.requireNonNull(sendConfirmationCodeFragment.getActivity()), R.string.number_is_not_valid));
            return false;
        }

        // Any listed code returns true without touching the view.
        return true;
    }

    /**
     * Reads the phone once and shows progress, then runs the lookup on an io thread; results come
     * back on the main thread.
     */
    public void onBtnConfirmationClick(){
        String phoneNumber = sendConfirmationCodeFragment.getPhoneNumber();
        sendConfirmationCodeFragment.showProgress();
        mDisposables.add(mDataRepository.isUserExists(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    // A registered number goes to city handling; an unregistered one goes to
                    // registration.
                    if (b)
                        handleUserExists();
                    else
                        handleUserDoesNotExists(phoneNumber);
                }, e -> {
                    // A failed lookup is logged and treated like an unregistered number, so the
                    // user lands on registration rather than seeing an error.
                    AppLogger.e(e);
                    handleUserDoesNotExists(phoneNumber);
                })
        );
    }

    /**
     * With exactly one configured city, it logs in straight away with that city's name and leaves
     * progress visible. With zero or several cities, it hides progress and shows the spinner.
     */
    protected void handleUserExists() {
        if (mConstants.getCitiesAvailable().size() == 1)
            onCitySelected(mConstants.getCitiesAvailable().get(0).getCityName());
        else {
            sendConfirmationCodeFragment.hideProgress();
            sendConfirmationCodeFragment.showCitiesSpinner();
        }
    }

    /**
     * Opens registration with the phone the user entered.
     */
    protected void handleUserDoesNotExists(String phoneNumber) {
        sendConfirmationCodeFragment.hideProgress();
        sendConfirmationCodeFragment.registrationFragment(phoneNumber);
    }

    /**
     * Logs an existing user in for the given city name, reading the phone from the view again on
     * each call.
     */
    public void onCitySelected(String city) {
        sendConfirmationCodeFragment.showProgress();
        String phoneNumber = sendConfirmationCodeFragment.getPhoneNumber();

        // Clears the shared product and category lists held by ProductListSingleton before the
        // user is loaded.
        ProductListSingleton.getInstance().setProductList(null);
        ProductListSingleton.getInstance().setCategoriesList(null);

        mDisposables.add(mDataRepository.getUser(phoneNumber)
                .subscribeOn(Schedulers.io())
                .flatMap(user -> {
                    // A user with an install date passes through unchanged. Otherwise updateUser
                    // is called with the city, its boolean result is ignored and any error is
                    // swallowed, so login continues either way.
                    if(user.getInstallDate() != null)
                        return Single.just(user);
                    return mDataRepository.updateUser(user, city)
                            .map(b -> user)
                            .onErrorReturn(e -> user);
                })
                .flatMap(user -> {
                    // The bonus runs only when getBonusForAppInstall is non-zero and the user has
                    // not received it. The flag is set before updateUser so the saved record
                    // carries it, and it is reset if that update fails. The refill happens only
                    // after the update succeeds, and any error in this step still yields the user,
                    // so the bonus never blocks login.
                    if(mConstants.getBonusForAppInstall() != 0 && !user.isBonusReceived())
                    {
                        user.setBonusReceived(true);
                        return mDataRepository.updateUser(user, city)
                                .doOnError(e -> user.setBonusReceived(false))
                                .flatMap(b -> mDataRepository.refillUserBalance(user, mConstants.getBonusForAppInstall()))
                                .map(b -> user)
                                .onErrorReturn(e -> user);
                    }
                    return Single.just(user);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    // On success this logs the login, then subscribes to the phone topic and to
                    // the first configured city whose name equals the chosen one; no match adds no
                    // city topic.
                    sendConfirmationCodeFragment.hideProgress();
                    mAnalytic.logLogin();
                    mFirebaseMessaging.subscribeToTopic("/topics/" + TextHelper.formatPhoneNumber(user.getmPhone()));
                    for (final CitiesAvailable availableCity : mConstants.getCitiesAvailable()) {
                        if (city.equals(availableCity.getCityName())) {
                            mFirebaseMessaging.subscribeToTopic("/topics/" + availableCity.getCityIdIiko());
                            break;
                        }
                    }
                    // The stored city comes from getSpotId, not from the matched city entry; the
                    // user, the city name and the discount percent as text are stored next.
                    mPreferencesManager.setCity(mConstants.getSpotId());
                    mPreferencesManager.setUser(user);
                    mPreferencesManager.setUserCityName(city);
                    mPreferencesManager.setBonusUser(user.getDiscountPercent() + "");

                    // Resets the point-shown flag on the shared Constants instance, then closes
                    // this screen.
                    mConstants.setPointShowed(false);

                    sendConfirmationCodeFragment.close();
                }, e -> {
                    // Failures that reach here, such as getUser failing, are logged, and the user
                    // is sent to registration with the same phone number.
                    AppLogger.e(e);
                    AppLogger.toCrashlytics(e);
                    sendConfirmationCodeFragment.hideProgress();
                    sendConfirmationCodeFragment.registrationFragment(phoneNumber);
                })
        );
    }
}
