/*
 * Kodein binding factory that hands back ProductListSingleton.getInstance() instead of
 * constructing an object, and ignores the container argument.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.Singleton.ProductListSingleton

internal object ProductListSingletonBinding : (NoArgBindingKodein) -> ProductListSingleton {
    override fun invoke(singleton: NoArgBindingKodein): ProductListSingleton {
        return ProductListSingleton.getInstance()
    }
}
