/*
 * Kodein binding factory that calls the YandexApi constructor directly rather than a createApi()
 * factory, and ignores the container.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.epayments.yandex.api.YandexApi

internal object YandexApiBinding : (NoArgBindingKodein) -> YandexApi {
    override fun invoke(singleton: NoArgBindingKodein): YandexApi {
        return YandexApi()
    }
}
