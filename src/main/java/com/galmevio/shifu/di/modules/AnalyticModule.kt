package com.galmevio.shifu.di.modules

import com.github.salomonbrys.kodein.Kodein

object AnalyticModule {
    val module = Kodein.Module {
    }
}
