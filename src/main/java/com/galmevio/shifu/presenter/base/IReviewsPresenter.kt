/*
 * Reviews presenter: bindView takes a product id besides the contract, and onReviewAdded receives
 * a finished Review.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.Review
import com.galmevio.shifu.presenter.contracts.IReviewsContract

interface IReviewsPresenter {
    fun bindView(contract: IReviewsContract, productId: String)
    fun unbindView()
    fun onBtnCloseClick()
    fun onBtnAddReviewClick()
    fun onReviewAdded(review: Review)
}
