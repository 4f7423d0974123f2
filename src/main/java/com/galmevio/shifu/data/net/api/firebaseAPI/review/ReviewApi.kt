/*
 * Reads and writes product reviews and order reviews in a Firebase Realtime Database tree,
 * wrapping each call in RxJava types. Product data sits under reviews_fb: average_values is keyed
 * by product id, and detailed_values is keyed by product id and then review timestamp. Order
 * reviews go under review, keyed by a day count and a formatted phone number. Writes report
 * success as true and turn a failure into false rather than an error.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.review

import com.github.salomonbrys.kodein.instance
import com.google.firebase.database.DatabaseReference
import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.AverageReviews
import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.Review
import com.galmevio.shifu.data.net.api.firebaseAPI.utils.TimeSpanUtil
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.firebaseModel.EstimateOrder
import com.galmevio.shifu.view.utils.TextHelper
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Flowable
import io.reactivex.Single

open class ReviewApi : IReviewApi {
    /**
     * Resolved from the Kodein container when the instance is built; it is open and protected so a
     * subclass can supply another reference.
     */
    protected open var databaseReference: DatabaseReference = KodeinX.kodein.instance()


    override fun getAverageReviews(): Single<Map<String, AverageReviews>> {
        val ref = databaseReference
                .child("reviews_fb")
                .child("average_values")
        // Reads the node once, and each child's key becomes the map key. The !! calls make a null
        // key or value fail the whole result rather than skip that child.
        return RxFirebaseDatabase.observeSingleValueEvent(ref) { dataSnapshot ->
            //Average reviews keyed by product id
            val map = HashMap<String, AverageReviews>()
            dataSnapshot.children.forEach {
                map[it.key!!] = it.getValue(AverageReviews::class.java)!!
            }
            map.toMap()
        }.toSingle()
    }

    override fun getDetailedReviews(productId: String): Flowable<List<Review>> {
        val ref = databaseReference
                .child("reviews_fb")
                .child("detailed_values")
                .child(productId)
        // Unlike the one-shot read above, this keeps listening and emits a fresh list each time
        // the product's reviews change.
        return RxFirebaseDatabase.observeValueEvent(ref) { dataSnapshot ->
            val list = ArrayList<Review>()
            dataSnapshot.children.forEach {
                list.add(it.getValue(Review::class.java)!!)
            }
            list
        }
    }

    override fun addReview(productId: String, review: Review): Single<Boolean> {
        val ref = databaseReference
                .child("reviews_fb")
                .child("detailed_values")
                .child(productId)
                .child(review.timestamp.toString())
        return RxFirebaseDatabase.setValue(ref, review)
                .toSingleDefault(true)
                .onErrorReturnItem(false)
    }

    override fun setAverageReview(productId: String, averageReviews: AverageReviews): Single<Boolean> {
        val ref = databaseReference
                .child("reviews_fb")
                .child("average_values")
                .child(productId)
        return RxFirebaseDatabase.setValue(ref, averageReviews)
                .toSingleDefault(true)
                .onErrorReturnItem(false)
    }

    override fun addOrderReview(phone: String, orderReview: EstimateOrder): Single<Boolean> {
        // Order reviews are grouped by this day count, so a second review from the same phone on
        // the same day replaces the first.
        val currentDayCount = TimeSpanUtil.currentDayCount()
        val ref = databaseReference
                .child("review")
                .child(currentDayCount.toString())
                .child(TextHelper.formatPhoneNumber(phone))
        return RxFirebaseDatabase.setValue(ref, orderReview)
                .toSingleDefault(true)
                .onErrorReturnItem(false)
    }
}
