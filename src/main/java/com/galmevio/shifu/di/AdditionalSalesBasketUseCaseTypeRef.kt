/*
 * Captures BasketUseCase as a runtime type token for Kodein lookups; the file-level suppressions
 * let this subclass of TypeReference compile.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.domain.interactor.BasketUseCase

class AdditionalSalesBasketUseCaseTypeRef : TypeReference<BasketUseCase>()
