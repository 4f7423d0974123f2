/*
 * Bonus-levels view: receives the level list and toggles a progress indicator.
 */
package com.galmevio.shifu.presenter.contracts

import com.galmevio.shifu.data.entities.BonusLevel

interface BonusLevelsContract {
    fun close()
    fun showBonusLevels(bonusLevels: MutableList<BonusLevel>)
    fun showProgress()
    fun hideProgress()
}
