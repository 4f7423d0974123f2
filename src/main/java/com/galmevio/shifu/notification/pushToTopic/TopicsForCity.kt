package com.galmevio.shifu.notification.pushToTopic

import android.content.Context
import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Keeps the FCM subscription on the topic of the user's city ("/topics/<city id>", as log-in and
 * registration subscribe it): the topic of a city the user has left is unsubscribed.
 */
class TopicsForCity(context: Context) {
    /**
     * Holds only the city last subscribed, under KEY_CITY.
     */
    private val prefs = context.getSharedPreferences("topicsForCity", Context.MODE_PRIVATE)

    /**
     * Unsubscribes the topic of the city subscribed before when the user's city has changed since,
     * and subscribes the current city's topic; the city is remembered for the next start.
     */
    fun setUnsubscribe() {
        val city = PreferencesManager.getInstance().city
        val previous = prefs.getString(KEY_CITY, null)
        // Returns early when the subscribed city is already current, so topics are not requested
        // again on every start.
        if (city == previous) return
        val messaging = FirebaseMessaging.getInstance()
        if (previous != null) messaging.unsubscribeFromTopic("/topics/$previous")
        messaging.subscribeToTopic("/topics/$city")
        // Saved as soon as both calls are issued; their completion is not awaited.
        prefs.edit().putString(KEY_CITY, city).apply()
    }

    private companion object {
        const val KEY_CITY = "subscribedCity"
    }
}
