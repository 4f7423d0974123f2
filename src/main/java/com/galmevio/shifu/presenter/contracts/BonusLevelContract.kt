/*
 * Bonus-level view: shows a QR code string, a level, a Double balance and a URL, with show and
 * hide pairs for progress and the card button.
 */
package com.galmevio.shifu.presenter.contracts

import com.galmevio.shifu.data.entities.BonusLevel

interface BonusLevelContract {
    fun showQrCode(qrCode: String)
    fun showUrl(url: String)
    fun showBonusLevel(bonusLevel: BonusLevel)
    fun showBonuses(balance: Double)
    fun showBonusLevels()
    fun close()
    fun showBtnCardPr()
    fun hideBtnCardPr()
    fun showProgressCardPr()
    fun hideProgressCardPr()
    fun showProgress()
    fun hideProgress()
}
