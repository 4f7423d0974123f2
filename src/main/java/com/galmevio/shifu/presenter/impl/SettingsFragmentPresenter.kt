/*
 * Fills the settings screen on each setView. With no stored phone number it shows the log-in
 * button; otherwise it loads the user by that number from the data repository. If the app enables
 * pushes, it also fetches the city's unread count. Both loads run on the io scheduler and report
 * on the main thread. Failures are only logged, and the user load also hides its progress.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius.IPlaziusAPI
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.INotificationRepository
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.BasePresenter
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.fragment.impl.SettingsFragment
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Settings hub: the log-in button for a guest, the user's name and bonuses otherwise, and the
 * count of unread pushes of the city.
 */
class SettingsFragmentPresenter(
        private val apiIikoObservers: APIIikoObservers,
        val preferencesManager: IPreferencesManager,
        private val plaziusApi: IPlaziusAPI
) : BasePresenter<SettingsFragment> {
    private val dataRepository: IDataRepository = KodeinX.kodein.instance()
    private val notificationRepository: INotificationRepository = KodeinX.kodein.instance()
    private val constants: Constants = KodeinX.kodein.instance()
    private val disposables = RxCompositeDisposable()
    private var view: SettingsFragment? = null

    override fun setView(t: SettingsFragment) {
        view = t
        val phone = preferencesManager.userNumber
        // An empty phone number marks a guest, and no user request is made in that case.
        if (phone.isEmpty()) t.showLoginButton() else loadUser(phone)
        if (constants.app.enablePushNotifications) loadUnreadCount()
    }

    private fun loadUser(phone: String) {
        view?.showProgress()
        disposables.add(dataRepository.getUser(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.hideProgress()
                    // The view is read again at arrival, so a result after unbindView reaches
                    // nothing.
                    view?.setUserData(it)
                }, {
                    AppLogger.e(it)
                    view?.hideProgress()
                }))
    }

    private fun loadUnreadCount() {
        disposables.add(notificationRepository.getUnreadPushNotificationCount(preferencesManager.city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ EventManager.getInstance().notifyThatNewNotificationsAvailable(it) }, { AppLogger.e(it) }))
    }

    override fun unbindView() {
        // Disposing drops whichever of the two loads are still pending.
        disposables.dispose()
        view = null
    }
}
