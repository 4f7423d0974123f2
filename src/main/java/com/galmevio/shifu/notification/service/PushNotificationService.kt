package com.galmevio.shifu.notification.service

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.dbSQL.dbObject.PushNotification
import com.galmevio.shifu.data.repository.INotificationRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.notification.utils.PushNotificationUtil
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the FCM pushes: keeps each in the local notification list and shows it; tapping it opens
 * MainActivity with the push data as extras.
 */
class PushNotificationService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val repository: INotificationRepository = KodeinX.kodein.instance()
        // Stored first, whether or not showing the notification then succeeds.
        repository.addNotification(PushNotification.from(remoteMessage))

        val extras = Bundle()
        // Every data pair becomes a string extra under the same key.
        remoteMessage.data.forEach { (key, value) -> extras.putString(key, value) }
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id is the current time truncated to Int, so pushes in different milliseconds get
        // separate notifications instead of replacing each other.
        manager.notify(System.currentTimeMillis().toInt(), PushNotificationUtil.createNotification(this, extras))
    }
}
