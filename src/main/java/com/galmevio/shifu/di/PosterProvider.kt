/*
 * Kodein factory that constructs a fresh Poster on each call, ignoring the NoArgBindingKodein
 * receiver.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.posterAPI.Poster

internal object PosterProvider : (NoArgBindingKodein) -> Poster {
    override operator fun invoke(provider: NoArgBindingKodein): Poster = Poster()
}
