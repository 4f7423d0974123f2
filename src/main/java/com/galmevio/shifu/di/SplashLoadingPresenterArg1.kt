/*
 * Type token for IDataBaseUseCase, the first argument that SplashLoadingPresenterProvider looks
 * up.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.domain.interactor.IDataBaseUseCase

class SplashLoadingPresenterArg1 : TypeReference<IDataBaseUseCase>()
