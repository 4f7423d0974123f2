/*
 * Kodein binding function that constructs a new MasterClassesPresenter per call, leaving the
 * provider argument unused since no dependencies are needed.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.MasterClassesPresenter

object MasterClassesPresenterFactory : (NoArgBindingKodein) -> MasterClassesPresenter
{
    override fun invoke(provider: NoArgBindingKodein): MasterClassesPresenter
    {
        return MasterClassesPresenter()
    }
}
