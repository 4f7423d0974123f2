/*
 * Kodein binding factory that constructs a new WayForPay with no arguments and takes nothing from
 * the container.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.epayments.wayforpay.WayForPay

internal object WayForPayBinding : (NoArgBindingKodein) -> WayForPay {
    override fun invoke(singleton: NoArgBindingKodein): WayForPay {
        return WayForPay()
    }
}
