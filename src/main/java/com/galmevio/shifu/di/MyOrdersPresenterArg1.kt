/*
 * Captures BasketUseCase as a Kodein TypeReference subclass, keeping the generic type at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.domain.interactor.BasketUseCase

class MyOrdersPresenterArg1 : TypeReference<BasketUseCase>()
