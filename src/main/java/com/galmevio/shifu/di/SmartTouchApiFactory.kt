/*
 * Kodein binding function that delegates construction to SmartTouchApi.createApi on each
 * invocation, without reading the binding context it receives.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.smarttouch.SmartTouchApi

object SmartTouchApiFactory : (NoArgBindingKodein) -> SmartTouchApi
{
    override fun invoke(p1: NoArgBindingKodein): SmartTouchApi
    {
        return SmartTouchApi.createApi()
    }
}
