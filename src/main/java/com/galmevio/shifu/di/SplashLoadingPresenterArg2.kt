/*
 * Type token for BasketUseCase, looked up second for the splash presenter. It holds the same type
 * as OrderingActivityPresenterArg1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.domain.interactor.BasketUseCase

class SplashLoadingPresenterArg2 : TypeReference<BasketUseCase>()
