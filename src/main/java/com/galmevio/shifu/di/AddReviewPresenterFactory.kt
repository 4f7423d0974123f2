/*
 * Kodein binding function that constructs a new AddReviewPresenter per invocation; the context
 * argument is unused because nothing is resolved.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.AddReviewPresenter

object AddReviewPresenterFactory : (NoArgBindingKodein) -> AddReviewPresenter
{
    override fun invoke(p1: NoArgBindingKodein): AddReviewPresenter
    {
        return AddReviewPresenter()
    }
}
