/*
 * Kodein factory that constructs a new FirebasePanda on each call without reading its binding
 * receiver.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.pandaAPI.impl.FirebasePanda

internal object FirebasePandaProvider : (NoArgBindingKodein) -> FirebasePanda {
    override operator fun invoke(provider: NoArgBindingKodein): FirebasePanda = FirebasePanda()
}
