/*
 * Presenter for adding a review; AddReviewPresenter implements it against an IAddReviewContract.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.presenter.contracts.IAddReviewContract

interface IAddReviewPresenter {
    fun bindView(contract: IAddReviewContract)
    fun unbindView()
    fun onBtnCloseClick()
    fun onBtnAddReviewClick()
}
