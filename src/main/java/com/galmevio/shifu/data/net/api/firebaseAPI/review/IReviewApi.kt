/*
 * Reads and writes product and order reviews. getDetailedReviews is a Flowable that can emit more
 * than once, and each other call emits once.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.review

import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.AverageReviews
import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.Review
import com.galmevio.shifu.domain.model.shifu.firebaseModel.EstimateOrder
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Product reviews (average per product and the detailed list) and order reviews.
 */
interface IReviewApi {
    fun getAverageReviews(): Single<Map<String, AverageReviews>>
    fun getDetailedReviews(productId: String): Flowable<List<Review>>
    fun addReview(productId: String, review: Review): Single<Boolean>
    /**
     * The average is stored apart from the detailed reviews, through its own call.
     */
    fun setAverageReview(productId: String, averageReviews: AverageReviews): Single<Boolean>
    fun addOrderReview(phone: String, orderReview: EstimateOrder): Single<Boolean>

    companion object {
        // Each call builds a new ReviewApi.
        fun createApi(): IReviewApi = ReviewApi()
    }
}
