/*
 * Declares an empty Kodein module; importing it adds no bindings.
 */
package com.galmevio.shifu.di.modules

import com.github.salomonbrys.kodein.Kodein

object GlideModule {
    val module = Kodein.Module {
    }
}
