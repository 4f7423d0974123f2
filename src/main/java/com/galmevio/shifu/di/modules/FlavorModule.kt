package com.galmevio.shifu.di.modules

import com.github.salomonbrys.kodein.Kodein

/** Imported last; its bindings replace the ones of the same type made before it. */
object FlavorModule {
    val module = Kodein.Module(allowSilentOverride = true) {
    }
}
