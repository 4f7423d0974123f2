/*
 * Kodein binding factory that constructs a new BonusLevelPresenter with no arguments and reads
 * nothing from the container.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.BonusLevelPresenter

internal object BonusLevelPresenterBinding : (NoArgBindingKodein) -> BonusLevelPresenter {
    override fun invoke(singleton: NoArgBindingKodein): BonusLevelPresenter {
        return BonusLevelPresenter()
    }
}
