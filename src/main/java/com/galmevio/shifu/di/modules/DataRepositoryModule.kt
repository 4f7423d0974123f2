package com.galmevio.shifu.di.modules

import com.github.salomonbrys.kodein.Kodein

object DataRepositoryModule {
    val module = Kodein.Module {
    }
}
