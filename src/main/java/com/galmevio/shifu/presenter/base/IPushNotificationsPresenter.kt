/*
 * Push-notifications presenter, bound to a PushNotificationsContract, with close as its only
 * event.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.presenter.contracts.PushNotificationsContract

interface IPushNotificationsPresenter {
    fun bindView(contract: PushNotificationsContract)
    fun unbindView()
    fun onBtnCloseClick()
}
