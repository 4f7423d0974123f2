/*
 * Binds the activity, shows a progress indicator and subscribes to all stored notifications,
 * showing either the list or an empty message; errors are only logged and end the progress.
 * Detaching disposes the subscription, drops the view and then marks every notification old, so
 * items count as new only until the list is left.
 */
package com.galmevio.shifu.presenter.impl

import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.repository.INotificationRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.presenter.base.INotificationListPresenter
import com.galmevio.shifu.view.activity.impl.NotificationListActivity

/**
 * Pushes received on this device, newest first; new ones count as seen once the list is left.
 */
class NotificationListPresenter(private val repository: INotificationRepository) : INotificationListPresenter {
    private val disposables = RxCompositeDisposable()
    private var view: NotificationListActivity? = null

    override fun attachView(view: NotificationListActivity) {
        this.view = view
        view.showProgressIndicator()
        disposables.add(repository.getAllNotifications().subscribe({ items ->
            this.view?.hideProgressIndicator()
            if (items.isEmpty()) this.view?.showListEmptyMessage() else this.view?.showNotificationList(items)
        }, {
            AppLogger.e(it)
            this.view?.hideProgressIndicator()
        }))
    }

    override fun detachView() {
        disposables.dispose()
        view = null
        repository.markAllAsOld()
    }
}
