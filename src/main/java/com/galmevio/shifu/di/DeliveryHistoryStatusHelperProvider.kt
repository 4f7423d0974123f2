/*
 * Kodein factory that builds a new DeliveryHistoryStatusHelperImpl, whose internal constructor
 * keeps creation within this module.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object DeliveryHistoryStatusHelperProvider : (NoArgBindingKodein) -> DeliveryHistoryStatusHelperImpl {
    override operator fun invoke(provider: NoArgBindingKodein): DeliveryHistoryStatusHelperImpl =
        DeliveryHistoryStatusHelperImpl()
}
