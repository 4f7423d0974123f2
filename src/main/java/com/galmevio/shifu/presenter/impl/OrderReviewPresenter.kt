/*
 * Collects the food, courier and call-centre ratings and the other fields from the bound contract,
 * sends them with the phone number from preferences and reports the outcome on the main thread. A
 * progress indicator covers the request. A true result closes the screen, while false or an error
 * shows an error message. Clicks before bindView or after unbindView do nothing, because the
 * contract is null then.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.firebaseAPI.review.IReviewApi
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.firebaseModel.EstimateOrder
import com.galmevio.shifu.presenter.base.IOrderReviewPresenter
import com.galmevio.shifu.presenter.contracts.IOrderReviewContract
import io.reactivex.android.schedulers.AndroidSchedulers

/** Sends the ratings of the order review screen as an EstimateOrder under the user's phone. */
class OrderReviewPresenter : IOrderReviewPresenter {
    private val reviewApi: IReviewApi = KodeinX.kodein.instance()
    private val pref: IPreferencesManager = KodeinX.kodein.instance()
    private val disposable = RxCompositeDisposable()
    private var contract: IOrderReviewContract? = null

    override fun bindView(contract: IOrderReviewContract) {
        this.contract = contract
    }

    override fun unbindView() {
        disposable.dispose()
        contract = null
    }

    override fun onBtnSendReviewClick() {
        // Captured as a local non-null value, so the callbacks below keep using this contract even
        // if unbindView clears the field meanwhile.
        val contract = contract ?: return
        val review = EstimateOrder(
            foodRating = contract.getFoodRating(),
            courierRating = contract.getCourierRating(),
            callCenterRating = contract.getCallCenterRating(),
            nsp = contract.getNSP(),
            suggestions = contract.getSuggestions()
        )
        contract.showProgress()
        disposable.add(reviewApi.addOrderReview(pref.userNumber, review)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success ->
                contract.hideProgress()
                if (success) contract.close() else contract.showErrorMsg()
            }, {
                AppLogger.e(it)
                contract.hideProgress()
                contract.showErrorMsg()
            }))
    }

    override fun onBtnCloseClick() {
        contract?.close()
    }
}
