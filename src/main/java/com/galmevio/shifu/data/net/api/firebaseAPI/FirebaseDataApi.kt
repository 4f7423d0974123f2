/*
 * Reads and writes Firebase Realtime Database nodes for grouped products, first-order flags and
 * promo code use, each wrapped as an RxJava Single. Grouped products are built one snapshot child
 * at a time by writing the child's value out as JSON with Gson and parsing it back into the model.
 * The two writes report true once they finish and turn any error into false, so callers never get
 * an error from them. The promo code write must wait for the first emission of the injected
 * constants stream, because it needs that to find the city index.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI

import com.github.salomonbrys.kodein.instance
import com.google.firebase.database.DatabaseReference
import com.google.gson.Gson
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.GroupedProducts
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

open class FirebaseDataApi : IFirebaseDataApi {

    /**
     * An empty or missing node gives an empty list, and read errors are not caught.
     */
    override fun getGroupedProducts(): Single<List<GroupedProducts>> {
        return RxFirebaseDatabase.observeSingleValueEvent(databaseReference.child("settings")
                .child("groupedProducts"))
                .toObservable()
                .flatMap { Observable.fromIterable(it.children) }
                .map { gson.toJson(it.value) }
                .map { gson.fromJson(it, GroupedProducts::class.java) }
                .toList()
    }

    /**
     * Both are resolved from Kodein when the object is built. They are open so that subclasses can
     * supply their own.
     */
    protected open val constants: Flowable<Constants> = KodeinX.kodein.instance()
    protected open val databaseReference: DatabaseReference = KodeinX.kodein.instance()
    private val gson = Gson()

    /**
     * The phone is formatted before it is used as the child key, so different spellings of one
     * number share one flag.
     */
    override fun setFirstOrderCreated(phone: String, isOrderCreated: Boolean): Single<Boolean> = RxFirebaseDatabase
            .setValue(databaseReference.child("firstOrdersPhones")
                    .child(TextHelper.formatPhoneNumber(phone)), isOrderCreated)
            .toSingleDefault(true)
            .onErrorReturnItem(false)

    override fun disablePromoCodeForUser(phone: String, promoCode: String, city: String): Single<Boolean> {

        // If constants completes without emitting, firstOrError fails, and onErrorReturnItem at
        // the end turns that into false.
        return constants
                .firstOrError()
                // index of the user's city in the settings list, the first city if none matches
                .map { it.settings.city.indexOfFirst { it?.name == city }.let { if (it < 0) 0 else it } }
                .map { databaseReference.child("settings")
                        .child("City")
                        .child(it.toString())
                        .child("promocodes")
                        .child(promoCode)
                        .child("clientsUsed")
                        .child(TextHelper.formatPhoneNumber(phone))
                }
                .flatMap {
                    RxFirebaseDatabase.setValue(it, true).toSingleDefault(true)
                }
                .onErrorReturnItem(false)
    }

    /**
     * The phone must not be null. A null throws at the call itself, not through the returned
     * Single.
     */
    override fun isFirstOrderCreated(phone: String?): Single<Boolean> {
        return RxFirebaseDatabase.observeSingleValueEvent(databaseReference
                .child("firstOrdersPhones")
                .child(TextHelper.formatPhoneNumber(phone!!)))
                {
                    // Maybe.toSingle() with no default fails with NoSuchElementException if
                    // nothing is emitted.
                    it.getValue(Boolean::class.java)
                }
                .toSingle()
    }
}
