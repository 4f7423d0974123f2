/*
 * Kodein binding function producing a new PredictionPresenter on each invocation; it resolves
 * nothing, so the context argument is ignored.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.PredictionPresenter

object PredictionPresenterFactory : (NoArgBindingKodein) -> PredictionPresenter
{
    override fun invoke(p1: NoArgBindingKodein): PredictionPresenter
    {
        return PredictionPresenter()
    }
}
