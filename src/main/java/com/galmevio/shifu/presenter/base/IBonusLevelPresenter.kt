/*
 * Bonus-level presenter, bound to a BonusLevelContract between bindView and unbindView, taking
 * three button events.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.presenter.contracts.BonusLevelContract

interface IBonusLevelPresenter {
    fun bindView(contract: BonusLevelContract)
    fun unbindView()
    fun onBtnCloseClick()
    fun onBtnBonusLevelsClick()
    fun onBtnCardPrClick()
}
