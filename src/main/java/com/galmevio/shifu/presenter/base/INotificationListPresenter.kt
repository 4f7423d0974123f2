/*
 * Attaches the concrete NotificationListActivity itself, not a contract interface.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.view.activity.impl.NotificationListActivity

interface INotificationListPresenter {
    fun attachView(view: NotificationListActivity)
    fun detachView()
}
