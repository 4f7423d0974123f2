/*
 * Reviews view: shows a per-rating percentage and an average, the review list, and messages for
 * needing login or a failed add.
 */
package com.galmevio.shifu.presenter.contracts

import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.Review

interface IReviewsContract {
    fun showProgress()
    fun hideProgress()
    fun showRatingPercent(percent: Double, rating: Int)
    fun showAverageValue(value: Double)
    fun showReviews(reviews: List<Review>)
    fun close()
    fun showNeedLoginMsg()
    fun showAddReview()
    fun showErrorAddingReview()
}
