/*
 * Prediction presenter, bound to a PredictionContract; onAnimationEnd lets the view report that
 * its animation has finished.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.presenter.contracts.PredictionContract

interface IPredictionPresenter {
    fun bindView(contract: PredictionContract)
    fun unbindView()
    fun onAnimationEnd()
    fun onBtnShareClick()
}
