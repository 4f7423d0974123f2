/*
 * Runtime type token for BasketUseCase, used when resolving the product-details presenter's
 * dependency; suppressions permit the TypeReference subclass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.domain.interactor.BasketUseCase

class ProductDetailsBasketUseCaseTypeRef : TypeReference<BasketUseCase>()
