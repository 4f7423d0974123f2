/*
 * Builds a BasketUseCase with both constructor arguments resolved from the Kodein container by
 * their inferred parameter types, so each must have a binding.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.domain.interactor.BasketUseCase

internal object  BasketUseCaseBinding : (NoArgBindingKodein) -> BasketUseCase {
    override fun invoke(singleton: NoArgBindingKodein): BasketUseCase {
        return BasketUseCase(singleton.instance(), singleton.instance())
    }
}
