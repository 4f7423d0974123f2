/*
 * Kodein binding factory that constructs a new Monobank with no arguments and takes nothing from
 * the container.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.epayments.monobank.Monobank

internal object MonobankBinding : (NoArgBindingKodein) -> Monobank {
    override fun invoke(singleton: NoArgBindingKodein): Monobank {
        return Monobank()
    }
}
