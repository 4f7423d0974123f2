/*
 * Push-notifications view; showBonusLevels receives the list of ItemPushNotification, with
 * progress shown and hidden.
 */
package com.galmevio.shifu.presenter.contracts

import com.galmevio.shifu.data.entities.ItemPushNotification

interface PushNotificationsContract {
    fun close()
    fun showBonusLevels(notifications: List<ItemPushNotification>)
    fun showProgress()
    fun hideProgress()
}
