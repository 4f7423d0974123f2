/*
 * Kodein factory returning a newly constructed DatabaseDelivery each time it is invoked; the
 * binding receiver goes unused.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.impl.DatabaseDelivery

internal object DatabaseDeliveryProvider : (NoArgBindingKodein) -> DatabaseDelivery {
    override operator fun invoke(provider: NoArgBindingKodein): DatabaseDelivery = DatabaseDelivery()
}
