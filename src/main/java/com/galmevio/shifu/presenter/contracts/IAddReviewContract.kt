/*
 * AddReviewPresenter reads getRating and getComment from this view and answers with close or
 * closeWithResult.
 */
package com.galmevio.shifu.presenter.contracts

import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.Review

interface IAddReviewContract {
    fun close()
    fun closeWithResult(review: Review)
    fun getRating(): Int
    fun getComment(): String
    fun showRateItMsg()
    fun showAddReviewMsg()
}
