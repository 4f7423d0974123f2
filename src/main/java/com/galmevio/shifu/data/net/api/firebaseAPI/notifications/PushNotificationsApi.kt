package com.galmevio.shifu.data.net.api.firebaseAPI.notifications

import com.github.salomonbrys.kodein.instance
import com.google.firebase.database.DatabaseReference
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Single

/**
 * The push history of the current city, read from its settings node
 * settings/City/<i>/pushNotifications (City.pushNotifications): each key is the send time in epoch
 * milliseconds and its list holds the messages sent then. An item's id is "<time>_<index>".
 */
open class PushNotificationsApi {
    /**
     * Protected and open, so a subclass can supply another database reference.
     */
    protected open val databaseReference: DatabaseReference = KodeinX.kodein.instance()

    /** Newest first; an unknown city or an absent node gives an empty list. */
    fun getNotifications(): Single<List<PushNotification>> {
        val constants = Constants.getInstance()
        // The city's position in the settings list is its key under settings/City. indexOf matches
        // by equals.
        val cityIndex = constants.settings.city.indexOf(constants.city)
        // -1 means the current city is not in the settings list.
        if (cityIndex < 0) return Single.just(emptyList())
        val ref = databaseReference.child("settings").child("City").child(cityIndex.toString()).child("pushNotifications")
        // A send-time key that is not a number gives time 0. Sorting by (b, a) puts the newest
        // first. The empty default covers an absent node.
        return RxFirebaseDatabase.observeSingleValueEvent(ref) { snapshot ->
            snapshot.children.flatMap { sent ->
                sent.children.mapIndexed { index, message ->
                    PushNotification("${sent.key}_$index", sent.key?.toLongOrNull() ?: 0L, index, message.value.toString())
                }
            }.sortedWith(Comparator { a, b -> compareItemsIds(b.id, a.id) })
        }.toSingle(emptyList())
    }

    companion object {
        fun createApi(): PushNotificationsApi = PushNotificationsApi()

        /**
         * Compares two item ids by send time, then by index; an empty or malformed id comes before
         * every item. A result >= 0 means itemId is not newer than lastId.
         */
        @JvmStatic
        fun compareItemsIds(lastId: String?, itemId: String?): Int {
            // For example, "1700_2" gives (1700, 2), "abc_1" gives (Long.MIN_VALUE, 1), and
            // "1_2_3" has three parts and gives (Long.MIN_VALUE, -1).
            fun parts(id: String?) = id?.split("_")?.takeIf { it.size == 2 }
                    ?.let { (time, index) -> Pair(time.toLongOrNull() ?: Long.MIN_VALUE, index.toIntOrNull() ?: -1) }
                    ?: Pair(Long.MIN_VALUE, -1)
            // Time decides first and the index breaks ties: compareItemsIds("5_1", "5_3") is
            // negative.
            return compareValuesBy(parts(lastId), parts(itemId), { it.first }, { it.second })
        }
    }
}
