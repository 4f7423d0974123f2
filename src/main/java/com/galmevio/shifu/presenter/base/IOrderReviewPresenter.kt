/*
 * Order-review presenter, bound to an IOrderReviewContract and reacting to the send and close
 * buttons.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.presenter.contracts.IOrderReviewContract

interface IOrderReviewPresenter {
    fun bindView(contract: IOrderReviewContract)
    fun unbindView()
    fun onBtnSendReviewClick()
    fun onBtnCloseClick()
}
