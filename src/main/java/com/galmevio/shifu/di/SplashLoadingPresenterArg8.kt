/*
 * Type token for BasketDataBase, the eighth argument of the splash presenter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase

class SplashLoadingPresenterArg8 : TypeReference<BasketDataBase>()
