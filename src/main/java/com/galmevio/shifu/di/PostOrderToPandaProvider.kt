/*
 * Kodein factory producing a new PostOrderToPanda on every call; no dependencies are taken from
 * its receiver.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.pandaAPI.impl.PostOrderToPanda

internal object PostOrderToPandaProvider : (NoArgBindingKodein) -> PostOrderToPanda {
    override operator fun invoke(provider: NoArgBindingKodein): PostOrderToPanda = PostOrderToPanda()
}
