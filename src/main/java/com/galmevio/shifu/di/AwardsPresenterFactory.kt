/*
 * Kodein binding function that returns a new AwardsPresenter on every invocation and never reads
 * its context argument.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.AwardsPresenter

object AwardsPresenterFactory : (NoArgBindingKodein) -> AwardsPresenter
{
    override fun invoke(p1: NoArgBindingKodein): AwardsPresenter
    {
        return AwardsPresenter()
    }
}
