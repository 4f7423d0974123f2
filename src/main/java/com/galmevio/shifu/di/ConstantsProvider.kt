/*
 * Builds a Flowable that pairs the container's Constants object with the Firebase settings stream,
 * so downstream code only receives Constants after settings have been written into it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Flowable

// Emits the shared Constants each time Firebase delivers settings, after storing them in it.
internal object ConstantsProvider : Function1<NoArgBindingKodein, Flowable<Constants>> {
    /**
     * Constants is looked up as soon as invoke runs, but IFirebaseSettings and its settings() call
     * are looked up only on subscription, inside flatMap. Every emission is that same Constants
     * object, so earlier receivers see later settings in place.
     */
    override fun invoke(bind: NoArgBindingKodein): Flowable<Constants> =
            Flowable.just(
                    bind.kodein.Instance(ConstantsProviderArg(), null))
                    .flatMap { constants: Constants ->
                        bind.kodein.Instance(object : TypeReference<IFirebaseSettings>() {}, null)
                                .settings()
                                .doOnNext { constants.settings = it }
                                .map { constants }
                    }
}
