/*
 * Kodein factory returning a newly constructed PredictionRepository; the repository takes no
 * constructor arguments from the container.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.repository.impl.PredictionRepository

internal object PredictionRepositoryProvider : (NoArgBindingKodein) -> PredictionRepository {
    override operator fun invoke(provider: NoArgBindingKodein): PredictionRepository = PredictionRepository()
}
