/*
 * Bonus-levels presenter: binds a BonusLevelsContract, and its only event is closing.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.presenter.contracts.BonusLevelsContract

interface IBonusLevelsPresenter {
    fun bindView(contract: BonusLevelsContract)
    fun unbindView()
    fun onBtnCloseClick()
}
