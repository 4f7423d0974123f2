/*
 * Kodein factory that hands back whatever Basket.getInstance() returns instead of constructing a
 * Basket itself.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.repository.Basket

internal object BasketProvider : (NoArgBindingKodein) -> Basket {
    override fun invoke(singleton: NoArgBindingKodein): Basket = Basket.getInstance()
}
