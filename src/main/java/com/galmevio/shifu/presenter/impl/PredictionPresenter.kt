/*
 * Loads the day's prediction once the dialog's animation ends and shows it through the bound
 * contract. The text is kept so that the share button sends the same prediction. A failed load
 * closes the dialog.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.repository.base.IPredictionRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IPredictionPresenter
import com.galmevio.shifu.presenter.contracts.PredictionContract

/**
 * The prediction of the day, asked for when the dialog's animation ends. The repository picks one
 * per day and keeps it in the preferences (predictionId, predictionLastDate).
 */
class PredictionPresenter : IPredictionPresenter {

    private val repository: IPredictionRepository = KodeinX.kodein.instance()
    private val disposables = RxCompositeDisposable()

    private var contract: PredictionContract? = null
    private var prediction: String? = null

    override fun bindView(contract: PredictionContract) {
        this.contract = contract
    }

    override fun unbindView() {
        disposables.dispose()
        contract = null
    }

    /**
     * Each call adds a new subscription. No scheduler is set here, so results arrive on the thread
     * the repository's stream uses.
     */
    override fun onAnimationEnd() {
        disposables.add(repository.getPrediction()
                .subscribe({
                    prediction = it
                    contract?.showPrediction(it)
                }, {
                    AppLogger.e(it)
                    contract?.close()
                }))
    }

    override fun onBtnShareClick() {
        // Does nothing until a prediction has arrived.
        prediction?.let { contract?.sharePrediction(it) }
    }
}
