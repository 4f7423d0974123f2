/*
 * Subclasses TypeReference to pin BasketUseCase, the first argument ProductListPresenterProvider
 * resolves.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.domain.interactor.BasketUseCase

class ProductListPresenterRef1 : TypeReference<BasketUseCase>()
