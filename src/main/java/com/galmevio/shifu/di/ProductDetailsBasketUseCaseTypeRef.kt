package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.domain.interactor.BasketUseCase

/**
 * Type token for resolving BasketUseCase through Kodein.
 */
class ProductDetailsBasketUseCaseTypeRef : TypeReference<BasketUseCase>()
