/*
 * Shows the signed-in user's profile and saves edits to it. When the fragment attaches, setView
 * loads the user for the phone number kept in preferences and keeps it in user. If bonus levels
 * are on, it then loads the current loyalty level. onSaveButtonClick checks the form, writes its
 * fields into that user and sends it with the city to the repository; both are stored in
 * preferences only once the server reports success. Every request is added to disposables, which
 * unbindView disposes before dropping the view.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.presenter.base.BasePresenter
import com.galmevio.shifu.view.fragment.impl.UserProfileFragment
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the logged-in user (by the stored phone) into the profile, saves its edits and signs out.
 */
class UserProfilePresenter : BasePresenter<UserProfileFragment> {
    /**
     * These are taken from the Kodein container while the presenter is constructed, so the
     * container must be set up before then.
     */
    val preferencesManager: IPreferencesManager = KodeinX.kodein.instance()
    private val dataRepository: IDataRepository = KodeinX.kodein.instance()
    private val constants: Constants = KodeinX.kodein.instance()
    private val messaging: FirebaseMessaging = KodeinX.kodein.instance()
    private val disposables = RxCompositeDisposable()
    private var view: UserProfileFragment? = null
    /**
     * Null until getUser succeeds; saving then falls back to the user kept in preferences.
     */
    private var user: User? = null

    override fun setView(t: UserProfileFragment) {
        view = t
        val phone = preferencesManager.userNumber
        disposables.add(dataRepository.getUser(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    user = it
                    view?.hideProgress()
                    view?.setUser(it)
                    if (constants.app.bonusesLevelsEnable) loadLevel(phone)
                }, {
                    AppLogger.e(it)
                    view?.hideProgress()
                    view?.showErrorLoadingDataMsg()
                }))
    }

    private fun loadLevel(phone: String) {
        // defer puts off the repository call until subscription, so it also runs on the io
        // scheduler. When no level is marked current, nothing is shown.
        disposables.add(Single.defer { dataRepository.getLoyaltyLevelsForUser(phone) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ levels -> levels.firstOrNull { it.isCurrent }?.let { view?.showUserLevel(it) } },
                        { AppLogger.e(it) }))
    }

    fun onSaveButtonClick() {
        val view = view ?: return
        val email = view.getEmail()
        // A blank name stops the save. An empty email is accepted; only a non-empty one must be
        // valid.
        if (view.getUserName().isBlank()) return view.showFillDataMsg()
        if (email.isNotEmpty() && !TextHelper.isEmail(email)) return view.showIncorrectEmailMsg()

        // The loaded user keeps the fields the form does not show (bonus, card, install date...).
        val edited = (user ?: preferencesManager.user).apply {
            // apply changes the chosen user object itself, so the in-memory user carries the edits
            // even if the update later fails.
            phone = view.getPhoneNumber()
            firstName = view.getUserName()
            lastName = view.surnameText()
            this.email = email
            dbo = view.getDateOfBirth()
        }
        val city = view.getCity()
        view.showProgress()
        disposables.add(dataRepository.updateUser(edited, city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updated ->
                    this.view?.hideProgress()
                    // Only a true result stores the edited user and city in preferences; false and
                    // errors both show the update error. The callbacks use this.view, not the
                    // captured local, so nothing reaches a view that unbindView has cleared.
                    if (updated) {
                        preferencesManager.user = edited
                        preferencesManager.userCityName = city
                        this.view?.showSuccessMessage()
                    } else this.view?.showErrorUpdatingMsg()
                }, {
                    AppLogger.e(it)
                    this.view?.hideProgress()
                    this.view?.showErrorUpdatingMsg()
                }))
    }

    /** Stops the pushes addressed to this phone (subscribed at log-in), then logs the view out. */
    fun signOut() {
        messaging.unsubscribeFromTopic("/topics/" + TextHelper.formatPhoneNumber(preferencesManager.userNumber))
        view?.logout()
    }

    override fun unbindView() {
        disposables.dispose()
        view = null
    }
}
