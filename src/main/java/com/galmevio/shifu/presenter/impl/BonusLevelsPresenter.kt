/*
 * Shows a progress indicator, then loads the loyalty levels for the phone number saved in
 * preferences on an IO thread and delivers them on the main thread. A success hides the progress
 * and hands the view a mutable copy of the list. Any error is logged, hides the progress and
 * closes the screen. bindView must come before onBtnCloseClick, because contract is lateinit and
 * only set there; unbindView disposes the pending load.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IBonusLevelsPresenter
import com.galmevio.shifu.presenter.contracts.BonusLevelsContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Loads the loyalty levels of the logged-in user; a failed load closes the list. */
class BonusLevelsPresenter : IBonusLevelsPresenter {

    private val dataRepository: IDataRepository = KodeinX.kodein.instance()
    private val preferencesManager: IPreferencesManager = KodeinX.kodein.instance()
    private val disposables = RxCompositeDisposable()

    private lateinit var contract: BonusLevelsContract

    override fun bindView(contract: BonusLevelsContract) {
        this.contract = contract
        contract.showProgress()
        // The request starts on binding, so every bindView call issues a fresh load.
        disposables.add(dataRepository.getLoyaltyLevelsForUser(preferencesManager.userNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    contract.hideProgress()
                    contract.showBonusLevels(it.toMutableList())
                }, {
                    AppLogger.e(it)
                    contract.hideProgress()
                    contract.close()
                }))
    }

    override fun unbindView() {
        disposables.dispose()
    }

    override fun onBtnCloseClick() {
        contract.close()
    }
}
