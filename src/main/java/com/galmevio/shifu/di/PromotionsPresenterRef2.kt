/*
 * Subclasses TypeReference to pin BasketUseCase, the second dependency PromotionsPresenterProvider
 * resolves.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.domain.interactor.BasketUseCase

class PromotionsPresenterRef2 : TypeReference<BasketUseCase>()
