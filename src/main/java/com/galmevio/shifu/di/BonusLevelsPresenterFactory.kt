/*
 * Kodein binding function creating a new BonusLevelsPresenter each time it runs; the passed
 * binding context is ignored.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.BonusLevelsPresenter

object BonusLevelsPresenterFactory : (NoArgBindingKodein) -> BonusLevelsPresenter
{
    override fun invoke(p1: NoArgBindingKodein): BonusLevelsPresenter
    {
        return BonusLevelsPresenter()
    }
}
