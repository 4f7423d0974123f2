/*
 * Awards view; showAwardInfo takes a string resource id rather than text.
 */
package com.galmevio.shifu.presenter.contracts

import androidx.annotation.StringRes
import com.galmevio.shifu.data.entities.Award

interface AwardsContract {
    fun close()
    fun showAwards(awards: List<Award>)
    fun showAwardInfo(@StringRes info: Int)
    fun showInfo()
    fun showAvailableAwardsCount(count: Int)
}
