/*
 * Loads the city's push history when a view binds and remembers the id of the first item. On
 * unbind, that id is written as the city's last notification id and the unread count sent through
 * EventManager is set to zero. Loading runs on the io scheduler and results come back on the main
 * thread.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.INotificationRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IPushNotificationsPresenter
import com.galmevio.shifu.presenter.contracts.PushNotificationsContract
import com.galmevio.shifu.view.event_manager.EventManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Push history of the user's city with unread marks; leaving the screen marks everything shown as
 * read.
 */
class PushNotificationsPresenter : IPushNotificationsPresenter {
    private val repository: INotificationRepository = KodeinX.kodein.instance()
    private val prefs: IPreferencesManager = KodeinX.kodein.instance()
    private val disposables = RxCompositeDisposable()
    private var contract: PushNotificationsContract? = null
    /**
     * The id is set only once per instance, from the first load that has items, so a rebind keeps
     * the first id seen.
     */
    private var newestId: String? = null

    override fun bindView(contract: PushNotificationsContract) {
        this.contract = contract
        contract.showProgress()
        disposables.add(repository.getPushNotificationItems(prefs.city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items ->
                    // The list comes newest first.
                    if (newestId == null) newestId = items.firstOrNull()?.pushNotification?.id
                    this.contract?.hideProgress()
                    this.contract?.showBonusLevels(items)
                }, {
                    AppLogger.e(it)
                    this.contract?.hideProgress()
                }))
    }

    override fun unbindView() {
        disposables.dispose()
        contract = null
        // Nothing is written or zeroed if no list with items arrived. The write is not added to
        // the disposables, which were just disposed, and the count is zeroed without waiting for
        // it.
        newestId?.let { id ->
            repository.insertLastNotificationIdForCity(id, prefs.city)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { AppLogger.e(it) })
            EventManager.getInstance().notifyThatNewNotificationsAvailable(0)
        }
    }

    override fun onBtnCloseClick() {
        contract?.close()
    }
}
